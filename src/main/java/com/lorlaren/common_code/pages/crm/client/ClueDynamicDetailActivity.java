/*
 * Shows one CRM follow-up event in detail: its author, form content, owner visibility, likes,
 * readers and a paged comment list, and lets the user like, comment, reply, toggle owner
 * visibility or delete it. Loading runs as a chain that starts 300 ms after creation and again on
 * each top pull. The event request fills clueDynamicBean and the header, then starts the
 * reader-list request, and a successful reader list starts the first comment page; alongside this
 * it may load the task label and the customer row with its permission-gated menu. A bottom pull or
 * a footer tap fetches further comment pages using the page counter kept in commentParams. Likes
 * and comments change the local clueDynamicBean once the server accepts them, the header is
 * redrawn from it, and the updated bean is posted on EventBus.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnCommentItemClickListener;
import com.lorlaren.common_code.callback.OnDeleteDiaryEvent;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.callback.OnUpdateOwnerOpenEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ReplyPostAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.dynamic.ReaderListActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.service.CheckCusPerm;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.form_clue.FormClueContentView;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;
import com.lorlaren.common_code.widget.span.MyClickSpan;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * crm线索动态详情页
 */
public class ClueDynamicDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that initParam reads back. startActivity below writes the fifth value
     * under the literal key "csr_customer_id" rather than a constant.
     */
    public static final String DYNAMIC_EVENT_ID = "event_id";
    public static final String DYNAMIC_EVENT_ACTION = "event_action";
    public static final String CUSTOMER_ID = "customer_id";

    /**
     * Module extra. The value "crm" selects reader object type "9" and any other value selects
     * "10", both here and in the read report built in initView.
     */
    public static final String DYNAMIC_MODULE = "module";
    private SwipyRefreshLayout swipyContainer;
    /**
     * customerId drives the customer row and fetchData. csr_customer_id is sent unchanged with the
     * event request, while later requests send the csr_customer_id taken from the loaded bean
     * instead.
     */
    private String customerId;
    private String csr_customer_id;
    private String eventId;
    /**
     * Sent with every request and compared with "crm" to choose object type 9 or 10.
     */
    private String module;
    private WJUserHeadImage wjUserHeadImage;
    private WJLabel wjLabel;
    private TextView tvPraiseNum, tvCommentNum;
    private TextView tvFileName, tvTime, tvBottomLike;
    private TextView tvShow, tvIsRead;
    private ImageView ivLike, ivBottomLike;
    private View viewSpace, viewCenterDivider;
    private View listHeaderView;
    private View footerView;
    private EmptyView emptyView;
    private ReplyPostAdapter replyPostAdapter;
    //动态详情数据
    private DynamicBean clueDynamicBean;
    /**
     * Reassigned on every successful comment page, so it describes the last page received.
     * submitComment either updates it or replaces it with a new object.
     */
    private CommentListBean commentListBean;
    private View ivMore;
    private LinearLayout ll_comment_like_container;
    private LinearLayout llLike;
    private TextView tvLikeNams;
    private View llPriceStore;
    /**
     * Created once and reused for every comment and reply; showReplyDialog re-arms its callback on
     * each call.
     */
    private WJReplyDialogFragment bottomDialog;
    private User userInfo;
    private View llReaderContainer;
    private TextView tvReaderNames;
    private TextView tvMoreReader;
    /**
     * Set by getReaderlist. The top-page branch of getCommentList reads its total, and that branch
     * only runs after getReaderlist has set it.
     */
    private BaseListResponseData<Reader> readerListData;
    private WJSingleRowView rowUser;
    /**
     * Maps user ids to users, built from the __sys_dic_user part of each event response. Entries
     * accumulate across refreshes through putAll, and the same map is handed to replyPostAdapter.
     */
    private Map<Integer, DynamicUser> userMap = new HashMap<>();
    /**
     * Scratch lists AddFromView uses to order form fields as text, then photos, then files.
     * initViewWithData clears all three first so a refresh does not duplicate rows.
     */
    private List<CustomerFormBean> textContentDatas = new ArrayList<>();
    private List<CustomerFormBean> photoContentDatas = new ArrayList<>();
    private List<CustomerFormBean> fileContentDatas = new ArrayList<>();
    private FormClueContentView formClueContentView;
    private LinearLayout llContainer;
    private FormClueViewTools formClueViewTools;
    /**
     * Set only by setFunButtons from the permission buttons and read by initDialogList. ivMore is
     * shown only when at least one of the two is true.
     */
    private boolean showDelete = false;
    private boolean showOwnerSee = false;
    /**
     * Action taken from the launching intent. "create_price" hides the customer row and skips
     * fetchData, while getCustomerEventInfo uses the server's action, held in a local of the same
     * name, for its other checks.
     */
    private String event_action = "";
    /**
     * Shared paging state for getCommentList. initParam creates it with page "1" and page_size
     * "24"; a top load resets it to page 1 and each bottom load advances it by one.
     */
    RequestParams commentParams;

    /**
     * Packs the five values under the keys initParam reads back and starts this screen from the
     * given context.
     */
    public static void startActivity(Context context, String customerId, String eventId, String eventAction, String module, String csr_customer_id) {
        Intent intent = new Intent(context, ClueDynamicDetailActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(DYNAMIC_MODULE, module);
        intent.putExtra("csr_customer_id", csr_customer_id);
        intent.putExtra(DYNAMIC_EVENT_ID, eventId);
        intent.putExtra(DYNAMIC_EVENT_ACTION, eventAction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_dynamic_detail);
        // initParam must run before initView, because initView reads module, eventId and
        // event_action while building the header and the read report.
        initParam();
        initView();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra(CUSTOMER_ID);
            eventId = intent.getStringExtra(DYNAMIC_EVENT_ID);
            module = intent.getStringExtra(DYNAMIC_MODULE);
            csr_customer_id = intent.getStringExtra("csr_customer_id");
            event_action = intent.getStringExtra(DYNAMIC_EVENT_ACTION);
        }
        // Paging starts at page 1 with 24 comments per page. getCommentList mutates this same
        // object on every call instead of building new parameters.
        commentParams = new RequestParams();
        commentParams.put("page_size", "24");
        commentParams.put("page", "1");
        // Read once. It is used to add the current user to the reader list and to build likes, and
        // its bus_user_id must parse as an int where Integer.parseInt is applied.
        userInfo = LoginUtil.getUserInfo(this);
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("跟进详情");
        headView.setBackgroundColor(getResources().getColor(R.color.color_white));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListHeaderView() {
        // Inflated without a parent and attached as the adapter header only in the top-page branch
        // of getCommentList, so the event header first appears together with the first comment
        // page.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_header_cluedynamic_detail, null);
        rowUser = listHeaderView.findViewById(R.id.row_user);
        viewSpace = listHeaderView.findViewById(R.id.view_space);
        rowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerProfileDetailActivity.startActivity(ClueDynamicDetailActivity.this, customerId + "");
            }
        });
        // Price events have no customer row. The same action check later skips fetchData, so
        // rowUser never receives a label for them.
        if ("create_price".equals(event_action)) {
            rowUser.setVisibility(View.GONE);
        } else {
            rowUser.setVisibility(View.VISIBLE);
        }
        wjUserHeadImage = listHeaderView.findViewById(R.id.wj_user_head_image);
        wjLabel = listHeaderView.findViewById(R.id.wj_label);
        ivMore = listHeaderView.findViewById(R.id.iv_more);
        formClueContentView = listHeaderView.findViewById(R.id.form_clue_content_view);
        tvTime = listHeaderView.findViewById(R.id.tv_time);
        llContainer = listHeaderView.findViewById(R.id.ll_container);
        tvCommentNum = listHeaderView.findViewById(R.id.tv_comment_num);
        tvPraiseNum = listHeaderView.findViewById(R.id.tv_praise_num);

        ivLike = listHeaderView.findViewById(R.id.iv_like);
        tvLikeNams = listHeaderView.findViewById(R.id.tv_like_names);
        llLike = listHeaderView.findViewById(R.id.ll_like);
        llPriceStore = listHeaderView.findViewById(R.id.ll_pricestore);
        tvFileName = listHeaderView.findViewById(R.id.tv_file_name);
        viewCenterDivider = listHeaderView.findViewById(R.id.view_center_divider);
        tvShow = listHeaderView.findViewById(R.id.tv_show);
        tvIsRead = listHeaderView.findViewById(R.id.tv_is_read);
        llReaderContainer = listHeaderView.findViewById(R.id.ll_reader_container);
        tvReaderNames = listHeaderView.findViewById(R.id.tv_reader_names);
        tvMoreReader = listHeaderView.findViewById(R.id.tv_more_reader);
        tvMoreReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Object type "9" for module "crm" and "10" otherwise, the same rule getReaderlist
                // and the read report use.
                ReaderListActivity.startActivity(ClueDynamicDetailActivity.this, String.valueOf("crm").equals(module) ? "9" : "10", eventId);
            }
        });

        // Lifts the line limit so the full form content shows on this detail page.
        formClueContentView.setContentMaxLins(Integer.MAX_VALUE);

        tvPraiseNum.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        llPriceStore.setOnClickListener(this);
        // A tap on the author's avatar or name opens that person's card. Before the event has
        // loaded clueDynamicBean is null, so the tap does nothing.
        wjUserHeadImage.setHeadImgNameClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clueDynamicBean != null)
                    PersonnelCardActivity.startActivity(ClueDynamicDetailActivity.this, DataUtils.geParseNumber(clueDynamicBean.getAdd_user_id()), 0);
            }
        });
    }

    private void initFooterView() {
        // getCommentList shows this footer while more comments remain. Tapping it requests the
        // next page exactly as a bottom pull does.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_reply_footer_view, null);
        TextView tvReplyFooterView = footerView.findViewById(R.id.tv_reply_footer_view);
        tvReplyFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommentList(SwipyRefreshLayoutDirection.BOTTOM);
            }
        });
    }

    private void initView() {
        initHeadView();
        initListHeaderView();
        initFooterView();
        swipyContainer = findViewById(R.id.swipy_container);
        RecyclerView rvList = findViewById(R.id.rv_list);
        LinearLayout llBottomComment = findViewById(R.id.ll_bottom_comment);
        LinearLayout llBottomLike = findViewById(R.id.ll_bottom_like);
        ll_comment_like_container = findViewById(R.id.ll_comment_like_container);
        tvBottomLike = findViewById(R.id.tv_bottom_like);
        ivBottomLike = findViewById(R.id.iv_bottom_like);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        replyPostAdapter = new ReplyPostAdapter(true);
        rvList.setAdapter(replyPostAdapter);
        emptyView = new EmptyView(this);

        replyPostAdapter.setEmptyView(emptyView);
        // Gives the empty view RecyclerView layout params: full width and wrap-content height.
        replyPostAdapter.getEmptyView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping a comment opens the reply dialog in mode 2, targeting that comment's id and its
        // author's name and user id.
        replyPostAdapter.setOnCommentItemClickListener(new OnCommentItemClickListener() {
            @Override
            public void onItemClickContent(int commendId, String refUserName, int addCmpUserId) {
                showReplyDialog(eventId, 2, refUserName, commendId, addCmpUserId);
            }
        });
        llBottomComment.setOnClickListener(this);
        llBottomLike.setOnClickListener(this);
        // A top pull reloads the whole chain, starting with the event. A bottom pull only fetches
        // the next comment page.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getCustomerEventInfo();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    getCommentList(direction);
                }
            }
        });
        // The first load goes through the container's message queue and runs 300 ms later, not
        // directly inside onCreate.
        swipyContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                //数据请求
                getCustomerEventInfo();
            }
        }, 300);
        // Reports this event as read from the detail page, using a map from object type ("9" for
        // crm, "10" otherwise) to a one-element id list. module is dereferenced directly here, so
        // the launching intent must carry it.
        Map<String, List<String>> ids = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(eventId);
        if (module.equals("crm")) {
            ids.put("9", list);
        } else {
            ids.put("10", list);
        }
        new SendReadEvent(this, ids, "DETAIL_PAGE", eventId);
    }

    private void getCustomerEventInfo() {
        // Turns the spinner on only if a pull gesture has not already turned it on.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        // has_like and has_comment are sent as "1". setContent then reads the like and comment
        // totals from the ex_options of the response.
        RequestParams params = new RequestParams();
        params.put("module", module);
        params.put("csr_customer_id", csr_customer_id);
        params.put("event_id", eventId);
        params.put("event_action", event_action);
        params.put("has_like", "1");
        params.put("has_comment", "1");
        GeneralServiceBiz.getInstance(this).getDynamicEventInfo(params, new Observer<BaseResponse<DynamicBean>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<DynamicBean> responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    // The user dictionary must be merged before setContent runs, because the
                    // author, like names and comment targets are all resolved through
                    // getUserInfoForMap and userMap.
                    userMap.putAll(DynamicManager.getInstance().getUserMap(responseBean.get__sys_dic_user()));
                    replyPostAdapter.setUserMap(userMap);
                    clueDynamicBean = responseBean.getData();
                    // event_data arrives as a JSON string. It is parsed into DynamicEventDataCrm
                    // and stored on the bean, and every later getEventDataCrm call depends on this
                    // step.
                    DynamicEventDataCrm eventDataCrm = JsonConverter.parseObjectFromJsonString(clueDynamicBean.getEvent_data(), DynamicEventDataCrm.class);
                    clueDynamicBean.setEventDataCrm(eventDataCrm);
                    DynamicManager.getInstance().handlerData(responseBean.get__sys_dic_user(), clueDynamicBean);
                    ll_comment_like_container.setVisibility(View.VISIBLE);
                    // This local holds the server's action and hides the field of the same name.
                    // The create_price check below reads the intent's value through
                    // ClueDynamicDetailActivity.this.
                    String event_action = clueDynamicBean.getEvent_action();
                    setContent();

                    // Only "tsk_next" events load the task_list config. initViewWithData uses its
                    // items for the status label and then builds the form rows.
                    if ("tsk_next".equals(event_action)) {
                        ConfigUtils.getInstance().getConfigByColumn(ClueDynamicDetailActivity.this, "task_list", new ICallBack() {
                            @Override
                            public void asyncConfig(ClueConfig config) {
                                if (config != null)
                                    initViewWithData(config.getItems());
                            }
                        });
                    }
                    // fetchData labels the customer row and then, through checkCusPerm and
                    // fetchButtons, decides which actions the ivMore menu offers.
                    if (!"create_price".equals(ClueDynamicDetailActivity.this.event_action)) {
                        fetchData(customerId + "");
                    }
                    // The reader list is requested after the event, and a successful reader
                    // response in turn requests the first comment page.
                    getReaderlist();//获取已读列表

                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    // A relogin code ends the session through LoginActivity. Any other non-OK code
                    // only shows its description.
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                }
            }
        });
    }

    private void getReaderlist() {
        RequestParams requestParams = new RequestParams();
        // Requests page 1 with 24 readers. The names text and its links cover only this page.
        requestParams.put("object_type", String.valueOf("crm").equals(module) ? "9" : "10");
        requestParams.put("object_id", eventId);
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(this).getReadListData(requestParams, new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Reader>> responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    readerListData = responseBean.getData();
                    // Makes sure the current user appears among the readers. The loop stops at a
                    // match; if the last index still does not match, the user is inserted at
                    // position 0 and the total rises by one. Example: readers 5 and 7 with current
                    // id "9": indexes 0 and 1 both miss, so the user is prepended and the total
                    // goes from 2 to 3.
                    int total = readerListData.getList().size();
                    if (total != 0) {
                        for (int i = 0; i < total; i++) {
                            Reader reader = readerListData.getList().get(i);
                            // Compared as text: the reader's int id is turned into a string and
                            // matched against the stored bus_user_id string.
                            if (String.valueOf(reader.getCmp_user_id()).equals(userInfo.getBus_user_id())) {
                                break;
                            } else {
                                if (i == total - 1) {
                                    //如果最后一个还不相同 ，说明已读列表中没有自己，添加到列表中去
                                    if (!String.valueOf(reader.getCmp_user_id()).equals(userInfo.getBus_user_id())) {
                                        Reader newReader = new Reader();
                                        newReader.setAvatar_url(userInfo.getAvatar_url());
                                        newReader.setUser_name(userInfo.getNickname());
                                        newReader.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                                        readerListData.getList().add(0, newReader);
                                        readerListData.setTotal(readerListData.getTotal() + 1);
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty page makes the current user the only reader, with the total
                        // raised by one.
                        Reader reader = new Reader();
                        reader.setAvatar_url(userInfo.getAvatar_url());
                        reader.setUser_name(userInfo.getNickname());
                        reader.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                        readerListData.getList().add(0, reader);
                        readerListData.setTotal(readerListData.getTotal() + 1);
                    }

                    // responseBean.getData() is the same object as readerListData, so this total
                    // already includes a current user inserted above.
                    if (responseBean.getData().getTotal() > 0) {
                        llReaderContainer.setVisibility(View.VISIBLE);
                    } else {
                        llReaderContainer.setVisibility(View.GONE);
                    }
                    StringBuilder sb = new StringBuilder();

                    if (readerListData != null && readerListData.getList() != null) {
                        // Names are joined with the one-character full-width comma "，"; the span
                        // offsets below step over that separator.
                        for (int i = 0; i < readerListData.getList().size(); i++) {
                            sb.append(readerListData.getList().get(i).getUser_name());
                            if ((i != readerListData.getList().size() - 1))
                                sb.append("，");
                        }
                        tvReaderNames.setText(sb.toString());

                    }
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tvReaderNames.getText());
                    // Name i is linked to reader i, with the inserted current user first. The span
                    // range follows the running offset of each name in the joined string.
                    int start = 0;
                    for (int i = 0; i < readerListData.getList().size(); i++) {
                        Reader reader = readerListData.getList().get(i);
                        // Example: names "Li" and "Wang" give "Li，Wang". Li spans 0 to 2, start
                        // moves to 3, and Wang spans 3 to 7. String.valueOf gives "null" for a
                        // missing name, the same text StringBuilder.append wrote, so the offsets
                        // stay aligned.
                        int end = start + String.valueOf(reader.getUser_name()).length();
                        // Reader spans pass 0 as the last MyClickSpan argument, where like spans
                        // pass the like's is_external value.
                        spannableBuilder.setSpan(new MyClickSpan(ClueDynamicDetailActivity.this, Color.parseColor("#5F6891"), reader.getCmp_user_id(), 0), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        start = end + 1;
                    }
                    tvReaderNames.setMovementMethod(LinkMovementMethod.getInstance());
                    // After the names are linked, the first comment page is requested. A failed or
                    // non-OK reader response therefore leaves the comment list unloaded.
                    tvReaderNames.setText(spannableBuilder);
                    //获取评论列表
                    getCommentList(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    /**
     * Loads one comment page into the adapter. TOP resets to page 1, reattaches the header and
     * replaces the rows; any other direction asks for the next page and appends. event_id and
     * module are written again on each call because commentParams is long-lived.
     */
    private void getCommentList(final SwipyRefreshLayoutDirection direction) {
        commentParams.put("event_id", eventId);
        commentParams.put("module", module);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            commentParams.put("page", "1");
        } else {
            // Example: once pages 1 and 2 have loaded the stored page is "2", so the next bottom
            // load asks for page 3.
            String page = commentParams.get("page");
            int pagePosition = Integer.parseInt(page);
            commentParams.put("page", String.valueOf(pagePosition + 1));
        }
        GeneralServiceBiz.getInstance(this).getEventCommentList(commentParams, new Observer<BaseResponse<CommentListBean>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                // Only a bottom load advanced the page, so only a bottom load calls previousPage.
                // A top load had already reset the page to 1.
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    commentParams.previousPage();
                }
                emptyView.setNetErrorView(e);
                emptyView.setEmptyHeight(0);
            }

            @Override
            public void onNext(BaseResponse<CommentListBean> responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    commentListBean = responseBean.getData();
                    // Comment author and target names are filled in from this response's user
                    // dictionary before the rows reach the adapter.
                    DynamicManager.getInstance().handlerDataCommonName(responseBean.get__sys_dic_user(), commentListBean);
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        replyPostAdapter.setHeaderView(listHeaderView);
                        replyPostAdapter.setHeaderAndEmpty(true);
                        replyPostAdapter.setNewData(commentListBean.getList());
                        // The no-comments image shows only when comments, likes and readers are
                        // all zero; any one of them keeps the header spacer visible instead.
                        // readerListData is set here because getReaderlist is the only caller that
                        // passes TOP.
                        if (commentListBean.getList().size() == 0 && clueDynamicBean.getEx_options().getLike_list().getTotal() == 0 && readerListData.getTotal() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                            emptyView.setEmptyViewSubTitle("暂无相关评论");
                            viewSpace.setVisibility(View.GONE);
                        } else {
                            emptyView.setEmptyViewImageResourceGone();
                            emptyView.setEmptyViewSubTitleGone();
                            viewSpace.setVisibility(View.VISIBLE);
                        }
                    } else {
                        replyPostAdapter.addData(commentListBean.getList());
                        replyPostAdapter.loadMoreComplete();
                    }
                    // Footer rule: the footer stays while the server total exceeds the rows the
                    // adapter holds. Example: total 30 with 24 rows loaded leaves 6, so the footer
                    // stays; once page 2 brings the rows to 30 it is removed. Comments added
                    // locally by submitComment count as rows too.
                    if ((responseBean.getData().getTotal() - replyPostAdapter.getData().size()) > 0) {
                        replyPostAdapter.setFooterView(footerView);
                    } else {
                        replyPostAdapter.removeAllFooterView();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseBean.getCode())) {
                    // A no-permission code shows its description in the empty view as well as in a
                    // toast.
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                    emptyView.setEmptyViewSubTitle(responseBean.getDescription());
                    emptyView.setEmptyHeight(0);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
                    emptyView.setEmptyViewSubTitle(responseBean.getDescription());
                    emptyView.setEmptyHeight(0);
                }
            }
        });
    }

    /**
     * Loads the customer profile for the header row and then checks the user's permission on that
     * customer. The request parameters are first copied into eventData.
     */
    private void fetchData(String customerId) {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("id", customerId);
        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));//页面参数整理
        }
        GeneralServiceBiz.getInstance(getApplicationContext()).getCustomerInfo(requestParams, new Observer<BaseResponse<CustomerInfo>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BaseResponse<CustomerInfo> responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    CustomerInfo customerInfo = responseBean.getData();
                    // The row text combines the building name and the customer name. checkCusPerm
                    // receives the id from the response, not the id that was passed in.
                    rowUser.setLeftText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
                    checkCusPerm(customerInfo.getId());
                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());

                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());

                } else
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(ClueDynamicDetailActivity.this, e);
            }
        });
    }

    /**
     * Only a granted permission goes on to fetchButtons. A denial or a failure changes nothing, so
     * ivMore keeps its current state.
     */
    private void checkCusPerm(final String customerId) {
        //检查权限
        new CheckCusPerm(this, customerId + "", new CheckCusPerm.CusPermListener() {
            @Override
            public void cusPerm(boolean permission) {
                if (permission) {
                    fetchButtons();
                }
            }

            @Override
            public void buttonFailed(String failStr) {
            }
        });
    }

    private void fetchButtons() {
        // Requests the buttons for "app_customer_archives". Both outcomes first clear the flags
        // and hide ivMore; on failure an empty list is applied, which leaves the flags cleared and
        // ivMore hidden.
        new PagePermButton(this, "app_customer_archives", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                showOwnerSee = false;
                showDelete = false;
                ivMore.setVisibility(View.GONE);
                setFunButtons(list);
            }

            @Override
            public void buttonFailed(String failStr) {
                showOwnerSee = false;
                showDelete = false;
                ivMore.setVisibility(View.GONE);
                setFunButtons(new ArrayList<PageButtonBean.ButtonListBean>());
            }
        });
    }

    /**
     * Turns permission identifiers into menu entries. "app_publish_to_owner" enables the
     * visibility toggle for price events, or for other events whose form holds at least one
     * non-empty image or attachment list. "app_customer_event_del" enables delete only for
     * "tsk_next" events. Flags are only ever set to true here, so callers reset them first.
     */
    private void setFunButtons(List<PageButtonBean.ButtonListBean> buttonListBeanList) {
        for (PageButtonBean.ButtonListBean buttonListBean : buttonListBeanList) {
            if ("app_publish_to_owner".equals(buttonListBean.getIdentifier())) {
                if ("create_price".equals(clueDynamicBean.getEvent_action())) {
                    showOwnerSee = true;
                } else if (clueDynamicBean.getEventDataCrm().getForm_value() != null) {
                    for (CustomerFormBean form_value : clueDynamicBean.getEventDataCrm().getForm_value()) {
                        // Image and attachment values are JSON arrays. The first non-empty one is
                        // enough and ends the scan of form fields.
                        if (form_value.getType_name().equals("image")) {
                            List<PhotoQualityBean> list = JsonConverter.parseListFromJsonString(form_value.getValue(), PhotoQualityBean.class);
                            if (list != null && list.size() > 0) {
                                showOwnerSee = true;
                                break;
                            }
                        } else if (form_value.getType_name().equals("upload_attachments")) {
                            List<AttachmentFileBean> list = JsonConverter.parseListFromJsonString(form_value.getValue(), AttachmentFileBean.class);
                            if (list != null && list.size() > 0) {
                                showOwnerSee = true;
                                break;
                            }
                        }
                    }
                }
            }
            if ("app_customer_event_del".equals(buttonListBean.getIdentifier()) && "tsk_next".equals(clueDynamicBean.getEvent_action())) {
                showDelete = true;
            }
        }
        // ivMore is visible exactly when at least one menu entry was enabled above.
        if (showDelete || showOwnerSee) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from clueDynamicBean: title, author, counts, like state, time, owner
     * visibility, like names and the price-store link. It expects ex_options to carry both like
     * and comment lists and runs after userMap has been merged.
     */
    private void setContent() {
        if (clueDynamicBean.getEvent_data() != null && !TextUtils.isEmpty(clueDynamicBean.getEventDataCrm().getTitle())) {
            tvFileName.setText(clueDynamicBean.getEventDataCrm().getTitle());
        }
        // The author is resolved through getUserInfoForMap, so the signed-in user comes from login
        // data and an unknown id yields an empty DynamicUser.
        DynamicUser dynamicUser = getUserInfoForMap(DataUtils.geParseNumber(clueDynamicBean.getAdd_user_id()));

        // Example: position "Sales" is shown as "(Sales)", and an empty position adds nothing.
        String position = TextUtils.isEmpty(dynamicUser.getPosition()) ? "" : "(" + dynamicUser.getPosition() + ")";
        wjUserHeadImage.setUserInfo(dynamicUser.getAvatar_url(), dynamicUser.getNickname(), position, "");
        // A total of zero is shown as blank rather than "0".
        tvCommentNum.setText(clueDynamicBean.getEx_options().getComment_list().getTotal() == 0 ? "" : clueDynamicBean.getEx_options().getComment_list().getTotal() + "");
        tvPraiseNum.setText(clueDynamicBean.getEx_options().getLike_list().getTotal() == 0 ? "" : clueDynamicBean.getEx_options().getLike_list().getTotal() + "");
        // is_like 0 means the current user has not liked the event: gray icons and the label "点赞".
        // Any other value shows red and "已点赞". likeSave repeats this block after each toggle.
        if (clueDynamicBean.getIs_like() == 0) {
            tvPraiseNum.setTextColor(getResources().getColor(R.color.color_text_middle));
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
            tvBottomLike.setText("点赞");
            tvBottomLike.setTextColor(getResources().getColor(R.color.color_text_middle));
            ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_gray_praise));
        } else {
            tvPraiseNum.setTextColor(getResources().getColor(R.color.color_red));
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
            tvBottomLike.setTextColor(getResources().getColor(R.color.color_red));
            tvBottomLike.setText("已点赞");
            ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_praise));
        }

        tvTime.setText(DateUtils.getRemoveSecond(clueDynamicBean.getTime()));
        // Visibility 0 hides the read marker. setDiaryHideOrVisible repeats this block after a
        // successful toggle.
        if (clueDynamicBean.getIs_open_owner() == 0) {//是否对业主可见
            tvShow.setText("不可见");
            tvShow.setTextColor(getResources().getColor(R.color.color_text_light));
            tvIsRead.setVisibility(View.GONE);
        } else {
            tvShow.setText("可见");
            tvShow.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvIsRead.setVisibility(View.VISIBLE);
        }

        StringBuilder sb = new StringBuilder();
        if (clueDynamicBean.getEx_options().getLike_list() != null && clueDynamicBean.getEx_options().getLike_list().getTotal() > 0) {
            //点赞总数小于等于20，全部展示
            if (clueDynamicBean.getEx_options().getLike_list().getTotal() <= 20) {
                for (int i = 0; i < clueDynamicBean.getEx_options().getLike_list().getList().size(); i++) {
                    String name = getUserInfoForMap(clueDynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname();
                    sb.append(name);
                    if ((i != clueDynamicBean.getEx_options().getLike_list().getList().size() - 1)) {
                        sb.append("，");
                    }
                }

            } else if (clueDynamicBean.getEx_options().getLike_list().getTotal() > 20) {//如果总数大于20
                // Example: 25 likes show the first 20 names separated by "，" and then "等25人". This
                // branch reads indexes 0 to 19 directly, so it relies on the like list holding at
                // least 20 entries.
                for (int i = 0; i < 20; i++) {
                    String name = getUserInfoForMap(clueDynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname();
                    sb.append(name);
                    if ((i != 19)) {
                        sb.append("，");
                    }
                }
                sb.append("等" + clueDynamicBean.getEx_options().getLike_list().getTotal() + "人");
            }
        }

        // clickSpan runs after setText because it builds its spans from the text just set on
        // tvLikeNams.
        if (clueDynamicBean.getEx_options().getLike_list().getTotal() > 0) {
            llLike.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
            tvLikeNams.setVisibility(View.VISIBLE);
            tvLikeNams.setText(sb.toString());
            //添加事件
            clickSpan(sb);
        } else {
            llLike.setVisibility(View.GONE);
            ivLike.setVisibility(View.GONE);
            tvLikeNams.setVisibility(View.GONE);
        }

        // Price events swap the center divider for the price-store link.
        if ("create_price".equals(clueDynamicBean.getEvent_action())) {
            viewCenterDivider.setVisibility(View.GONE);
            llPriceStore.setVisibility(View.VISIBLE);
        } else {
            viewCenterDivider.setVisibility(View.VISIBLE);
            llPriceStore.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu from initDialogList and opens it at the anchor. ySpcae is screen height
     * minus anchor top minus menu height. Example: screen 1920, anchor at 1700 and menu 300 give
     * -80, so yOff is -110 with setVisib(false); an anchor at 600 gives 1020, so yOff is -15 with
     * setVisib(true).
     */
    private void showMorePop(View v) {
        WJDynamicPopWindow popMore = new WJDynamicPopWindow(this);
        List<MoreBean> lists1 = initDialogList();
        popMore.setData(lists1);
        popMore.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String mOper) {
                // The menu labels double as action keys, so they must match the strings in
                // initDialogList exactly.
                if (mOper.equals("业主可见")) {
                    setDiaryHideOrVisible(1);
                } else if (mOper.equals("业主不可见")) {
                    setDiaryHideOrVisible(0);
                } else if (mOper.equals("删除")) {
                    // Delete asks for confirmation first; only the right button runs delDairy, and
                    // the left button does nothing.
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定")
                            .showAlertDialog(ClueDynamicDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    delDairy();
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                }
            }
        });
        popMore.init();

        int location[] = new int[2];
        v.getLocationInWindow(location);
        int screenHeight = ActivityUtil.getScreenHeight(this);
        int popHeight = popMore.getPopHeight();
        int ySpcae = screenHeight - location[1] - popHeight;
        int yOff = 0;
        if (ySpcae > 0) {
            yOff = -15;
            popMore.setVisib(true);
        } else {
            yOff = -110;
            popMore.setVisib(false);
        }
        popMore.show(v, 0, yOff);
    }

    /**
     * Offers the visibility item opposite to the current state, then delete, each only when its
     * flag is set. The list is empty if neither flag is set.
     */
    private List<MoreBean> initDialogList() {
        List<MoreBean> lists1 = new ArrayList<>();
        if (showOwnerSee) {
            if (clueDynamicBean.getIs_open_owner() == 0) {
                lists1.add(new MoreBean("业主可见"));
            } else {
                lists1.add(new MoreBean("业主不可见"));
            }
        }
        if (showDelete) {
            lists1.add(new MoreBean("删除"));
        }
        return lists1;
    }

    /**
     * Sends the requested owner visibility. On success the local flag is flipped rather than set
     * to the argument; because the menu always offers the opposite of the current state, both give
     * the same value. The loading dialog is dismissed on completion or on error.
     */
    private void setDiaryHideOrVisible(int is_open_owner) {
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams mParams = new RequestParams();
        mParams.put("event_id", eventId);
        mParams.put("is_open_owner", "" + is_open_owner);
        mParams.put("module", module);
        // csr_customer_id comes from the loaded bean and is left out if the event has not loaded.
        if (clueDynamicBean != null)
            mParams.put("csr_customer_id", "" + clueDynamicBean.getCsr_customer_id());
        GeneralServiceBiz.getInstance(this).submitAppEventOwnerVisible(mParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    clueDynamicBean.setIs_open_owner(clueDynamicBean.getIs_open_owner() == 1 ? 0 : 1);//设置对立面
                    if (clueDynamicBean.getIs_open_owner() == 0) {//是否对业主可见
                        tvShow.setText("不可见");
                        tvShow.setTextColor(getResources().getColor(R.color.color_text_light));
                        tvIsRead.setVisibility(View.GONE);
                    } else {
                        tvShow.setText("可见");
                        tvShow.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvIsRead.setVisibility(View.VISIBLE);
                    }
                    // The new visibility is posted on EventBus together with the event id.
                    EventBus.getDefault().post(new OnUpdateOwnerOpenEvent(clueDynamicBean.getEvent_id(), clueDynamicBean.getIs_open_owner()));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Deletes the event. On success the screen finishes first, and OnDeleteDiaryEvent is posted
     * 300 ms later through a new Handler.
     */
    private void delDairy() {
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams mParams = new RequestParams();
        mParams.put("event_id", eventId);
        mParams.put("module", module);
        GeneralServiceBiz.getInstance(this).projectDiaryDel(mParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OnDeleteDiaryEvent(eventId));
                        }
                    }, 300);
                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                }
            }
        });
    }

    /**
     * Builds the task view for "tsk_next" events. It clears the container and the scratch lists,
     * loads the service_model_dic config for formClueContentView, sets the status label from the
     * item matching current_task_id, and then adds the field rows through AddFromView.
     */
    private void initViewWithData(List<Item> items) {
        llContainer.removeAllViews();
        textContentDatas.clear();
        photoContentDatas.clear();
        fileContentDatas.clear();
        formClueViewTools = new FormClueViewTools(ClueDynamicDetailActivity.this);
        // The form view is filled only when parsed event data exists. Its config arrives through a
        // callback, so it can finish after the rows below are added.
        if (clueDynamicBean.getEventDataCrm() != null) {
            formClueContentView.setVisibility(View.VISIBLE);
            ConfigUtils.getInstance().getConfigByColumn(this, "service_model_dic", new ICallBack() {
                @Override
                public void asyncConfig(ClueConfig config) {
                    if (config != null)
                        formClueContentView.setFormData(clueDynamicBean.getEventDataCrm(), config.getItems());
                }
            });
        }
        Item item = ConfigUtils.getInstance().getItemById(items, clueDynamicBean.getEventDataCrm().getCurrent_task_id());
        // The label color falls back to #666666. If the item's color does not form a valid "#" hex
        // string, parseColor throws and the empty catch keeps the fallback.
        int color = Color.parseColor("#666666");
        try {
            color = Color.parseColor("#" + item.getColor());
        } catch (Exception e) {
        }
        wjLabel.setTextAndColor(item.getName() + "", color, color, 1);
        wjLabel.setTextSize(12);
        AddFromView();
    }


    /**
     * 添加表单View
     */
    private void AddFromView() {
        // Sorts each field by type into one of three groups: the nine simple types and textarea go
        // to text, attachments go to files, and images go to photos. Types not listed are dropped,
        // and photo and file rows get setShowLine(true).
        if (clueDynamicBean != null && clueDynamicBean.getEventDataCrm().getForm_value() != null) {
            for (CustomerFormBean form_value : clueDynamicBean.getEventDataCrm().getForm_value()) {
                String typeName = form_value.getType_name();
                switch (typeName) {
                    case "radio":
                    case "text":
                    case "drop_down":
                    case "checkbox":
                    case "number":
                    case "number_int":
                    case "number_amount":
                    case "date":
                    case "geolocation"://地址控件
                        textContentDatas.add(form_value);
                        break;
                    case "textarea":
                        textContentDatas.add(form_value);
                        break;
                    case "upload_attachments":
                        form_value.setShowLine(true);
                        fileContentDatas.add(form_value);
                        break;
                    case "image":
                        form_value.setShowLine(true);
                        photoContentDatas.add(form_value);
                        break;
                }
            }
        }
        // A top spacer is added only when text rows exist. Rows are then added in the order text,
        // photos, files, because the other two groups are appended onto textContentDatas.
        View view1 = LayoutInflater.from(this).inflate(R.layout.view_space_top, null);
        if (textContentDatas.size() > 0) {
            llContainer.addView(view1);
        }
        textContentDatas.addAll(photoContentDatas);
        textContentDatas.addAll(fileContentDatas);
        for (CustomerFormBean bean : textContentDatas) {
            View _view = formClueViewTools.getFormContentView(bean);
            // getFormContentView can return null for a field; that field is skipped.
            if (_view != null) {
                llContainer.addView(_view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both comment entries open a top-level comment (mode 1, no target). Both like entries
        // play the scale animation and stay disabled until likeSave's request ends, which blocks a
        // second toggle while one is in flight.
        int id = v.getId();
        if (id == R.id.tv_comment_num) {//评论
            showReplyDialog(eventId, 1, "", 0, 0);
        } else if (id == R.id.ll_bottom_comment) {
            showReplyDialog(eventId, 1, "", 0, 0);
        } else if (id == R.id.ll_bottom_like) {
            Animation animation_like = AnimationUtils.loadAnimation(this, R.anim.anim_scale_praise);
            v.startAnimation(animation_like);
            v.setEnabled(false);
            likeSave(v, eventId);
        } else if (id == R.id.tv_praise_num) {
            Animation animation_praise = AnimationUtils.loadAnimation(this, R.anim.anim_scale_praise);
            v.startAnimation(animation_praise);
            v.setEnabled(false);
            likeSave(v, eventId);
        } else if (id == R.id.iv_more) {
            showMorePop(v);
        } else if (id == R.id.ll_pricestore && clueDynamicBean.getEventDataCrm() != null) {
            String titleStr = "";
            if (clueDynamicBean.getEvent_data() != null && !TextUtils.isEmpty(clueDynamicBean.getEventDataCrm().getTitle())) {
                titleStr = clueDynamicBean.getEventDataCrm().getTitle();
            }
            PriceStoreListActivity.startActivity(ClueDynamicDetailActivity.this, clueDynamicBean.getEventDataCrm().getLast_price_id(), titleStr);
        }
    }

    /**
     * 评论回复
     *
     * @param event_id
     * @param type
     * @param commendId
     * @param addCmpUserId
     */
    private void showReplyDialog(final String event_id, final int type, final String refUserName, final int commendId, final int addCmpUserId) {
        // One dialog fragment is reused. Its callback is replaced on every call, so submitted text
        // goes to the event, mode, target comment and user of the latest call, and refUserName
        // becomes the input hint.
        if (bottomDialog == null)
            bottomDialog = new WJReplyDialogFragment();
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(refUserName);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitComment(event_id, type, commendId, text, refUserName, addCmpUserId);
            }
        });

    }

    /***
     * 提交评论
     *
     * @param event_id     动态ID
     * @param mode         1 评论， 2，回复   ，
     * @param toCommentId 评论ID   ，如果是回复操作，传 评论ID
     * @param content      回复内容
     */
    private void submitComment(final String event_id, final int mode, final int toCommentId,
                               final String content, final String refUserName, final int addCmpUserId) {
        // Posts a comment (toCommentId 0) or a reply (the target comment's id). csr_customer_id is
        // read from the loaded bean, so the event must have loaded before this runs.
        RequestParams params = new RequestParams();
        params.put("module", module);
        params.put("event_id", event_id);
        params.put("content", content);
        params.put("to_comment_id", toCommentId + "");
        params.put("csr_customer_id", "" + clueDynamicBean.getCsr_customer_id());
        GeneralServiceBiz.getInstance(this).submitAppEventComment(params, new Observer<BaseResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(ClueDynamicDetailActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<String> responseBean) {
                // The response description is shown in a toast for every outcome, success
                // included.
                ToastView.showAutoDismiss(ClueDynamicDetailActivity.this, responseBean.getDescription());
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    // On success a local row is built and placed at the top of the adapter, with
                    // no reload: today's date, the signed-in user as author, the target from
                    // addCmpUserId, and the id the server returned.
                    CommentBean commentBean = new CommentBean();
                    commentBean.setAdd_date(DateTimeUtils.getTodayDate());
                    commentBean.setCmp_to_user_id(addCmpUserId);
                    // The author id comes from the company info, while the author name comes from
                    // the user info.
                    commentBean.setCmp_user_id(DataUtils.geParseNumber(LoginUtil.getCompanyInfo(ClueDynamicDetailActivity.this).getBus_user_id()));
                    commentBean.setUser_name(LoginUtil.getUserInfo(ClueDynamicDetailActivity.this).getNickname());
                    commentBean.setContent(content);
                    commentBean.setTo_user_name(getUserInfoForMap(addCmpUserId).getNickname());
                    commentBean.setId(DataUtils.geParseNumber(responseBean.getData()));
                    List<CommentBean> newList = replyPostAdapter.getData();
                    newList.add(0, commentBean);
                    // Example: with no comments yet, new ex_options keep the like list and get a
                    // comment list holding this one row with total 1. Otherwise the existing
                    // commentListBean takes the adapter list and its total rises by one, for
                    // example from 12 to 13.
                    if (clueDynamicBean.getEx_options().getComment_list().getTotal() == 0) {
                        //如果数量判断为0，则新建评论列表
                        DynamicBean.ExOptionsBean exOptionsBean = new DynamicBean.ExOptionsBean();
                        exOptionsBean.setLike_list(clueDynamicBean.getEx_options().getLike_list());
                        CommentListBean commentListBean = new CommentListBean();
                        commentListBean.setList(newList);
                        commentListBean.setTotal(1);
                        exOptionsBean.setComment_list(commentListBean);
                        clueDynamicBean.setEx_options(exOptionsBean);
                        // The local variable of the same name hides the field, so the field is set
                        // explicitly; later submits then take the else branch and update this
                        // object.
                        ClueDynamicDetailActivity.this.commentListBean = commentListBean;
                    } else {
                        commentListBean.setList(newList);
                        commentListBean.setTotal(commentListBean.getTotal() + 1);
                    }
                    // Shows the total of commentListBean, which after paging is the server total
                    // plus any comments added locally.
                    tvCommentNum.setText(commentListBean.getTotal() + "");
                    replyPostAdapter.notifyDataSetChanged();
                    viewSpace.setVisibility(View.VISIBLE);
                    //把最新的clueDynamicBean对象传出去
                    clueDynamicBean.getEx_options().setComment_list(commentListBean);
                    EventBus.getDefault().post(new OnUpdateCommentLike(clueDynamicBean));
                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param view
     */
    private void likeSave(final View view, String event_id) {
        // type records before the request whether this tap likes (1, when is_like is 0) or unlikes
        // (2). After a successful response it chooses between addLike and cancelLike.
        int type = clueDynamicBean.getIs_like() == 0 ? 1 : 2; // 1 点赞 2 取消点赞
        RequestParams params = new RequestParams();
        params.put("module", module);
        params.put("event_id", "" + event_id);
        params.put("csr_customer_id", "" + clueDynamicBean.getCsr_customer_id());
        GeneralServiceBiz.getInstance(this).submitAppEventLike(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enables the tapped view on completion or on error, ending the lock set in
                // onClick.
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse responseBean) {
                if (Constants.RESPONSE_OK.equals(responseBean.getCode())) {
                    //点赞之后
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    if (type == 1) {
                        // The block below reads is_like and the like list back from the bean, so
                        // the header shows whatever addLike or cancelLike left there.
                        clueDynamicBean.addLike(likeBean);
                    } else {
                        clueDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }

                    if (clueDynamicBean.getIs_like() == 0) {
                        tvPraiseNum.setTextColor(getResources().getColor(R.color.color_text_middle));
                        tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
                        tvBottomLike.setText("点赞");
                        tvBottomLike.setTextColor(getResources().getColor(R.color.color_text_middle));
                        ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_gray_praise));

                    } else {
                        tvPraiseNum.setTextColor(getResources().getColor(R.color.color_red));
                        tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
                        tvBottomLike.setTextColor(getResources().getColor(R.color.color_red));
                        tvBottomLike.setText("已点赞");
                        ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_praise));
                    }

                    // The counter, the names text and the spans are rebuilt the same way as in
                    // setContent, with the same 20-name rule.
                    tvPraiseNum.setText(clueDynamicBean.getEx_options().getLike_list().getTotal() == 0 ? "" : clueDynamicBean.getEx_options().getLike_list().getTotal() + "");
                    StringBuilder sb = new StringBuilder();
                    if (clueDynamicBean != null && clueDynamicBean.getEx_options().getLike_list() != null && clueDynamicBean.getEx_options().getLike_list().getTotal() > 0) {
                        //点赞总数小于等于20，全部展示
                        if (clueDynamicBean.getEx_options().getLike_list().getTotal() <= 20) {
                            for (int i = 0; i < clueDynamicBean.getEx_options().getLike_list().getList().size(); i++) {
                                String name = getUserInfoForMap(clueDynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname();
                                sb.append(name);
                                if ((i != clueDynamicBean.getEx_options().getLike_list().getList().size() - 1)) {
                                    sb.append("，");
                                }
                            }

                        } else if (clueDynamicBean.getEx_options().getLike_list().getTotal() > 20) {//如果总数大于20
                            for (int i = 0; i < 20; i++) {
                                String name = getUserInfoForMap(clueDynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname();
                                sb.append(name);
                                if ((i != 19)) {
                                    sb.append("，");
                                }
                            }
                            sb.append("等" + clueDynamicBean.getEx_options().getLike_list().getTotal() + "人");
                        }
                    }
                    if (clueDynamicBean.getEx_options().getLike_list().getTotal() > 0) {
                        llLike.setVisibility(View.VISIBLE);
                        tvLikeNams.setVisibility(View.VISIBLE);
                        ivLike.setVisibility(View.VISIBLE);
                        tvLikeNams.setText(sb.toString());
                        clickSpan(sb);
                        // Any like makes the header non-empty, so the empty image and subtitle are
                        // hidden and the spacer shown.
                        emptyView.setEmptyViewImageResourceGone();
                        emptyView.setEmptyViewSubTitleGone();
                        viewSpace.setVisibility(View.VISIBLE);
                    } else {
                        llLike.setVisibility(View.GONE);
                        ivLike.setVisibility(View.GONE);
                        tvLikeNams.setVisibility(View.GONE);
                        // With no likes left, the empty state returns only if comments and readers
                        // are also zero. Each part is checked for null here, and a null
                        // readerListData counts as no readers.
                        int commentTotal = 0;
                        int likeTotal = 0;
                        if (clueDynamicBean != null && clueDynamicBean.getEx_options() != null) {
                            if (clueDynamicBean.getEx_options().getComment_list() != null) {
                                commentTotal = clueDynamicBean.getEx_options().getComment_list().getTotal();
                            }
                            if (clueDynamicBean.getEx_options().getLike_list() != null)
                                likeTotal = clueDynamicBean.getEx_options().getLike_list().getTotal();
                        }
                        if (commentTotal == 0 && likeTotal == 0 && (readerListData == null || readerListData.getTotal() == 0)) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                            emptyView.setEmptyViewSubTitle("暂无相关评论");
                            viewSpace.setVisibility(View.GONE);
                        } else {
                            emptyView.setEmptyViewImageResourceGone();
                            emptyView.setEmptyViewSubTitleGone();
                            viewSpace.setVisibility(View.VISIBLE);
                        }
                    }
                    EventBus.getDefault().post(new OnUpdateCommentLike(clueDynamicBean));
                } else if (Constants.RESPONSE_RELOGIN.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());
                    LoginActivity.startActivityForceExit(ClueDynamicDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responseBean.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());

                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responseBean.getDescription());

                }
            }
        });
    }

    /**
     * 点赞列表点击事件
     *
     * @param sb
     */
    private void clickSpan(StringBuilder sb) {
        // Links name i of the like text to like entry i. Names follow the list order, and the span
        // range follows the running offset of each name; a "等N人" suffix stays on the last name.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tvLikeNams.getText());
        int count = clueDynamicBean.getEx_options().getLike_list().getTotal() <= 20 ? clueDynamicBean.getEx_options().getLike_list().getList().size() : 20;
        int start = 0;
        for (int i = 0; i < count; i++) {
            LikeBean likeBean = clueDynamicBean.getEx_options().getLike_list().getList().get(i);
            // Example: likes by "Li" and "Wang" (total 2) give "Li，Wang". Li spans 0 to 2, start
            // becomes 3, and the last span ends at sb.length(), which is 7.
            int end = (i == count - 1) ? sb.length() : start + String.valueOf(getUserInfoForMap(likeBean.getCmp_user_id()).getNickname()).length();
            // The like's user id and is_external value are handed to MyClickSpan.
            spannableBuilder.setSpan(new MyClickSpan(this, Color.parseColor("#5F6891"), likeBean.getCmp_user_id(), likeBean.getIs_external()),
                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            start = end + 1;
        }
        tvLikeNams.setMovementMethod(LinkMovementMethod.getInstance());
        tvLikeNams.setText(spannableBuilder);
    }

    /**
     * Resolves a user id. The signed-in user, matched by comparing bus_user_id with the id as
     * text, is built from login data, so their avatar, nickname and position show even when absent
     * from userMap. Other ids come from userMap, and an unknown id or a null entry gives an empty
     * DynamicUser rather than null.
     */
    private DynamicUser getUserInfoForMap(int id) {
        if (LoginUtil.getUserInfo(this).getBus_user_id().equals(id + "")) {
            DynamicUser dynamicUser = new DynamicUser();
            dynamicUser.setAvatar_url(LoginUtil.getUserInfo(this).getAvatar_url());
            dynamicUser.setNickname(LoginUtil.getUserInfo(this).getNickname());
            dynamicUser.setPosition(LoginUtil.getUserInfo(this).getPosition());
            return dynamicUser;
        } else {
            if (userMap.containsKey(id)) {
                return userMap.get(id) != null ? userMap.get(id) : new DynamicUser();
            } else {
                return new DynamicUser();
            }
        }

    }

    @Override
    public String getPageId() {
        // Fixed page identifier returned by this screen's getPageId override.
        return "page_crm_follow_info";
    }

}
