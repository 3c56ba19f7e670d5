/*
 * Shows a paged feed of follow-up events from the crm and csr_order modules, with pull-to-refresh
 * at the top and load-more at the bottom driven by a start_time cursor taken from the last loaded
 * row. Row and child-view taps open detail, quote-list, customer or personnel screens, or trigger
 * likes, comments and an owner-visibility toggle; server replies are applied to the adapter's
 * DynamicBean objects in place. Rows on screen are reported as read after a configured delay
 * whenever scrolling stops, the page becomes visible or a top load finishes. EventBus subscribers,
 * registered from onCreate to onDestroy, copy like, comment, visibility and read changes made on
 * other screens into the matching rows.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.callback.OnUpdateOwnerOpenEvent;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.crm.adapter.ClueDynamicAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 跟进动态列表
 */
public class ClueDynamicListFragment extends AppBaseFragment {
    /**
     * Attached to the adapter as its empty view; getClueDynamicList switches it between net-error,
     * API-error and empty-content states.
     */
    private EmptyView emptyView;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rvList;
    private ClueDynamicAdapter clueDynamicAdapter;
    /**
     * While false, initDialogList returns an empty list, so the more menu carries no
     * owner-visibility entries.
     */
    private boolean showOwnerSee = false;
    /**
     * Shared list request parameters: getClueDynamicList adds or removes start_time on each call
     * and copies the keys into eventData for analytics.
     */
    private RequestParams params;
    /**
     * Analytics parameters sent with onPageEnd on each refresh, filled from the keys of params.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    /**
     * Created lazily on the first showReplyDialog call and reused for every later reply.
     */
    private WJReplyDialogFragment bottomDialog;

