/*
 * Shows one penalty ticket. A header gives its state, recipient, amount, reason, photos and
 * creation line, and below it sits a paged list of its processing steps. On start the ticket id
 * comes from the launch intent and two config lookups fill the event-type and state dictionaries;
 * 400 ms later fetchData requests the ticket, and only a successful ticket response starts
 * fetchListData for the progress list, so both loads drive the same pull-to-refresh spinner.
 * changeButton compares the signed-in user's id with the recipient and initiator ids to pick which
 * actions appear; accepting posts a progress event, while the other actions open AppealActivity
 * with a mode number. Any OnTicketEvent on EventBus reloads the ticket and the first page of
 * steps.
 */
package com.lorlaren.common_code.pages.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.TicketBean;
import com.lorlaren.common_code.bean.TicketProgress;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnTicketEvent;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.TicketDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJPopWindow;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 功能描述:  罚单详情
 */
public class TicketDetailActivity extends AppBaseActivity {

    private GridImageView gridImage;
    private EmptyView emptyView;
    private HeadView headView;
    private TicketDetailAdapter completeAdapter;
    /**
     * Paging state for the progress list only, kept across loads so fetchListData can step the
     * page forward or roll it back; it starts at page 1 with 24 rows per page.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipRefreshLayout;
    /**
     * The inflated ticket header is attached to the adapter only after a successful ticket load
     * and is removed again on ticket errors.
     */
    private View headerViewLayout, tvTicketProgressTitle;
    private TextView ticketHeaderStateUser, ticketHeaderStateMoney, tvContent, tvTime, tvTicketHeaderStateTitle;
    private ImageView ivTicketHeaderStateImg;
    private RecyclerView rvReplyList; // 罚单处理过程
    private WJBlueButton wjbbAddBtn; // 按钮
    /**
     * Ticket id from the "clue_id" extra, or 0 when the extra is absent; it is sent as "id" for
     * the ticket and as "ticket_id" for the progress list and submits.
     */
    private int clueId;
    /**
     * Filled by the ConfigUtils callbacks in initParams; each stays null until its callback
     * delivers a non-null config.
     */
    private ClueConfig eventClueConfig, stateConfig;
    private TicketBean ticketBean;
    private User userInfo;
    private WJSingleRowView wjsrvWorkDetailSite;
    /**
     * Link record of the last loaded ticket, read later by the site row's click listener.
     */
    private TicketBean.LinkDataBean linkData;

    /**
     * The extra key here must match the one initParams reads.
     */
    public static void startActivity(Context context, int clueId) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.putExtra("clue_id", clueId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_ticket_detail);

