/*
 * Shows the detail page for one site diary event: its header card, likes, readers, comments and
 * any inspection items, plus actions to like, comment, share, delete or change owner visibility.
 * The first load is posted 500 ms after setup and goes through getProjectDiaryInfo, which parses
 * event_data into infoBean and fills the header. A TOP refresh then calls getReaderlist, which
 * calls getEventCommentList for page 1, which calls getInspectItem for types 3 and 4. Several
 * fields are shared across these calls: infoBean, dynamicBean, readerListData, userMap and the
 * paging params. Like, comment and delete results are pushed to other screens through EventBus.
 */
package com.lorlaren.common_code.pages.site;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ArrowStatus;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.InspectItemDiaryBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProgressDetailBean;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.OnCommentItemClickListener;
import com.lorlaren.common_code.callback.OnDeleteDiaryEvent;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.InspectDetailAdapter;
import com.lorlaren.common_code.pages.adapter.ReplyPostAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.dynamic.ReaderListActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.pages.site.share.WJBottomShareDialog;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceNodeDetailActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStandardActivity;
import com.lorlaren.common_code.pages.workbench.sign.ShowSignForMapActivtiy;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.WxShareProgram;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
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
 * 节点动态详情
 */
public class ProgressDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys. startActivity writes them and initParams reads them back, so both sides
     * must use the same key strings.
     */
    public static String DIARY_ID = "diary_id";
    public static String DIARY_TYPE = "diary_type";
    public static String EVENT_ACTION = "event_action";

    /**
     * @param context     上下文
     * @param diaryId     日志id
     * @param diaryType   类型
     * @param csrCustomer csr_customer_id
     * @param eventAction event_action
     */
    public static void startActivity(Context context, String diaryId, String diaryType, String csrCustomer, String eventAction) {

        // Packs the four string arguments as extras. The customer id uses the literal key
        // "csr_customer_id", and initParams reads it with that same literal.
        Intent intent = new Intent(context, ProgressDetailActivity.class);
        intent.putExtra(DIARY_ID, diaryId);
        intent.putExtra(DIARY_TYPE, diaryType);
        intent.putExtra("csr_customer_id", csrCustomer);
        intent.putExtra(EVENT_ACTION, eventAction);
        context.startActivity(intent);
    }

    /**
     * The header's right-hand button slots are set again on every detail load by setDetailData and
     * setOwnerIsVisible. Which slot holds the share button depends on diaryType.
     */
    HeadView headView;
    private EmptyView emptyView;
    /**
     * Both values come from the intent. diaryType is compared to "4" and parsed with
     * Integer.parseInt in several places, so it must be a non-null numeric string. The values 1 to
     * 4 choose which node branch setDetailData renders.
     */
    private String diaryId, diaryType;
    private SwipyRefreshLayout mSwipRefreshLayout;  //刷新
    /**
     * viewSpace is hidden when the page has nothing below the header (no comments, likes or
     * readers) and shown otherwise. footerView is attached as the adapter footer while more
     * comment pages remain on the server.
     */
    private View viewSpace, footerView;  //headerView 的 viewSpace
    private View listHeaderView;  //列表头部视图
    /**
     * Filled with putAll from the __sys_dic_user block of both the detail and comment responses,
     * so a later entry for the same id replaces the earlier one. The same map instance is handed
     * to the adapter for name lookup.
     */
    private Map<Integer, DynamicUser> userMap = new HashMap<>();  //用户id与用户信息的映射
    /**
     * Paging parameters for the comment list only, kept across calls. The page number lives here
     * as a string: TOP requests reset it to "1", BOTTOM requests increment it, and failed BOTTOM
     * requests roll it back.
     */
    private RequestParams params;
    private WJReplyDialogFragment bottomDialog;
    private ReplyPostAdapter replyPostAdapter;
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * Parsed from dynamicBean's event_data in setDetailData. It stays null until a detail response
     * parses, and onClick ignores every tap while it is null.
     */
    private ProgressDetailBean infoBean;

    private WJUserHeadImage userHeaderView;
    private TextView tvContent, tvProgressName, tvPresenceNum, tvCommentNum, tvPraiseNum, tvTime, tvIsRead, tvShow, tvTypeName, tvSiteProgressRecordSheet, tvReaderNames;
    private ImageView ivLike, ivBottomLike, ivArrow;
    private GridImageView gridImage;
    private View tvMoreReader, ivAbnormal, ivMore, llInspectName, tv_close_inspect_list, inspectDivider;
    private RecyclerView inspect_list;
    private LinearLayout llLike, ll_comment_like_container;
    private TextView tvLikeNams;
    private View llSiteProgressRecordSheet, llReaderContainer;
    private PlayVoiceButton play_voice_button;
    private TextView tvBottomLike;
    /**
     * Raw detail response. Like state and like list are read from and changed on this object, and
     * the name lists are rebuilt from it.
     */
    private DynamicBean dynamicBean;
    private User userInfo;
    /**
     * Reader page from getReaderlist, possibly with the current user prepended. Its total is read
     * by the empty-state checks in getEventCommentList and likeSave.
     */
    private BaseListResponseData<Reader> readerListData;
    /**
     * Set to true in initParams and flipped by the arrow button. setInspectList only fills and
     * shows the inspection list while this is true.
     */
    private boolean inspectExpand;
    InspectDetailAdapter inspectDetailAdapter;
    /**
     * Reset to false in initPagePermButton, set by the permission callback, and read by
     * initDialogList to build the popup menu.
     */
    private boolean showDelete = false, showOwnerSee = false; //控制更多按钮及其中的选项
    private WJBottomShareDialog shareDialog;
    private String csr_customer_id;
    private String event_action;
    private Handler handlerClick = new Handler();

    /**
     * initParams must run before initViews, because initViews reads diaryId and diaryType to build
     * the read-mark request and schedule the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);
        initParams();
        initViews();
    }

    @Override
    public String getPageId() {
        return "page_site_dynamic_detail";
    }

    private void initParams() {
        // Starts expanded, so inspection items are shown as soon as they arrive.
        inspectExpand = true;
        Intent intent = getIntent();
        if (intent != null) {
            diaryId = intent.getStringExtra(DIARY_ID);
            diaryType = intent.getStringExtra(DIARY_TYPE);
            csr_customer_id = intent.getStringExtra("csr_customer_id");
            event_action = intent.getStringExtra(EVENT_ACTION);
        }
        // The "page" entry must exist before the first comment load, because a BOTTOM request
        // parses it with Integer.parseInt.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        //用户
        userInfo = LoginUtil.getUserInfo(this);
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("动态详情");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the header and footer views before the adapter so that later steps can attach them.
     * It wires the refresh and click handlers, schedules the first data load and sends the read
     * mark for this diary.
     */
    private void initViews() {
        initHeadView();
        initListHeaderView();
        initFooterView();
        //swipeRefresh
        mSwipRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        // Important: set the color scheme with colorRes(int ...); not with color(int ...)
        mSwipRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The pull direction is passed straight through. Only a TOP pull continues into readers,
        // comments and inspection items; a BOTTOM pull refetches the detail alone.
        mSwipRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectDiaryInfo(direction);
            }
        });
        //recycleView
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        replyPostAdapter = new ReplyPostAdapter(false);
        rv_list.setAdapter(replyPostAdapter);
        // The empty view is a field so that the comment and like callbacks can switch it between
        // the no-data, network-error and API-error states.
        emptyView = new EmptyView(this);
        replyPostAdapter.setEmptyView(emptyView);
        replyPostAdapter.getEmptyView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        replyPostAdapter.setHeaderAndEmpty(true);
        // Tapping a comment opens the reply dialog in reply mode (type 2) aimed at that comment's
        // id and author. Taps are ignored until infoBean has loaded.
        replyPostAdapter.setOnCommentItemClickListener(new OnCommentItemClickListener() {
            @Override
            public void onItemClickContent(int id, String to_user_name, int addUser) {
                if (infoBean != null) {
                    showReplyDialog(infoBean.getId(), 2, to_user_name, id, addUser);
                }
            }
        });

        // Both bottom-bar containers route to this activity's onClick, which dispatches on view
        // id.
        LinearLayout ll_bottom_comment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        LinearLayout ll_bottom_like = (LinearLayout) findViewById(R.id.ll_bottom_like);
        //评论点赞
        ll_comment_like_container = (LinearLayout) findViewById(R.id.ll_comment_like_container);
        //点赞
        tvBottomLike = (TextView) findViewById(R.id.tv_bottom_like);
        ivBottomLike = (ImageView) findViewById(R.id.iv_bottom_like);
        ll_bottom_comment.setOnClickListener(this);
        ll_bottom_like.setOnClickListener(this);

        //请求
        mSwipRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectDiaryInfo(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        //标记已读 日志已读状态
        Map<String, List<String>> data = new HashMap<>();
        // The read mark is keyed by an object-type string. diaryType "4" maps to "5" and every
        // other type maps to "4"; getReaderlist and the reader list link use the same mapping.
        // Example: diaryType "1" and diaryId "88" give {"4": ["88"]}.
        List<String> list = new ArrayList<>();
        list.add("" + diaryId);
        if (diaryType.equals("4")) {
            data.put("5", list);
        } else {
            data.put("4", list);
        }
        // Sent once per activity creation with the "DETAIL_PAGE" tag and the diary id, independent
        // of whether the detail request succeeds.
        new SendReadEvent(this, data, "DETAIL_PAGE", diaryId);

    }

    private void initFooterView() {
        // Inflated once and reused. getEventCommentList adds or removes it as the adapter footer
        // after each page.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_reply_footer_view, null);
        TextView tv_reply_footer_view = (TextView) footerView.findViewById(R.id.tv_reply_footer_view);
        tv_reply_footer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the next comment page; getEventCommentList increments the shared page
                // number for BOTTOM.
                getEventCommentList(SwipyRefreshLayoutDirection.BOTTOM);
            }
        });
    }

    /**
     * Inflates the list header and binds its views and click handlers. The header is only attached
     * to the adapter in setDetailData after infoBean has parsed, so the handlers here that read
     * infoBean without a null check run only once it is set.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_header_progress_detail, null);
        viewSpace = listHeaderView.findViewById(R.id.view_space);
        userHeaderView = (WJUserHeadImage) listHeaderView.findViewById(R.id.user_header_view);
        tvContent = (TextView) listHeaderView.findViewById(R.id.tv_content);
        gridImage = (GridImageView) listHeaderView.findViewById(R.id.grid_image);
        tvProgressName = (TextView) listHeaderView.findViewById(R.id.tv_progress_name);
        tvPresenceNum = (TextView) listHeaderView.findViewById(R.id.tv_presence_num);
        tvTime = (TextView) listHeaderView.findViewById(R.id.tv_time);
        tvCommentNum = (TextView) listHeaderView.findViewById(R.id.tv_comment_num);
        tvPraiseNum = (TextView) listHeaderView.findViewById(R.id.tv_praise_num);
        inspectDivider = listHeaderView.findViewById(R.id.inspect_divider);
        //点赞
        ivLike = (ImageView) listHeaderView.findViewById(R.id.iv_like);
        tvLikeNams = (TextView) listHeaderView.findViewById(R.id.tv_like_names);
        llLike = (LinearLayout) listHeaderView.findViewById(R.id.ll_like);
        //声音
        play_voice_button = (PlayVoiceButton) listHeaderView.findViewById(R.id.play_voice_button);
        // 检查项
        inspect_list = (RecyclerView) listHeaderView.findViewById(R.id.inspect_list);
        llInspectName = listHeaderView.findViewById(R.id.ll_inspect_name);
        tv_close_inspect_list = listHeaderView.findViewById(R.id.tv_close_inspect_list);

        tvTypeName = (TextView) listHeaderView.findViewById(R.id.tv_type_name);
        tvShow = (TextView) listHeaderView.findViewById(R.id.tv_show);
        tvIsRead = (TextView) listHeaderView.findViewById(R.id.tv_is_read);
        ivArrow = (ImageView) listHeaderView.findViewById(R.id.iv_arrow);
        ivAbnormal = listHeaderView.findViewById(R.id.iv_abnormal);
        ivMore = listHeaderView.findViewById(R.id.iv_more);
        //施工记录表单布局
        llSiteProgressRecordSheet = listHeaderView.findViewById(R.id.ll_site_progress_record_sheet);
        tvSiteProgressRecordSheet = (TextView) listHeaderView.findViewById(R.id.tv_site_progress_record_sheet);

        //已读人员
        llReaderContainer = listHeaderView.findViewById(R.id.ll_reader_container);
        tvReaderNames = (TextView) listHeaderView.findViewById(R.id.tv_reader_names);
        tvMoreReader = listHeaderView.findViewById(R.id.tv_more_reader);
        tvMoreReader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the same object-type mapping as the read mark: "5" for diaryType "4", "4"
                // otherwise.
                ReaderListActivity.startActivity(ProgressDetailActivity.this, diaryType.equals("4") ? "5" : "4", diaryId);
            }
        });

        inspect_list.setLayoutManager(new LinearLayoutManager(this));
        inspectDetailAdapter = new InspectDetailAdapter();
        inspect_list.setAdapter(inspectDetailAdapter);
        llSiteProgressRecordSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoBean != null) {
                    // Opens the record form for this event, using refer_id as the record id and
                    // the event's project id. The layout is only visible for type 5, as set by
                    // setDetailData.
                    RecordInfoActivity.startActivity(ProgressDetailActivity.this, String.valueOf(infoBean.getRefer_id()), String.valueOf(infoBean.getProject_id()), "from_node", false);

                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePop(v);
            }
        });

        // Toggles the inspection list. Collapsing rotates the arrow 0 to 180 degrees and expanding
        // rotates it 180 to 360, so each toggle picks up from where the previous one left the
        // arrow.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inspectExpand) {
                    inspectExpand = false;
                    inspect_list.setVisibility(View.GONE);
                    changeArrowState(ivArrow, ArrowStatus.UP);
                } else {
                    inspectExpand = true;
                    inspect_list.setVisibility(View.VISIBLE);
                    changeArrowState(ivArrow, ArrowStatus.DOWN);
                }
            }
        });
        //点击跳转到工地详情
        userHeaderView.setSubTitleTextColor(getResources().getColor(R.color.color_5F6891));
        userHeaderView.getTv_sub_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site detail for the event's project.
                SiteDetailActivity.startActivity(ProgressDetailActivity.this, infoBean.getProject_id());
            }
        });
        //点击跳转到人员信息
        userHeaderView.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source 5 opens the personnel card in mode 1 with the node's supplier id, which
                // requires getNode() to be non-null for that source. Any other source opens mode 0
                // without a supplier.
                if (infoBean.getSource() == 5) {
                    PersonnelCardActivity.startActivity(ProgressDetailActivity.this, infoBean.getCmp_add_user(), 1, infoBean.getNode().getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(ProgressDetailActivity.this, infoBean.getCmp_add_user(), 0);
                }
            }
        });
        tvContent.setMaxLines(1000);
        // The count labels share onClick with the bottom bar, so tapping the like count toggles
        // the like and tapping the comment count opens a new comment.
        tvPraiseNum.setOnClickListener(this);
        tvCommentNum.setOnClickListener(this);
    }

    /**
     * 检查权限
     */
    private void initPagePermButton() {
        // Resets both flags and hides the more button before each query, so a refresh recomputes
        // them from scratch instead of keeping stale permissions.
        showOwnerSee = false;
        showDelete = false;
        ivMore.setVisibility(View.GONE);
        // This local shadows the field. Here the customer id is taken from the event's project
        // info, not from the intent, and stays null when that is missing or empty.
        String csr_customer_id = null;
        if (infoBean.getProject_info() != null) {
            if (!TextUtils.isEmpty(infoBean.getProject_info().getCsr_customer_id())) {
                csr_customer_id = infoBean.getProject_info().getCsr_customer_id();
            }
        }
        // On failure the callback does nothing, so the more button stays hidden and the menu stays
        // empty.
        new PagePermButton(this, "project_index", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void buttonFailed(String errMessage) {

            }

            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Each loop removes the first matching button and then breaks straight away, so
                // the list is not iterated again after it changes. Finding either identifier makes
                // the more button visible.
                for (PageButtonBean.ButtonListBean button : list) {
                    if ("allow_owner_see".equals(button.getIdentifier())) {
                        list.remove(button);
                        showOwnerSee = true;
                        ivMore.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                for (PageButtonBean.ButtonListBean button : list) {
                    if ("project_diary_del".equals(button.getIdentifier())) {
                        list.remove(button);
                        showDelete = true;
                        ivMore.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 显示弹窗
     *
     * @param view 弹窗依附的视图
     */
    private void showMorePop(View view) {
        // The menu entries come from the permission flags, and the click handler matches the exact
        // label strings that initDialogList adds.
        WJDynamicPopWindow wjPopupWindow = new WJDynamicPopWindow(this);
        wjPopupWindow.setData(initDialogList());
        wjPopupWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String itemValues) {
                // The owner-visible label sends 1, the owner-hidden label sends 0, and the delete
                // label asks for confirmation before calling delDairy.
                if (itemValues.equals("业主可见")) {
                    //设置业主可见
                    setDiaryHideOrVisible(1);
                } else if (itemValues.equals("业主不可见")) {
                    //设置业主不可见
                    setDiaryHideOrVisible(0);

                } else if (itemValues.equals("删除")) {
                    //删除日志
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定").showAlertDialog(ProgressDetailActivity.this, new AlertDialogUtil.OnClickListener() {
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
        // init runs before getPopHeight so that the height is measured from the filled list.
        wjPopupWindow.init();
        //获取父视图位置及窗口高度算出popWindow是向上还是向下展开
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int screenHeight = ActivityUtil.getScreenHeight(ProgressDetailActivity.this);
        int popWindowHeight = wjPopupWindow.getPopHeight();
        // Free space below the anchor decides the direction. Example: screen height 1920, anchor
        // top 1500 and popup height 300 give 120, so the popup shows at y offset -15. An anchor
        // top of 1700 gives -80, so it shows at offset -110 and setVisib receives false.
        int showAtY = screenHeight - location[1] - popWindowHeight;
        wjPopupWindow.setVisib(showAtY > 0);
        if (showAtY > 0) {
            wjPopupWindow.show(view, 0, -15);
        } else {
            wjPopupWindow.show(view, 0, -110);
        }
    }

    /**
     * The owner-visibility entry needs showOwnerSee and a type other than 5. Its label is the
     * opposite of the current state: is_show_owner 0 offers the visible label, and anything else
     * offers the hidden label. The delete entry always comes last.
     */
    private List<MoreBean> initDialogList() {
        List<MoreBean> moreBeans = new ArrayList<>();
        if (showOwnerSee) {
            if (infoBean.getType() != 5) {
                if (infoBean.getIs_show_owner() == 0) {
                    moreBeans.add(new MoreBean("业主可见"));
                } else {
                    moreBeans.add(new MoreBean("业主不可见"));
                }
            }
        }
        if (showDelete) {
            moreBeans.add(new MoreBean("删除"));
        }
        return moreBeans;
    }

    //删除日志
    private void delDairy() {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whichever
        // way the request ends.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("event_id", diaryId);
        params.put("module", "pm");

        GeneralServiceBiz.getInstance(this).projectDiaryDel(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // On success the screen closes and OnDeleteDiaryEvent with the diary id is
                    // posted 300 ms later from a new Handler, so other screens can drop the entry.
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new OnDeleteDiaryEvent(diaryId));
                        }
                    }, 300);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // A relogin code shows the server message and then forces the user out through
                    // LoginActivity.
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    //设置业主可见/不可见
    private void setDiaryHideOrVisible(final int is_open_owner) {
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("event_id", diaryId);
        params.put("is_open_owner", is_open_owner + "");
        params.put("module", "pm");
        if (infoBean.getProject_info() != null) {
            if (!TextUtils.isEmpty(infoBean.getProject_info().getCsr_customer_id())) {
                params.put("csr_customer_id", infoBean.getProject_info().getCsr_customer_id() + "");
            }
        }
        GeneralServiceBiz.getInstance(this).submitAppEventOwnerVisible(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //切换值
                    infoBean.setIs_show_owner(infoBean.getIs_show_owner() == 1 ? 0 : 1);
                    setOwnerIsVisible(infoBean);
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    //设置业主是否可见
    private void setOwnerIsVisible(ProgressDetailBean infoBean) {
        // The parameter shadows the field of the same name. Visibility 0 hides the owner-read
        // label and the share button; visibility 1 shows both.
        if (infoBean.getIs_show_owner() == 0) {
            tvShow.setText("不可见");
            tvShow.setTextColor(getResources().getColor(R.color.color_text_light));
            tvIsRead.setVisibility(View.GONE);
            //右上角分享显示框
            if (Integer.parseInt(diaryType) == 4) {
                headView.setRightOneBtnGone();
            } else {
                headView.setRightTwoBtnGone();
            }
        } else {
            tvShow.setText("可见");
            tvShow.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvIsRead.setVisibility(View.VISIBLE);
            //业主是否可读
            if (infoBean.getIs_read_owner() == 0) {
                tvIsRead.setText("业主未读");
                tvIsRead.setTextColor(getResources().getColor(R.color.color_text_light));
            } else if (infoBean.getIs_read_owner() == 1) {
                tvIsRead.setText("业主已读");
                tvIsRead.setTextColor(getResources().getColor(R.color.color_selected));
            }
            //右上角分享显示框 如果是检查类型的按钮显示在第一个位置
            if (Integer.parseInt(diaryType) == 4) {
                headView.setRightOneBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else {
                headView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * 获取巡检项详情
     */
    private void getInspectItem() {
        // Turns the spinner on only if it is not already running, because this call is usually
        // chained inside a TOP refresh that is already showing it.
        if (!mSwipRefreshLayout.isRefreshing()) {
            mSwipRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("diary_id", diaryId);
        GeneralServiceBiz.getInstance(this).getInspectItem(params, new Observer<BaseResponse<List<InspectItemDiaryBean>>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipRefreshLayout.setRefreshing(false);
                // Network errors are shown with the exception's message. Non-OK codes other than
                // relogin and no-permission are ignored here.
                ToastView.showAutoDismiss(ProgressDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<InspectItemDiaryBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    setInspectList(baseResponse.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 获取已读人员列表
     */
    private void getReaderlist() {
        // Uses its own request params, so the shared comment paging state is untouched. Only the
        // first 24 readers are fetched.
        RequestParams params = new RequestParams();
        params.put("object_type", diaryType.equals("4") ? "5" : "4");
        params.put("object_id", diaryId);
        params.put("page", "1");
        params.put("page_size", "24");

        if (!mSwipRefreshLayout.isRefreshing()) {
            mSwipRefreshLayout.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(this).getReadListData(params, new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<Reader>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //如果当前的人不在已读列表中,则将当前的人加入到列表中
                    readerListData = baseResponse.getData();
                    // Both this loop and the name loop below go over the readers returned on this
                    // page, which may be fewer than the total.
                    if (readerListData.getTotal() != 0) {
                        // The length is taken before the loop, and the insert happens only at the
                        // last index, so the prepend does not make the loop visit extra items.
                        for (int i = 0, length = readerListData.getList().size(); i < length; i++) {
                            Reader reader = readerListData.getList().get(i);
                            if (String.valueOf(reader.getCmp_user_id()).equals(userInfo.getBus_user_id())) {
                                break;
                            } else {
                                if (i == length - 1) {
                                    if (!String.valueOf(reader.getCmp_user_id()).equals(userInfo.getBus_user_id())) {
                                        Reader mineReader = new Reader();
                                        mineReader.setAvatar_url(userInfo.getAvatar_url());
                                        mineReader.setUser_name(userInfo.getNickname());
                                        mineReader.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                                        readerListData.getList().add(0, mineReader);
                                        readerListData.setTotal(readerListData.getTotal() + 1);
                                    }
                                }
                            }
                        }
                    } else {
                        Reader mineReader = new Reader();
                        mineReader.setAvatar_url(userInfo.getAvatar_url());
                        mineReader.setUser_name(userInfo.getNickname());
                        mineReader.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                        readerListData.getList().add(0, mineReader);
                        readerListData.setTotal(readerListData.getTotal() + 1);
                    }

                    // The reader row is hidden for events whose event_action is "pm_form". This
                    // reads dynamicBean, which the detail callback sets before starting this
                    // request.
                    if (readerListData.getTotal() > 0 && !dynamicBean.getEvent_action().equals("pm_form")) {
                        llReaderContainer.setVisibility(View.VISIBLE);
                    } else {
                        llReaderContainer.setVisibility(View.GONE);
                    }
                    // Names are joined with a one-character full-width comma. The span loop below
                    // depends on this by stepping start past exactly one character. A null name is
                    // appended as "null", and String.valueOf gives the same four characters, so
                    // the offsets stay aligned.
                    StringBuilder sb = new StringBuilder();
                    if (readerListData.getList() != null) {
                        for (int i = 0; i < readerListData.getList().size(); i++) {
                            sb.append(readerListData.getList().get(i).getUser_name());
                            if (i != readerListData.getList().size() - 1) {
                                sb.append("，");
                            }
                        }
                        tvReaderNames.setText(sb.toString());
                    }
                    //点击事件
                    SpannableStringBuilder readerSpannable = new SpannableStringBuilder(tvReaderNames.getText());
                    // Name i is linked to reader i. The span range follows the running offset of
                    // each name in the joined string.
                    int start = 0;
                    for (int i = 0; i < readerListData.getList().size(); i++) {
                        Reader reader = readerListData.getList().get(i);
                        // Example: names "Li" and "Wang" give "Li，Wang" with spans [0,2] and
                        // [3,7].
                        int end = start + String.valueOf(reader.getUser_name()).length();
                        readerSpannable.setSpan(new MyClickSpan(ProgressDetailActivity.this, Color.parseColor("#5F6891"), reader.getCmp_user_id(), 0), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        start = end + 1;
                    }
                    tvReaderNames.setMovementMethod(LinkMovementMethod.getInstance());
                    tvReaderNames.setText(readerSpannable);
                    //获取评论
                    getEventCommentList(SwipyRefreshLayoutDirection.TOP);
                }

            }
        });
    }

    /**
     * 评论信息列表
     */
    private void getEventCommentList(final SwipyRefreshLayoutDirection direction) {
        // Mutates the shared params. TOP resets the page to "1" and starts the spinner; BOTTOM
        // increments the stored page before sending. Example: after page 1, one load-more sends
        // page 2.
        params.put("event_id", diaryId);
        params.put("module", "pm");
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipRefreshLayout.isRefreshing()) {
                mSwipRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            int page = Integer.parseInt(params.get("page")) + 1;
            params.put("page", String.valueOf(page));
        }
        GeneralServiceBiz.getInstance(this).getEventCommentList(params, new Observer<BaseResponse<CommentListBean>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipRefreshLayout.setRefreshing(false);
                // A failed BOTTOM request undoes the page increment, so the next tap asks for the
                // same page again.
                rollbackCommentPage(direction);
                emptyView.setNetErrorView(e);
                emptyView.setEmptyHeight(0);
            }

            @Override
            public void onNext(BaseResponse<CommentListBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Comment names are resolved against the user dictionary before the list
                    // reaches the adapter, and the merged map is handed over again so that reply
                    // targets can be looked up.
                    DynamicManager.getInstance().handlerDataCommonName(baseResponse.get__sys_dic_user(), baseResponse.getData());
                    userMap.putAll(DynamicManager.getInstance().getUserMap(baseResponse.get__sys_dic_user()));
                    replyPostAdapter.setUserMap(userMap);
                    //去展示评论点赞View
                    if (params.get("page").equals("1")) {
                        ll_comment_like_container.setVisibility(View.VISIBLE);
                    }
                    //设置评论总数
                    tvCommentNum.setText(baseResponse.getData().getTotal() == 0 ? "" : "" + baseResponse.getData().getTotal());
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        replyPostAdapter.setNewData(baseResponse.getData().getList());
                        //没有评论、点赞和已读人员时显示空视图
                        int like =
                                dynamicBean != null && dynamicBean.getEx_options().getLike_list() != null ? dynamicBean.getEx_options().getLike_list().getTotal() : 0;
                        // The empty placeholder is used only when there are no comments on this
                        // page, no likes and no readers. Otherwise the placeholder's image and
                        // subtitle are hidden and the divider shows.
                        if (baseResponse.getData().getList().size() == 0 && like == 0 && readerListData.getTotal() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                            emptyView.setEmptyViewSubTitle("暂无相关评论");
                            viewSpace.setVisibility(View.GONE);
                        } else {
                            emptyView.setEmptyViewImageResourceGone();
                            emptyView.setEmptyViewSubTitleGone();
                            viewSpace.setVisibility(View.VISIBLE);
                        }
                        //请求巡检项
                        if (infoBean.getType() == 4 || infoBean.getType() == 3) {
                            getInspectItem();
                        }
                    } else {
                        replyPostAdapter.addData(baseResponse.getData().getList());
                        replyPostAdapter.loadMoreComplete();
                    }
                    //设置底部View
                    if ((baseResponse.getData().getTotal() - replyPostAdapter.getData().size()) > 0) {
                        replyPostAdapter.setFooterView(footerView);
                    } else {
                        replyPostAdapter.removeAllFooterView();
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);

                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // The no-permission code and other error codes are handled the same way: roll
                    // the page back and show the API error in the empty view.
                    rollbackCommentPage(direction);
                    emptyView.setApiErrorView(baseResponse.getDescription());
                    emptyView.setEmptyHeight(0);
                } else {
                    rollbackCommentPage(direction);
                    emptyView.setApiErrorView(baseResponse.getDescription());
                    emptyView.setEmptyHeight(0);
                }

            }
        });
    }


    /**
     * Only BOTTOM needs a rollback, because TOP always rewrites the page to "1" before sending.
     */
    private void rollbackCommentPage(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            params.previousPage();
        }
    }

    /**
     * 获取动态详情
     */
    private void getProjectDiaryInfo(SwipyRefreshLayoutDirection direction) {
        // Builds its own request with flags asking for like and comment data. The customer id and
        // event_action from the intent are added only when non-empty.
        RequestParams params = new RequestParams();
        params.put("module", "pm");
        params.put("event_id", diaryId);
        params.put("has_like", "1");
        params.put("has_comment", "1");
        if (!TextUtils.isEmpty(csr_customer_id)) {
            params.put("csr_customer_id", csr_customer_id);
        }
        if (!TextUtils.isEmpty(event_action)) {
            params.put("event_action", event_action);
        }
        GeneralServiceBiz.getInstance(this).getDynamicEventInfo(params, new Observer<BaseResponse<DynamicBean>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<DynamicBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The user map is merged before setDetailData, because the header and like
                    // names are resolved through getUserInfoForMap.
                    userMap.putAll(DynamicManager.getInstance().getUserMap(baseResponse.get__sys_dic_user()));
                    replyPostAdapter.setUserMap(userMap);
                    dynamicBean = baseResponse.getData();
                    DynamicManager.getInstance().handlerData(baseResponse.get__sys_dic_user(), dynamicBean);
                    //展示详情信息
                    setDetailData();
                    //检查是否需要显示更多按钮
                    initPagePermButton();
                    //刷新
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        //获取已读人员列表
                        getReaderlist();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A relogin code here forces the user out without a message; every other
                    // non-OK code shows the description.
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }

            }
        });
    }

    private void setInspectList(List<InspectItemDiaryBean> data) {
        // Data is applied only when it is non-empty and the list is expanded, and only for types 4
        // and 3, which set the same label. While collapsed nothing changes; empty data hides the
        // list, its title and the divider.
        if (data != null && data.size() > 0) {
            if (inspectExpand) {
                inspect_list.setVisibility(View.VISIBLE);
                llInspectName.setVisibility(View.VISIBLE);
                inspectDivider.setVisibility(View.VISIBLE);
                if (infoBean.getType() == 4) {
                    tvTypeName.setText("检查项");
                    inspectDetailAdapter.setNewData(data);
                } else if (infoBean.getType() == 3) {
                    inspectDetailAdapter.setNewData(data);
                    tvTypeName.setText("检查项");
                } else {
                    inspect_list.setVisibility(View.GONE);
                    llInspectName.setVisibility(View.GONE);
                    inspectDivider.setVisibility(View.GONE);
                }
            }
        } else {
            inspect_list.setVisibility(View.GONE);
            llInspectName.setVisibility(View.GONE);
            inspectDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态详情
     */
    private void setDetailData() {
        // A failed parse returns before the header is attached to the adapter, so the list header
        // and its infoBean-reading click handlers never appear without data.
        infoBean = JsonConverter.parseObjectFromJsonString(dynamicBean.getEvent_data(), ProgressDetailBean.class);
        if (infoBean == null) {
            return;
        }
        ll_comment_like_container.setVisibility(View.VISIBLE);
        // Type 4 shows presence and head count joined with " | ". Example: is_presence 1 and 3
        // people give the present label, then " | ", then "3人".
        if (infoBean.getType() == 4) {
            tvPresenceNum.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            list.add(infoBean.getIs_presence() == 1 ? "在场" : "不在场");
            list.add(infoBean.getConstruction_people_num() + "人");
            String presenceNum = TextUtils.join(" | ", list);
            tvPresenceNum.setText(presenceNum);
        } else {
            tvPresenceNum.setVisibility(View.GONE);
        }
        //是否异常
        if ("1".equals(infoBean.getIs_abnormal())) {
            ivAbnormal.setVisibility(View.VISIBLE);
        } else {
            ivAbnormal.setVisibility(View.GONE);
        }
        //设置headerView
        replyPostAdapter.setHeaderView(listHeaderView);

        //header 显示用户信息  来源为5时显示供应商名,用户名放在括号中
        if (infoBean.getNode() != null) {
            if (infoBean.getSource() == 5) {
                userHeaderView.setSupplier(0);
                userHeaderView.setUserInfo(getUserInfoForMap(infoBean.getCmp_add_user()).getAvatar_url(),
                        infoBean.getNode().getSupplier_name(),
                        !TextUtils.isEmpty(getUserInfoForMap(infoBean.getCmp_add_user()).getNickname()) ? "(" + getUserInfoForMap(infoBean.getCmp_add_user()).getNickname() + ")" : "",
                        infoBean.getProject_info().getName());
            } else {
                userHeaderView.setSupplier(8);
                userHeaderView.setUserInfo(getUserInfoForMap(infoBean.getCmp_add_user()).getAvatar_url(),
                        getUserInfoForMap(infoBean.getCmp_add_user()).getNickname(),
                        !TextUtils.isEmpty(getUserInfoForMap(infoBean.getCmp_add_user()).getPosition()) ? "(" + getUserInfoForMap(infoBean.getCmp_add_user()).getPosition() + ")" : "",
                        infoBean.getProject_info().getName());
            }
        } else {
            userHeaderView.setSupplier(8);
            userHeaderView.setUserInfo(getUserInfoForMap(infoBean.getCmp_add_user()).getAvatar_url(),
                    getUserInfoForMap(infoBean.getCmp_add_user()).getNickname(),
                    !TextUtils.isEmpty(getUserInfoForMap(infoBean.getCmp_add_user()).getPosition()) ? "(" + getUserInfoForMap(infoBean.getCmp_add_user()).getPosition() + ")" : "",
                    infoBean.getProject_info().getName());
        }
        userHeaderView.setPositionTextSize(12f);

        //设置日志内容
        //类型为4时内容前不加日期
        String contentDay = infoBean.getType() == 4 ? "" : !TextUtils.isEmpty(infoBean.getCreate_time()) ? DateUtils.getDay(infoBean.getCreate_time()) + "：" : "";
        tvContent.setText(contentDay + infoBean.getContent());
        // Type 5 is a record form entry: it shows the form name and hides the node name and the
        // owner visibility and read labels.
        if (infoBean.getType() == 5) {
            llSiteProgressRecordSheet.setVisibility(View.VISIBLE);
            tvSiteProgressRecordSheet.setText(infoBean.getForm_name());
            tvProgressName.setVisibility(View.GONE);
            tvIsRead.setVisibility(View.GONE);
            tvShow.setVisibility(View.GONE);
        } else {
            llSiteProgressRecordSheet.setVisibility(View.GONE);
            tvProgressName.setVisibility(View.VISIBLE);
            //设置业主是否可见
            if (infoBean.getIs_show_owner() == 0) {
                tvShow.setText("不可见");
                tvShow.setTextColor(getResources().getColor(R.color.color_text_light));
                tvIsRead.setVisibility(View.GONE);
            } else {
                tvShow.setText("可见");
                tvShow.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvIsRead.setVisibility(View.VISIBLE);
                //业主是否可读
                if (infoBean.getIs_read_owner() == 0) {
                    tvIsRead.setText("业主未读");
                    tvIsRead.setTextColor(getResources().getColor(R.color.color_text_light));
                } else if (infoBean.getIs_read_owner() == 1) {
                    tvIsRead.setText("业主已读");
                    tvIsRead.setTextColor(getResources().getColor(R.color.color_selected));
                }
            }
        }

        //设置图片
        gridImage.setOffset(DensityUtil.dp2px(this, 40));
        // getAttach_list is read without a null check, so the parsed bean must carry a list
        // (possibly empty).
        if (infoBean.getAttach_list().size() == 0) {
            gridImage.setVisibility(View.GONE);
        } else {
            gridImage.setVisibility(View.VISIBLE);
            gridImage.setAttachList(infoBean.getAttach_list());
        }
        //节点位置
        int drawablePadding = DensityUtil.dp2px(this, 12);
        tvProgressName.setTextColor(getResources().getColor(R.color.color_5F6891));
        // Types 3, 1 and 2 follow one pattern: a node name linking to its detail screen, a
        // type-specific icon, a question button in slot one that opens the acceptance standard,
        // and share in slot two when is_show_owner is 1. Type 3 opens the acceptance node screen,
        // while types 1 and 2 both open the project node screen.
        if (Integer.parseInt(diaryType) == 3) {
            //验收节点
            tvProgressName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceNodeDetailActivity.startActivity(ProgressDetailActivity.this, infoBean.getProject_id(), infoBean.getNode_id());
                }
            });
            tvProgressName.setText(infoBean.getNode().getName());
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_node_yanshou_link);
            drawable.setBounds(0, 0, drawablePadding, drawablePadding);
            tvProgressName.setCompoundDrawables(drawable, null, null, null);
            headView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceStandardActivity.startActivity(ProgressDetailActivity.this, infoBean.getNode_id() + "");
                }
            });
            //is_show_owner 为1时显示分享按钮,否则隐藏
            if (infoBean.getIs_show_owner() == 1) {
                headView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else {
                headView.setRightTwoBtnGone();
            }
        } else if (Integer.parseInt(diaryType) == 1) {
            //施工节点
            tvProgressName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectNodeDetailActivity.startActivity(ProgressDetailActivity.this, infoBean.getProject_id(), infoBean.getNode_id() + "");
                }
            });

            tvProgressName.setText(infoBean.getNode().getName());
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_node_shigong_link);
            drawable.setBounds(0, 0, drawablePadding, drawablePadding);
            tvProgressName.setCompoundDrawables(drawable, null, null, null);
            headView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceStandardActivity.startActivity(ProgressDetailActivity.this, infoBean.getNode_id() + "");
                }
            });
            //is_show_owner 为1时显示分享按钮,否则隐藏
            if (infoBean.getIs_show_owner() == 1) {
                headView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else {
                headView.setRightTwoBtnGone();
            }
        } else if (Integer.parseInt(diaryType) == 2) {
            //产品节点
            tvProgressName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectNodeDetailActivity.startActivity(ProgressDetailActivity.this, infoBean.getProject_id(), infoBean.getNode_id() + "");
                }
            });

            tvProgressName.setText(infoBean.getNode().getName());
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_node_chanpin_link);
            drawable.setBounds(0, 0, drawablePadding, drawablePadding);
            tvProgressName.setCompoundDrawables(drawable, null, null, null);
            headView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    AcceptanceStandardActivity.startActivity(ProgressDetailActivity.this, infoBean.getNode_id() + "");
                }
            });
            //is_show_owner 为1时显示分享按钮,否则隐藏
            if (infoBean.getIs_show_owner() == 1) {
                headView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else {
                headView.setRightTwoBtnGone();
            }
        } else if (Integer.parseInt(diaryType) == 4) {
            //检查
            tvProgressName.setText(infoBean.getRoutine_inspect_location());

            if (infoBean.getProject_info().getLongitude() == 0 || infoBean.getProject_info().getLatitude() == 0) {
                tvProgressName.setOnClickListener(null);
                tvProgressName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_address_gray), null, null, null);
                tvProgressName.setTextColor(getResources().getColor(R.color.color_text_light));
            } else {
                tvProgressName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowSignForMapActivtiy.startActivity(ProgressDetailActivity.this, infoBean.getProject_info().getLatitude(), infoBean.getProject_info().getLongitude(), "sign_in");
                    }
                });
                tvProgressName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_address_link), null, null, null);
            }
            // Type 4 has no question button, so share takes slot one.
            if (infoBean.getIs_show_owner() == 1) {
                headView.setRightOneBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            } else {
                headView.setRightOneBtnGone();
            }
        }

        //设置时间
        tvTime.setText(DateUtils.getFormat(infoBean.getAdd_date(), "yyyy-MM-dd HH:mm"));
        //点赞相关
        tvPraiseNum.setText(dynamicBean.getEx_options().getLike_list().getTotal() == 0 ? "" : "" + dynamicBean.getEx_options().getLike_list().getTotal());
        if (dynamicBean.getIs_like() == 0) {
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

        //点赞名单
        StringBuilder sb = new StringBuilder();
        if (dynamicBean.getEx_options().getLike_list() != null) {
            if (dynamicBean.getEx_options().getLike_list().getTotal() > 0) {
                //拼接名称
                if (dynamicBean.getEx_options().getLike_list().getTotal() <= 20) {
                    for (int i = 0; i < dynamicBean.getEx_options().getLike_list().getList().size(); i++) {
                        //通过用户id 获取name
                        sb.append(getUserInfoForMap(dynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname());
                        if (i != dynamicBean.getEx_options().getLike_list().getList().size() - 1) {
                            sb.append("，");
                        }
                    }
                } else {
                    if (dynamicBean.getEx_options().getLike_list().getTotal() > 20) {
                        for (int i = 0; i < 20; i++) {
                            sb.append(getUserInfoForMap(dynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname());
                            if (i != 19) {
                                sb.append("，");
                            }
                        }
                        sb.append("等" + dynamicBean.getEx_options().getLike_list().getTotal() + "人");
                    }
                }
            }
        }

        //显示点赞名单
        if (dynamicBean.getEx_options().getLike_list().getTotal() > 0) {
            llLike.setVisibility(View.VISIBLE);
            ivLike.setVisibility(View.VISIBLE);
            tvLikeNams.setVisibility(View.VISIBLE);
            tvLikeNams.setText(sb.toString());
            // clickSpan has to run after the plain text is set, because it builds its spans from
            // the text now in the label.
            clickSpan(sb);
        } else {
            llLike.setVisibility(View.GONE);
            ivLike.setVisibility(View.GONE);
            tvLikeNams.setVisibility(View.GONE);
        }

        // A null or empty audio list hides the voice button; otherwise the button is given the
        // attachment list to play.
        if (infoBean.getAudio_attach() != null) {
            if (infoBean.getAudio_attach().size() > 0) {
                play_voice_button.setVisibility(View.VISIBLE);
                play_voice_button.setNetPath(this, infoBean.getAudio_attach());
            } else {
                play_voice_button.setVisibility(View.GONE);
            }
        } else {
            play_voice_button.setVisibility(View.GONE);
        }
    }

    /**
     * 显示评论/回复框
     */
    private void showReplyDialog(final int object_id, final int type, final String to_user_name, final int to_comment_id, final int addUser) {
        // A single dialog fragment is reused. Each call replaces the hint and the callback, so the
        // submitted text goes to whichever comment target was opened last.
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(to_user_name);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitComment(object_id, type, to_comment_id, text, to_user_name, addUser);
            }
        });
    }

    /**
     * 点赞or取消点赞
     */
    private void likeSave(final View view, final int object_id) {
        // The action is chosen before the request from the current like state: 0 means add (1),
        // anything else means cancel (2). The local change is applied only after an OK response.
        final int type = dynamicBean.getIs_like() == 0 ? 1 : 2;
        RequestParams params = new RequestParams();
        params.put("module", "pm");
        params.put("event_id", object_id + "");
        params.put("csr_customer_id", dynamicBean.getCsr_customer_id() + "");
        GeneralServiceBiz.getInstance(this).submitAppEventLike(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enables the view that onClick disabled, whether the request succeeds or
                // fails, so the like button cannot be tapped again while a request is in flight.
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //设置点赞 取消点赞 名单集合
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    if (type == 1) {
                        dynamicBean.addLike(likeBean);
                    } else {
                        dynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    if (dynamicBean.getIs_like() == 0) {
                        tvPraiseNum.setTextColor(getResources().getColor(R.color.color_text_middle));
                        tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_gray_praise), null, null, null);
                        tvBottomLike.setText("点赞");
                        tvBottomLike.setTextColor(getResources().getColor(R.color.color_text_middle));
                        ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_gray_praise));
                    } else {
                        tvPraiseNum.setTextColor(getResources().getColor(R.color.color_red));
                        tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_red_praise), null, null, null);
                        tvBottomLike.setText("已点赞");
                        tvBottomLike.setTextColor(getResources().getColor(R.color.color_red));
                        ivBottomLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_praise));
                    }

                    tvPraiseNum.setText(dynamicBean.getEx_options().getLike_list().getTotal() == 0 ? "" : "" + dynamicBean.getEx_options().getLike_list().getTotal());

                    //点赞名单
                    StringBuilder sb = new StringBuilder();
                    if (dynamicBean != null) {
                        if (dynamicBean.getEx_options().getLike_list() != null) {
                            if (dynamicBean.getEx_options().getLike_list().getTotal() > 0) {
                                //拼接名称
                                if (dynamicBean.getEx_options().getLike_list().getTotal() <= 20) {
                                    for (int i = 0; i < dynamicBean.getEx_options().getLike_list().getList().size(); i++) {
                                        //通过用户id 获取name
                                        sb.append(getUserInfoForMap(dynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname());
                                        if (i != dynamicBean.getEx_options().getLike_list().getList().size() - 1) {
                                            sb.append("，");
                                        }
                                    }
                                } else {
                                    if (dynamicBean.getEx_options().getLike_list().getTotal() > 20) {
                                        for (int i = 0; i < 20; i++) {
                                            sb.append(getUserInfoForMap(dynamicBean.getEx_options().getLike_list().getList().get(i).getCmp_user_id()).getNickname());
                                            if (i != 19) {
                                                sb.append("，");
                                            }
                                        }
                                        sb.append("等" + dynamicBean.getEx_options().getLike_list().getTotal() + "人");
                                    }
                                }
                            }
                        }
                    }


                    if (dynamicBean.getEx_options().getLike_list().getTotal() > 0) {
                        llLike.setVisibility(View.VISIBLE);
                        tvLikeNams.setVisibility(View.VISIBLE);
                        ivLike.setVisibility(View.VISIBLE);
                        tvLikeNams.setText(sb.toString());
                        clickSpan(sb);
                        emptyView.setEmptyViewImageResourceGone();
                        emptyView.setEmptyViewSubTitleGone();
                        viewSpace.setVisibility(View.VISIBLE);
                    } else {
                        llLike.setVisibility(View.GONE);
                        ivLike.setVisibility(View.GONE);
                        tvLikeNams.setVisibility(View.GONE);

                        // With no likes left, the empty placeholder returns only if the detail's
                        // comment total and the reader total are also 0.
                        int comment = 0, like = 0;
                        if (dynamicBean != null && dynamicBean.getEx_options() != null) {
                            comment = dynamicBean.getEx_options().getComment_list() != null ? dynamicBean.getEx_options().getComment_list().getTotal() : 0;
                            like = dynamicBean.getEx_options().getLike_list() != null ? dynamicBean.getEx_options().getLike_list().getTotal() : 0;
                        }
                        if (comment == 0 && like == 0 && readerListData.getTotal() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                            emptyView.setEmptyViewSubTitle("暂无相关评论");
                            viewSpace.setVisibility(View.GONE);
                        } else {
                            emptyView.setEmptyViewImageResourceGone();
                            emptyView.setEmptyViewSubTitleGone();
                            viewSpace.setVisibility(View.VISIBLE);
                        }

                    }
                    //通知其他页面更新点赞评论
                    SiteProcessBean dataBean = new SiteProcessBean();
                    dataBean.setId(infoBean.getId());
                    dataBean.setIs_like(dynamicBean.getIs_like());
                    dataBean.setLike_list(dynamicBean.getEx_options().getLike_list());
                    CommentListBean commentListBean = new CommentListBean();
                    commentListBean.setTotal(DataUtils.geParseNumber(tvCommentNum.getText().toString()));
                    commentListBean.setList(replyPostAdapter.getData());
                    dataBean.setComment_list(commentListBean);
                    EventBus.getDefault().post(new OnUpdateCommentLike(dataBean));
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // The no-permission code and other error codes are shown in the empty view,
                    // and the local like state is left unchanged.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Attaches one clickable span per shown liker, passing the liker's user id and external flag.
     * The offsets are computed with getUserInfoForMap, the same lookup used to build the text, so
     * the resolved names must match for the spans to line up.
     */
    private void clickSpan(StringBuilder sb) {
        spannableStringBuilder = new SpannableStringBuilder(tvLikeNams.getText());
        // The spans are matched to likers by position, following the running offset of each name.
        // With more than 20 likers the last span also covers the suffix, e.g. "t等25人".
        int count = dynamicBean.getEx_options().getLike_list().getTotal() <= 20 ? dynamicBean.getEx_options().getLike_list().getList().size() : 20;
        int start = 0;
        for (int i = 0; i < count; i++) {
            LikeBean likeBean = dynamicBean.getEx_options().getLike_list().getList().get(i);
            int end = (i == count - 1) ? sb.length() : start + String.valueOf(getUserInfoForMap(likeBean.getCmp_user_id()).getNickname()).length();
            spannableStringBuilder.setSpan(new MyClickSpan(this, Color.parseColor("#5F6891"), likeBean.getCmp_user_id(), likeBean.getIs_external()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            start = end + 1;
        }
        tvLikeNams.setMovementMethod(LinkMovementMethod.getInstance());
        tvLikeNams.setText(spannableStringBuilder);
    }

    /**
     * 提交评论
     */
    private void submitComment(final int object_id, final int type, final int to_comment_id, final String value, final String name, final int addUser) {
        // Every comment goes to this diary's event id. to_comment_id is 0 for a new comment and
        // the target comment's id for a reply.
        RequestParams params = new RequestParams();
        params.put("module", "pm");
        params.put("event_id", diaryId);
        params.put("content", value);
        params.put("to_comment_id", to_comment_id + "");
        params.put("csr_customer_id", dynamicBean.getCsr_customer_id() + "");
        GeneralServiceBiz.getInstance(this).submitAppEventComment(params, new Observer<BaseResponse<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(ProgressDetailActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                // The server description is shown for every response, including success.
                ToastView.showAutoDismiss(ProgressDetailActivity.this, baseResponse.getDescription());
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //发布成功,评论数加一
                    CommentBean comment = new CommentBean();
                    comment.setAdd_date(DateTimeUtils.getTodayDate());
                    comment.setCmp_to_user_id(addUser);
                    comment.setCmp_user_id(DataUtils.geParseNumber(LoginUtil.getCompanyInfo(ProgressDetailActivity.this).getBus_user_id()));
                    comment.setUser_name(LoginUtil.getUserInfo(ProgressDetailActivity.this).getNickname());
                    comment.setContent(value);
                    comment.setTo_user_name(getUserInfoForMap(addUser).getNickname());
                    comment.setId(DataUtils.geParseNumber(baseResponse.getData()));
                    // The count is read back from the label and increased by one. Example: "5"
                    // becomes "6".
                    int commentNum = DataUtils.geParseNumber(tvCommentNum.getText().toString()) + 1;
                    tvCommentNum.setText("" + commentNum);

                    //在第一条添加评论item
                    replyPostAdapter.addData(0, comment);
                    replyPostAdapter.notifyDataSetChanged();
                    //实时显示分割线
                    viewSpace.setVisibility(View.VISIBLE);

                    //通知其他页面更新点赞评论
                    SiteProcessBean dataBean = new SiteProcessBean();
                    // Sends the same update as likeSave, so other screens see the new comment
                    // total and list.
                    dataBean.setId(infoBean.getId());
                    dataBean.setIs_like(dynamicBean.getIs_like());
                    dataBean.setLike_list(dynamicBean.getEx_options().getLike_list());
                    CommentListBean commentListBean = new CommentListBean();
                    commentListBean.setTotal(DataUtils.geParseNumber(tvCommentNum.getText().toString()));
                    commentListBean.setList(replyPostAdapter.getData());
                    dataBean.setComment_list(commentListBean);
                    EventBus.getDefault().post(new OnUpdateCommentLike(dataBean));

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProgressDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tap is ignored until the detail has parsed into infoBean.
        if (infoBean == null) {
            return;
        }
        if (id == R.id.ll_bottom_comment) {
            //评论
            showReplyDialog(infoBean.getId(), 1, "", 0, 0);
        } else if (id == R.id.ll_bottom_like) {
            //点赞
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale_praise));
            // The tapped view stays disabled until likeSave's request completes or fails.
            v.setEnabled(false);
            likeSave(v, infoBean.getId());
        } else if (id == R.id.tv_comment_num) {
            //评论
            showReplyDialog(infoBean.getId(), 1, "", 0, 0);
        } else if (id == R.id.tv_praise_num) {
            //点赞
            v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale_praise));
            v.setEnabled(false);
            likeSave(v, infoBean.getId());
        }
    }

    /**
     * Rotates the arrow over 400 ms. The start angles assume the arrow is at rest from the
     * previous toggle.
     */
    private void changeArrowState(final ImageView v, final ArrowStatus status) {
        if (status == ArrowStatus.UP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0, 180);
            animator.setDuration(400).start();
        } else if (status == ArrowStatus.DOWN) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 180, 360);
            animator.setDuration(400).start();
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Nothing is shown when project info is missing. The bundle carries the event id, project
        // id, project name and cover, the share url, and share_type 2.
        ProgressDetailBean.ProjectInfoBean info = infoBean.getProject_info();
        if (info != null) {
            shareDialog = new WJBottomShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("site_id", infoBean.getId() + "");
            bundle.putString("project_id", infoBean.getProject_id());
            bundle.putString("share_title", info.getName());
            bundle.putString("share_img_url", info.getCover());
            bundle.putString("share_wx_path", infoBean.getShare_url());
            bundle.putInt("share_type", 2);
            shareDialog.setArguments(bundle);
            shareDialog.show(getSupportFragmentManager(), "shareDialog");
        }
    }

    /**
     * On Android M and later, if either storage permission is missing, both are requested and the
     * method returns without sharing, so the user has to trigger it again after granting.
     */
    public void shareWx() {
        ProgressDetailBean.ProjectInfoBean info = infoBean.getProject_info();
        //6.0 以上做权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED
                    || getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                return;
            }
        }
        // The preview image is the origin image of the first attachment; without attachments or an
        // origin image an empty path is passed.
        String origin_img = "";
        List<AttachListBean> attach_list = infoBean.getAttach_list();
        if (attach_list != null && attach_list.size() > 0) {
            ImgBean origin_img_bean = attach_list.get(0).getOrigin_img();
            if (origin_img_bean != null) {
                origin_img = origin_img_bean.getFile_path();
            }
        }
        WxShareProgram.doShareMiniProgram(this, info.getName(), RunTimeConstant.APP_SHOW_NAME, infoBean.getShare_url(), origin_img, 2);
    }


    //通过用户id获取用户基础信息
    private DynamicUser getUserInfoForMap(int id) {
        if (LoginUtil.getUserInfo(this).getBus_user_id().equals(id + "")) {
            DynamicUser user = new DynamicUser();
            user.setAvatar_url(LoginUtil.getUserInfo(this).getAvatar_url());
            user.setNickname(LoginUtil.getUserInfo(this).getNickname());
            return user;
        }
        if (userMap.containsKey(id)) {
            return userMap.get(id) != null ? userMap.get(id) : new DynamicUser();
        }
        return new DynamicUser();
    }

}