    private User userInfo;
    /**
     * Paging cursor holding the time of the adapter's last row after each successful load; it
     * stays empty until a load returns rows.
     */
    private String start_time = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_dynamic_list;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeResumeAndPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeResumeAndPause);
        // A read report is scheduled only when rows are already loaded, since an empty list has
        // nothing to mark.
        if (isVisibleToUser && clueDynamicAdapter.getData() != null && clueDynamicAdapter.getData().size() > 0) {
            sendReadEventDataDelay();
        }
    }

    @Override
    public String getPageId() {
        return "page_crm_follow_dynamic";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the three @Subscribe handlers get events for
        // the whole fragment lifetime, even while its view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initParams() {
        params = new RequestParams();
        // Every list request asks for 24 rows; start_time, when present, selects which page those
        // rows come from.
        params.put("page_size", "24");

        // likeSave uses this user to build the new LikeBean and to remove the user's own like by
        // bus_user_id.
        userInfo = LoginUtil.getUserInfo(mContext);
    }

    private void initHeadView(View view) {
        HeadView headView = view.findViewById(R.id.head_view);
        // Inside the main activity the title is left-aligned with no back button; in any other
        // host it is centred with a back arrow that finishes the host activity.
        if (getActivity() instanceof BaseMainActivity) {
            headView.setLeftTitle("跟进动态");
        } else {
            headView.setTitle("跟进动态");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        headView.setRightOneBtnVisible();
        headView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() { //顾客搜索
            @Override
            public void onClick(View v) {
                SearchClueDynamicPersonActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected void initView(View view) {
        initParams();
        initHeadView(view);

        swipyContainer = view.findViewById(R.id.swipy_container);
        rvList = view.findViewById(R.id.rv_list);

        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Runs before getClueDynamicList, so the analytics event carries the parameters
                // copied into eventData by the previous request.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                // TOP reloads the first page; BOTTOM fetches the page after start_time and appends
                // it.
                getClueDynamicList(direction);
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        clueDynamicAdapter = new ClueDynamicAdapter(getActivity());
        clueDynamicAdapter.setShowHeadSub(true);
        rvList.setAdapter(clueDynamicAdapter);

        emptyView = new EmptyView(mContext);
        // The adapter shows this view whenever its data list is empty.
        clueDynamicAdapter.setEmptyView(emptyView);

        clueDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes adapter data directly; numeric ids are turned into
                // strings by concatenating them with "".
                DynamicBean clueDynamicBean = clueDynamicAdapter.getData().get(position);

                ClueDynamicDetailActivity.startActivity(mContext, clueDynamicBean.getEvent_obj_id() + "",
                        "" + clueDynamicBean.getEvent_id(),
                        clueDynamicBean.getEvent_action(), clueDynamicBean.getModule(), clueDynamicBean.getCsr_customer_id() + "");
            }
        });

        // A touch on a row's image grid opens the same detail screen, with the same arguments, as
        // a tap on the row.
        clueDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int pos) {
                DynamicBean dynamicBean = clueDynamicAdapter.getData().get(pos);
                ClueDynamicDetailActivity.startActivity(mContext, dynamicBean.getEvent_obj_id() + "",
                        "" + dynamicBean.getEvent_id(),
                        dynamicBean.getEvent_action(), dynamicBean.getModule(),
                        dynamicBean.getCsr_customer_id() + "");
            }
        });

        clueDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击Child Item数据
                final DynamicBean clueDynamicBean = clueDynamicAdapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.iv_more) {  //三个小点
                    showMorePop(view, position);
                } else if (viewId == R.id.tv_comment_num) { //评论
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) { //点赞
                    //点赞动画
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_praise);
                    view.startAnimation(anim);

                    // The button stays disabled until likeSave's observer finishes or fails, so a
                    // second tap cannot start another request while one is pending.
                    view.setEnabled(false);
                    // The event id goes into likeSave's pos parameter and the row position into
                    // click_pos.
                    likeSave(view, clueDynamicBean.getEvent_id(), position);
                } else if (viewId == R.id.ll_pricestore && clueDynamicBean.getEventDataCrm() != null) { //报价单
                    DynamicEventDataCrm dynamicEventDataCrm = clueDynamicBean.getEventDataCrm();
                    String estateName = "";
                    if (clueDynamicBean.getEvent_data() != null && !TextUtils.isEmpty(dynamicEventDataCrm.getTitle())) {
                        estateName = dynamicEventDataCrm.getTitle();
                    }
                    PriceStoreListActivity.startActivity(mContext, dynamicEventDataCrm.getLast_price_id(), estateName);
                }
            }
        });

        clueDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int pos) {
                // add_user_id is a String parsed to int here; a non-numeric value throws
                // NumberFormatException.
                PersonnelCardActivity.startActivity(mContext, Integer.parseInt(clueDynamicAdapter.getItem(pos).getAdd_user_id()), 0);
            }
        });

        clueDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int replyPos, int fromPostion, int to_comment_id, String name) {
                // replyPos is the row position; name becomes the input hint and to_comment_id ties
                // the new comment to the one being answered.
                showReplyDialog(name, to_comment_id, replyPos);
            }

            @Override
            public void onClickMoreItem(int eventPostion) {
                final DynamicBean clueDynamicBean = clueDynamicAdapter.getData().get(eventPostion);

                ClueDynamicDetailActivity.startActivity(mContext, clueDynamicBean.getEvent_obj_id() + "",
                        "" + clueDynamicBean.getEvent_id(),
                        clueDynamicBean.getEvent_action(), clueDynamicBean.getModule(), clueDynamicBean.getCsr_customer_id() + "");

            }
        });
        // The first load starts 500 ms after view setup, from the TOP direction, which also turns
        // on the refresh spinner.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getClueDynamicList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);

        clueDynamicAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int pos) {
                // create_price rows open the quote list for their last price id; any other action
                // opens the customer profile by event_obj_id.
                if ("create_price".equals(clueDynamicAdapter.getData().get(pos).getEvent_action())) {
                    DynamicEventDataCrm dynamicEventDataCrm = clueDynamicAdapter.getData().get(pos).getEventDataCrm();
                    String estateName = "";
                    if (clueDynamicAdapter.getData().get(pos).getEvent_data() != null && !TextUtils.isEmpty(dynamicEventDataCrm.getTitle())) {
                        estateName = dynamicEventDataCrm.getTitle();
                    }
                    PriceStoreListActivity.startActivity(mContext, dynamicEventDataCrm.getLast_price_id(), estateName);
                } else {
                    CustomerProfileDetailActivity.startActivity(mContext, clueDynamicAdapter.getData().get(pos).getEvent_obj_id() + "");
                }
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling comes to rest, a delayed read report is scheduled for the
                // rows then on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendReadEventDataDelay();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement calls RxTimer.cancel() and hides the keyboard, so the read
                // timer started at the last idle state is stopped while the list is still moving.
                if (Math.abs(dy) > 0) {
                    RxTimer.cancel();
                    //关闭键盘
                    InputMethodUtils.hide(mContext);
                }

            }
        });
    }

    /**
     * Builds the menu from initDialogList, then places the popup below the anchor if it fits under
     * it on screen, otherwise lifts it further up.
     */
    private void showMorePop(View view, int pos) {

        final WJDynamicPopWindow wjDynamicPopWindow = new WJDynamicPopWindow(getActivity());
        wjDynamicPopWindow.setData(initDialogList(pos));
        wjDynamicPopWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {


            @Override
            public void onClickItem(String name) {

                if (name.equals("业主可见")) {
                    setDiaryHideOrVisible(pos, 1);

                } else if (name.equals("业主不可见")) {

                    setDiaryHideOrVisible(pos, 0);
                }
                // The list is redrawn as soon as an entry is chosen, before the server replies;
                // setDiaryHideOrVisible redraws again after a successful reply.
                clueDynamicAdapter.notifyDataSetChanged();
            }
        });
        wjDynamicPopWindow.init();

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int screenHeight = ActivityUtil.getScreenHeight(mContext);
        int popHeight = wjDynamicPopWindow.getPopHeight();

        // dis is the screen space left under the anchor's top edge after the popup height. For
        // example, screen 1920, anchor y 1500, popup 300 gives dis 120, so offset -15; anchor y
        // 1700 gives -80, so offset -110.
        int dis = screenHeight - location[1] - popHeight;
        wjDynamicPopWindow.setVisib(dis > 0);
        if (dis > 0) {
            wjDynamicPopWindow.show(view, 0, -15);
        } else {
            wjDynamicPopWindow.show(view, 0, -110);
        }
    }

    /**
     * 显示点击more标题
     */
    private List<MoreBean> initDialogList(int pos) {
        // Holds at most one entry, offering the opposite of the row's state: is_open_owner 0 gives
        // "业主可见", any other value gives "业主不可见".
        List<MoreBean> list = new ArrayList();
        DynamicBean dynamicBean = clueDynamicAdapter.getData().get(pos);
        if (showOwnerSee) {
            if (dynamicBean.getIs_open_owner() == 0) {
                list.add(new MoreBean("业主可见"));
            } else {
                list.add(new MoreBean("业主不可见"));
            }
        }
        return list;
    }



    /**
     * 跟进动态设为已读
     */
    private void sendReadEventDataDelay() {
        // A timer starts only when the self_config reply and its dict are present and
        // page_time_in_open is true; page_time_in is the value passed to RxTimer.timer.
        ConfigUtils.getInstance().getConfigByColumn(mContext,"self_config", new ICallBack() {

            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean sysConfig = clueConfig.getDict();
                    if (sysConfig.getPage_time_in_open()) {
                        RxTimer.timer(sysConfig.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long number) {
                                // When the timer fires, SendReadEventData waits a further 500 ms
                                // before reading which rows are visible.
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });

    }

    private void SendReadEventData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Exceptions from this block are caught and ignored, so a failed attempt sends
                // nothing and leaves the rows' read flags as they were.
                try {
                    final int first = ((LinearLayoutManager) rvList.getLayoutManager()).findFirstVisibleItemPosition();
                    // last is an exclusive bound: last visible position minus header and footer
                    // count, plus one. With no headers or footers and rows 0 to 5 visible, last is
                    // 6 and the loop covers 0 to 5; one header makes it 5.
                    final int last = ((LinearLayoutManager) rvList.getLayoutManager()).findLastVisibleItemPosition() - (clueDynamicAdapter.getHeaderLayoutCount() + clueDynamicAdapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> params = new HashMap<>();
                    List<String> crmFollowEventids = new ArrayList<>();
                    List<String> newEventIds = new ArrayList<>();
                    for (int i = first; i < last; i++) {
                        DynamicBean dynamicBean = clueDynamicAdapter.getData().get(i);
                        // A row counts as unread when it has no ex_options or its is_read is not
                        // 1; crm rows go under key "9", rows from any other module under "10".
                        if (dynamicBean.getEx_options() == null || dynamicBean.getEx_options().getIs_read() != 1) {
                            if ("crm".equals(clueDynamicAdapter.getData().get(i).getModule())) {
                                crmFollowEventids.add("" + clueDynamicAdapter.getData().get(i).getEvent_id());
                            } else {
                                newEventIds.add("" + clueDynamicAdapter.getData().get(i).getEvent_id());
                            }
                        }
                    }

                    // Each key is added only when its list is non-empty; if both lists are empty,
                    // an empty map is still passed to SendReadEvent.
                    if (crmFollowEventids.size() > 0) {
                        params.put("9", crmFollowEventids);
                    }

                    if (newEventIds.size() > 0) {
                        params.put("10", newEventIds);
                    }
                    new SendReadEvent(mContext, params).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Marks every row in the range that has ex_options read, including rows
                            // that were already read before this report.
                            for (int i = first; i < last; i++) {
                                if (clueDynamicAdapter.getData().get(i).getEx_options() != null) {
                                    clueDynamicAdapter.getData().get(i).getEx_options().setIs_read(1);
                                }
                            }
                            clueDynamicAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * 设置业主是否可见
     */
    private void setDiaryHideOrVisible(final int pos, final int type) {
        // The loading dialog is dismissed in both onCompleted and onError, so it closes however
        // the request ends.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        RequestParams params = new RequestParams();
        // pos is the row position captured when the more menu was opened; the request carries that
        // row's event, module and customer.
        params.put("event_id", "" + clueDynamicAdapter.getItem(pos).getEvent_id());
        params.put("is_open_owner", "" + type);
        params.put("module", clueDynamicAdapter.getItem(pos).getModule());
        params.put("csr_customer_id", "" + clueDynamicAdapter.getItem(pos).getCsr_customer_id());
        GeneralServiceBiz.getInstance(mContext).submitAppEventOwnerVisible(params, new Observer<BaseResponse>() {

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
                // On success the local flag is flipped from its current value instead of being set
                // to type; the two match when the row has not changed since the menu opened.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    //更新列表图标
                    clueDynamicAdapter.getData().get(pos).setIs_open_owner(clueDynamicAdapter.getData().get(pos).getIs_open_owner() == 1 ? 0 : 1);
                    clueDynamicAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());

                    // A re-login reply shows the server message and then forces the user back to
                    // the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * 跟进动态列表
     */
    private void getClueDynamicList(final SwipyRefreshLayoutDirection direction) {
        // TOP shows the spinner unless a swipe already did and drops start_time to get the first
        // page; any other direction sends the stored start_time as the cursor.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            params.remove("start_time");
        } else {
            params.put("start_time", start_time);
        }

        // Copied before the two action filters are put below, but those keys stay in params, so
        // from the second call on eventData includes them as well.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        params.put("crm_event_actions", "tsk_next");
        params.put("order_event_actions", "create_price");
        // One request covers both modules, with crm events filtered by crm_event_actions and order
        // events by order_event_actions.
        DynamicManager.getInstance().getAppEventList(mContext, "crm,csr_order", params, new Observer<BaseResponse<List<DynamicBean>>>() {

            @Override
            public void onCompleted() {
                // onCompleted and onError both stop the spinner, so it clears however the request
                // ends.
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // Processes the event data of a non-empty page before the adapter receives
                        // the rows.
                        DynamicManager.getInstance().handlerEventDataScm(response);
                    }
                    //加载数据
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A TOP load replaces the whole list and schedules a read report only if
                        // the fragment is visible to the user.
                        clueDynamicAdapter.setNewData(response.getData());
                        if (getUserVisibleHint()) {
                            sendReadEventDataDelay();
                        }
                    } else {
                        if (response.getData() != null) {
                            // A null page on load-more leaves the list unchanged but still ends
                            // the load-more state.
                            clueDynamicAdapter.addData(response.getData());
                        }
                        clueDynamicAdapter.loadMoreComplete();

                    }
                    if (clueDynamicAdapter.getData().size()>0){
                        // The cursor is the time of the last row in the whole list; if a page ends
                        // at time T, the next bottom pull sends start_time=T.
                        start_time = clueDynamicAdapter.getData().get(clueDynamicAdapter.getData().size()-1).getTime();
                    }

                    if (response.getData() == null || response.getData().size() == 0) {
                        // An empty page leaves only pull-down refresh; any non-empty page, even
                        // one shorter than 24 rows, enables both directions again.
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // Empty-state styling is applied only when the whole list is empty, not when
                    // just the latest page is.
                    if (clueDynamicAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void likeSave(final View iv, final int pos, final int click_pos) {

        final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(click_pos);
        // create_price rows are sent under the csr_order module and all other rows under crm;
        // submitComment chooses the module the same way.
        String module = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action()) ? "csr_order" : "crm";
        DynamicManager.getInstance().likeSave(mContext, module, pos, clueDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {

            @Override
            public void onCompleted() {
                iv.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                iv.setEnabled(true);

            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    //更新列表图标
                    //更新评论点赞列表
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    // bus_user_id is parsed to int for both adding and cancelling; a non-numeric
                    // value throws NumberFormatException.
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    // Uses is_like as held when the reply arrives: 0 appends the user's LikeBean,
                    // any other value removes the like with the user's id.
                    if (clueDynamicBean.getIs_like() == 0) {
                        clueDynamicBean.addLike(likeBean);
                    } else {
                        clueDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    clueDynamicAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * 显示评论处理
     */
    private void showReplyDialog(String name, final int to_comment_id, final int from_postion) {
        // The single dialog is reused, and each call sets a new callback, so submitted text goes
        // to the comment and row given in this latest call.
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getActivity().getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(name);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String string) {
                // to_comment_id is 0 when opened from the comment count, or the id of the comment
                // being answered when opened from a reply.
                submitComment(to_comment_id, string, from_postion);
            }
        });
    }

    /**
     * 评论
     */
    private void submitComment(int to_comment_id, String comment, int from_postion) {
        final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(from_postion);
        String moduleName = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action()) ? "csr_order" : "crm";
        // Only the success callback is handled; the returned comment is added to the DynamicBean
        // captured at submit time.
        DynamicManager.getInstance().submitComment(mContext, moduleName, clueDynamicBean.getEvent_id(), to_comment_id, clueDynamicBean.getCsr_customer_id(), comment, new IDynamicBack() {

            @Override
            public void returnCommentBean(CommentBean commentBean) {
                clueDynamicBean.addComment(to_comment_id, commentBean);
                clueDynamicAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 业主是否可见
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOwnerOpenEvent(OnUpdateOwnerOpenEvent ownerOpenEvent) {
        // Every row whose event_id equals the event's dynamic id is updated, with a redraw after
        // each match.
        for (DynamicBean commentBean : clueDynamicAdapter.getData()) {
            if (commentBean.getEvent_id() == ownerOpenEvent.getDynamic_id()) {
                commentBean.setIs_open_owner(ownerOpenEvent.getIsShowOwner());
                clueDynamicAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 同步评论点赞处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike event) {
        DynamicBean clueDynamicBean = event.getClueDynamicBean();
        for (DynamicBean commentBean : clueDynamicAdapter.getData()) {
            if (commentBean.getEvent_id() == clueDynamicBean.getEvent_id()) {
                // Like and comment lists are copied only into rows that already have ex_options,
                // while is_like is copied to every matching row.
                if (commentBean.getEx_options() != null) {
                    commentBean.getEx_options().setLike_list(clueDynamicBean.getEx_options().getLike_list());
                    commentBean.getEx_options().setComment_list(clueDynamicBean.getEx_options().getComment_list());
                }
                commentBean.setIs_like(clueDynamicBean.getIs_like());
                clueDynamicAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 跟进动态已读处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent event) {
        // Ids are compared as strings; matching rows without ex_options are skipped, and the list
        // is redrawn even when nothing matched.
        for (int i = 0; i < clueDynamicAdapter.getData().size(); i++) {
            DynamicBean commentBean = clueDynamicAdapter.getData().get(i);
            if ((String.valueOf(commentBean.getEvent_id())).equals(event.getDynamicId()) && commentBean.getEx_options() != null) {
                commentBean.getEx_options().setIs_read(1);
            }
        }
        clueDynamicAdapter.notifyDataSetChanged();
    }
}