        // initListHeaderView runs before the delayed first load in initViews fires, so the header
        // views exist when fetchData fills them.
        initParams();
        initHeadView();
        initViews();
        initListHeaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 接收刷新数据的通知
    @Subscribe
    public void refreshListView(OnTicketEvent event) {
        fetchData(SwipyRefreshLayoutDirection.TOP);
    }


    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            clueId = intent.getIntExtra("clue_id", 0);
        }

        // Page and page size are strings because RequestParams stores text; fetchListData parses
        // the page back to an int.
        params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");

        userInfo = LoginUtil.getUserInfo(this);

        // 初始化事件配置项
        ConfigUtils.getInstance().getConfigByColumn(this, "event_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    eventClueConfig = clueConfig;
                }
            }
        });

        ConfigUtils.getInstance().getConfigByColumn(this, "state_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    stateConfig = clueConfig;
                }
            }
        });
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("罚单详情");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mSwipRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The swipe direction is passed through fetchData to fetchListData, where TOP reloads page
        // 1 and any other direction asks for the next page.
        mSwipRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                fetchData(direction);
            }
        });
        rvReplyList = (RecyclerView) findViewById(R.id.rv_list);
        rvReplyList.setLayoutManager(new LinearLayoutManager(this));
        rvReplyList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        SimpleItemDecoration decor = new SimpleItemDecoration(this, 1, 0, 0);
        decor.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rvReplyList.addItemDecoration(decor);

        completeAdapter = new TicketDetailAdapter(eventClueConfig);
        rvReplyList.setAdapter(completeAdapter);
        // 创建空视图
        emptyView = new EmptyView(this);
        completeAdapter.setEmptyView(emptyView);
        completeAdapter.disableLoadMoreIfNotFullPage(rvReplyList);
        completeAdapter.setHeaderAndEmpty(true);

        wjbbAddBtn = (WJBlueButton) findViewById(R.id.wjbb_add_btn);

        // The first load is posted on the refresh layout 400 ms after onCreate, so it runs on the
        // UI thread once the header is built.
        mSwipRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 400);

    }

    /**
     * 初始化ListView HeadView
     */
    private void initListHeaderView() {
        // Inflated without a parent; it only joins the list through setHeaderView after a ticket
        // loads.
        headerViewLayout = LayoutInflater.from(this).inflate(R.layout.layout_header_ticket_detail, null);
        wjsrvWorkDetailSite = (WJSingleRowView) headerViewLayout.findViewById(R.id.wj_single_row_view);
        wjsrvWorkDetailSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site only when the linked id is non-empty and parses above zero, so an
                // id of "0" does nothing.
                if (linkData != null && !TextUtils.isEmpty(linkData.getId()) && Integer.parseInt(linkData.getId()) > 0) {
                    SiteDetailActivity.startActivity(TicketDetailActivity.this, linkData.getId());
                }
            }
        });
        // Hidden until a ticket whose link type is 1 arrives.
        wjsrvWorkDetailSite.setVisibility(View.GONE);

        ivTicketHeaderStateImg = (ImageView) headerViewLayout.findViewById(R.id.iv_ticket_header_state_img);
        tvTicketHeaderStateTitle = (TextView) headerViewLayout.findViewById(R.id.tv_ticket_header_state_title);
        ticketHeaderStateUser = (TextView) headerViewLayout.findViewById(R.id.ticket_header_state_user);
        ticketHeaderStateMoney = (TextView) headerViewLayout.findViewById(R.id.ticket_header_state_money);
        tvContent = (TextView) headerViewLayout.findViewById(R.id.tv_content);
        gridImage = (GridImageView) headerViewLayout.findViewById(R.id.grid_image);
        tvTime = (TextView) headerViewLayout.findViewById(R.id.tv_time);

        tvTicketProgressTitle = headerViewLayout.findViewById(R.id.tv_ticket_progress_title);
    }

    // 获取罚单详情
    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        // Shows the spinner for loads not started by a swipe, such as the delayed first load or an
        // EventBus refresh.
        if (!mSwipRefreshLayout.isRefreshing()) {
            mSwipRefreshLayout.setRefreshing(true);
        }
        // A fresh local params holds only the id, so the paging field is not touched by the ticket
        // request.
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(clueId));
        GeneralServiceBiz.getInstance(this).getTicketInfo(params, new Observer<BaseResponse<TicketBean>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
                // Dropping the header leaves only the empty view's network error on screen.
                completeAdapter.removeAllHeaderView();
            }

            @Override
            public void onNext(BaseResponse<TicketBean> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // The list request starts with the same direction as the ticket request, so a
                    // bottom swipe reloads the ticket and then asks for the next page of steps.
                    fetchListData(direction);
                    ticketBean = baseResponse.getData();
                    // Re-attaches the header in case an earlier error removed it.
                    completeAdapter.setHeaderView(headerViewLayout);

                    linkData = ticketBean.getLink_data();
                    // 1 关联工地
                    if (linkData != null && linkData.getType() == 1) {
                        wjsrvWorkDetailSite.setVisibility(View.VISIBLE);
                        wjsrvWorkDetailSite.setLeftText(linkData.getName());
                    } else {
                        wjsrvWorkDetailSite.setVisibility(View.GONE);
                    }

                    if (stateConfig != null) {
                        // Without the state dictionary the title keeps its previous text.
                        tvTicketHeaderStateTitle.setText(stateConfig.getNameById(ticketBean.getState()));
                    }

                    // 状态[1: 待受罚人确认 2: 已受罚处理中 3: 已驳回 4: 已完成]
                    switch (ticketBean.getState()) {
                        case 1:
                            ivTicketHeaderStateImg.setBackgroundResource(R.mipmap.icon_ticket_status_ready);
                            break;
                        case 2:
                            ivTicketHeaderStateImg.setBackgroundResource(R.mipmap.icon_ticket_status_ing);
                            break;
                        case 3:
                            ivTicketHeaderStateImg.setBackgroundResource(R.mipmap.icon_ticket_status_false);
                            break;
                        case 4:
                            ivTicketHeaderStateImg.setBackgroundResource(R.mipmap.icon_ticket_status_true);
                            break;
                    }

                    changeButton(ticketBean);
                    ticketHeaderStateUser.setText("受罚人：" + ticketBean.getRecipient_user_nickname());
                    String string = "罚款金额：" + DataUtils.DigitFormatMoney(ticketBean.getReceivable_money()) + "元";
                    SpannableString spanableInfo = new SpannableString(string);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_orange));
                    // The orange span starts at index 5 because the label "罚款金额：" is five
                    // characters long; for example "罚款金额：100元" colors "100元" and leaves the label
                    // plain.
                    spanableInfo.setSpan(yellowSpan, 5, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ticketHeaderStateMoney.setText(spanableInfo);
                    tvContent.setText(ticketBean.getReason());

                    // A null or empty photo list leaves the grid unchanged.
                    if (ticketBean.getEx_variable() != null && ticketBean.getEx_variable().size() > 0) {
                        List<PhotoQualityBean> ex_variableList = ticketBean.getEx_variable();
                        for (PhotoQualityBean photoQualityBean : ex_variableList){
                            // The grid gets the same file path for both the small and the big
                            // image.
                            photoQualityBean.setPath_small(photoQualityBean.getFile_path());
                            photoQualityBean.setPath_big(photoQualityBean.getFile_path());
                        }
                        gridImage.setUrlList(ex_variableList);
                    }

                    String addDate = "";
                    // A null or empty add date leaves addDate as "", so the line reads "<nickname>
                    // |  创建".
                    if (!TextUtils.isEmpty(ticketBean.getAdd_date())) {
                        addDate = DateUtils.getRemoveSecond(ticketBean.getAdd_date());
                    }
                    tvTime.setText(ticketBean.getInitiator_user_nickname() + " | " + addDate + " 创建");
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // A relogin code shows the server message and then sends the user to the login
                    // screen.
                    LoginActivity.startActivityForceExit(TicketDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                    completeAdapter.removeAllHeaderView();
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                    completeAdapter.removeAllHeaderView();
                }
            }
        });
    }

    /**
     * Two independent checks decide the actions: first whether the user is the recipient, then
     * whether the user is the initiator. When one user is both, the initiator branch runs last and
     * its button text and listener win. When the user is neither, the button and the more button
     * stay as they were. Ids are compared as strings, so the int ids are turned into text first.
     */
    private void changeButton(TicketBean ticketBean) {
        String userId = userInfo.getBus_user_id();

        if (TextUtils.equals(userId, String.valueOf(ticketBean.getRecipient_user_id()))) {
            if (ticketBean.getState() == 1) {
                wjbbAddBtn.setVisibility(View.VISIBLE);
                wjbbAddBtn.setText("接受罚单");
                wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting submits event type 4 directly, without opening another screen.
                        submitData(4);
                    }
                });

                // In state 1 the recipient's more menu offers an appeal (type 1).
                headView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTopDialog(1);
                    }
                });
            } else {
                wjbbAddBtn.setVisibility(View.GONE);
                headView.setRightOneBtnGone();
            }
        }
        if (TextUtils.equals(userId, String.valueOf(ticketBean.getInitiator_user_id()))) {
            if (ticketBean.getState() == 1) {
                wjbbAddBtn.setVisibility(View.VISIBLE);
                wjbbAddBtn.setText("撤销罚单");
                wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTicketActionCancel();
                    }
                });
            } else if (ticketBean.getState() == 2) {
                wjbbAddBtn.setVisibility(View.VISIBLE);
                wjbbAddBtn.setText("驳回申诉");
                wjbbAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejecting an appeal opens AppealActivity in mode 5.
                        AppealActivity.startActivity(TicketDetailActivity.this, ticketBean, 5);
                    }
                });

                // In state 2 the initiator's more menu offers cancellation (type 2).
                headView.setRightOneBtn(R.mipmap.ic_head_more, new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTopDialog(2);
                    }
                });
            } else {
                wjbbAddBtn.setVisibility(View.GONE);
                headView.setRightOneBtnGone();
            }
        }
    }

    /**
     * Type 1 builds a single "申诉" item and type 2 a single "撤销罚单" item; any other type gives an
     * empty menu. The list is rebuilt on each call, so check marks do not carry over between
     * openings.
     */
    private void showTopDialog(final int type) {
        final ArrayList<FilterItem> filterList = new ArrayList<>();
        if (type == 1) {
            filterList.add(new FilterItem("申诉", "", false));
        } else if (type == 2) {
            filterList.add(new FilterItem("撤销罚单", "", false));
        }
        WJPopWindow dialog = new WJPopWindow(this);
        dialog.setData(filterList, new WJOnSelectListener() {

            @Override
            public void onSelectItem(int position) {
                for (FilterItem item : filterList) {
                    item.setCheck(false);
                }

                filterList.get(position).setCheck(true);
                // The action is chosen by the item's name, not its position: an appeal opens
                // AppealActivity in mode 2, and cancellation goes through doTicketActionCancel.
                if ("申诉".equals(filterList.get(position).getName())) {
                    AppealActivity.startActivity(TicketDetailActivity.this, ticketBean, 2);
                } else if ("撤销罚单".equals(filterList.get(position).getName())) {
                    doTicketActionCancel();
                }
            }

            @Override
            public void onCancelItem(int position) {
            }
        });
        // The popup is anchored to the head's right button and shifted 30 dp to the left.
        dialog.show(headView.getRightOneBtn(), -DensityUtil.dp2px(this, 30.0F), 1);
    }

    // 撤销罚单
    private void doTicketActionCancel() {
        // Cancelling from the bottom button or from the menu both open AppealActivity in mode 3.
        AppealActivity.startActivity(this, ticketBean, 3);
    }

    /**
     * Loads one page of processing steps into the adapter, either replacing the list (TOP) or
     * appending to it, and updates which swipe directions stay enabled.
     */
    private void fetchListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipRefreshLayout.isRefreshing()) {
                mSwipRefreshLayout.setRefreshing(true);
            }
            params.put("page", "1");
        } else {
            // Advances the stored page, for example from "2" to "3"; failure paths call
            // previousPage to undo this step.
            int page = Integer.parseInt(params.get("page"));
            params.put("page", String.valueOf(page + 1));
        }
        // Set on every call because the paging params are reused between loads.
        params.put("ticket_id", String.valueOf(clueId));

        GeneralServiceBiz.getInstance(TicketDetailActivity.this).getTicketProgressList(params, new Observer<BaseResponse<BaseListResponseData<TicketProgress>>>() {
            @Override
            public void onCompleted() {
                mSwipRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A list failure toasts the message. The header and any entries already shown
                // stay in place.
                mSwipRefreshLayout.setRefreshing(false);
                if (direction != SwipyRefreshLayoutDirection.TOP) {
                    params.previousPage();
                }
                ToastView.showAutoDismiss(TicketDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<TicketProgress>> response) {
                // A failed next-page load rolls the page counter back so the same page is asked
                // for again. A relogin response is left out because the user is sent to the login
                // screen.
                if (direction != SwipyRefreshLayoutDirection.TOP && !Constants.RESPONSE_OK.equals(response.getCode())
                        && !Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    params.previousPage();
                }
                if (Constants.RESPONSE_OK.equals(response.getCode())) {

                    // The progress title shows once any list page loads.
                    tvTicketProgressTitle.setVisibility(View.VISIBLE);
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        completeAdapter.setNewData(response.getData().getList());
                    } else {
                        completeAdapter.addData(response.getData().getList());
                        completeAdapter.loadMoreComplete();
                    }
                    // Once the loaded row count equals the server total, only pull-down stays
                    // enabled. For example, with a total of 30, the first page of 24 leaves BOTH
                    // on, and after the second page brings 6 more only TOP remains.
                    if (completeAdapter.getData().size() == response.getData().getTotal()) {
                        mSwipRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // An empty step list gets the detail empty-state image and subtitle instead of
                    // an error.
                    if (completeAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(TicketDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_site_dynamic_detail";
    }

    /**
     * 罚单提交
     */
    private void submitData(final int eventType) {
        // A fresh params holds just the event type and ticket id, leaving the paging field alone.
        RequestParams params = new RequestParams();
        params.put("event_type", "" + eventType);
        params.put("ticket_id", "" + ticketBean.getId());
        GeneralServiceBiz.getInstance(this).submitTicketProgressCreate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(TicketDetailActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // On success the screen closes, and the posted OnTicketEvent tells subscribers
                    // such as the ticket list to reload.
                    finish();
                    // 通知罚单列表需要刷新
                    EventBus.getDefault().post(new OnTicketEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(TicketDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }


}
