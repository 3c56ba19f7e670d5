/*
 * Shows a paged list of dynamic event records in a pull-to-refresh RecyclerView, and lets the user
 * like them, comment on them and open them. initView wires adapter listeners that send clicks to
 * the detail, project, record and personnel screens. getSiteDynamicList fetches pages through
 * DynamicManager: a top refresh replaces the data, a bottom load appends to it, and start_time
 * carries the last item's time as the paging cursor. After a top refresh while the fragment is
 * visible, a configured timer collects visible unread items, reports them through SendReadEvent
 * and marks them read, while like, comment and EventBus results patch the in-memory beans
 * directly.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.SiteDynamicAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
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
 * 跟进动态 basic fragment
 */
public class SiteRecordDynamicFragment extends AppBaseFragment {

    /**
     * Package-private and assigned in initView; SendReadEventData reads its LinearLayoutManager to
     * find the visible rows.
     */
    RecyclerView rvList;

    private EmptyView emptyView;
    private RequestParams params;
    private SiteDynamicAdapter siteDynamicAdapter;
    /**
     * Both are overwritten on each read-report pass; lastVisibleItem is used as an exclusive upper
     * bound for the item loop.
     */
    private int firstVisibleItem = 0, lastVisibleItem = 0;
    /**
     * Paging cursor sent as start_time on bottom loads; a top refresh sends an empty value
     * instead, and each successful response resets it to the last loaded item's time.
     */
    private String start_time = "";
    /**
     * Created lazily and reused for every reply, so its text callback is replaced on each
     * showReplyDialog call.
     */
    private WJReplyDialogFragment bottomDialog;
    private User userInfo;

    /**
     * Read from the fragment arguments; only a non-empty value is added to the request as a
     * filter.
     */
    private String add_user_id;
    private SwipyRefreshLayout mSwipyRefreshLayout;

    @Override
    public String getPageId() {
        return "page_site_dynamic";
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            int size = siteDynamicAdapter.getData() != null ? siteDynamicAdapter.getData().size() : 0;
            // 切换到TAB刷新数据
            if (siteDynamicAdapter == null || siteDynamicAdapter.getData() == null || siteDynamicAdapter.getData().size() == 0) {
                // The first load is deferred by 500 ms through postDelayed rather than run
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSiteDynamicList(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {
        // Must run before any request, because getSiteDynamicList writes its cursor and action
        // keys into the params map built here.
        initParams();
        mSwipyRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Reports the page end with the eventData of the previous request, because
                // getSiteDynamicList only refreshes eventData after this call.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                // The swipe direction chooses the mode: TOP reloads from the start, and any other
                // direction pages on from start_time.
                getSiteDynamicList(direction);
            }
        });

        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        siteDynamicAdapter = new SiteDynamicAdapter();
        rvList.setAdapter(siteDynamicAdapter);
        emptyView = new EmptyView(mContext);
        // The adapter displays this view only while it has no data, and getSiteDynamicList later
        // switches its image, subtitle or error state.
        siteDynamicAdapter.setEmptyView(emptyView);
        siteDynamicAdapter.setShowDateLine(false);
        siteDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens progress detail with the event id, type and customer id converted to
                // strings, plus the event action.
                ProgressDetailActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getId()+"",
                        siteDynamicAdapter.getItem(position).getEventDataPm().getType()+"",
                        siteDynamicAdapter.getItem(position).getCsr_customer_id()+"",
                        siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });
        // 点击楼盘名称，到楼盘详情页面
        siteDynamicAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int buildId) {
                // The int received is used as an adapter position, and the project id is read from
                // the item at that position.
                SiteDetailActivity.startActivity(mContext, siteDynamicAdapter.getItem(buildId).getEventDataPm().getProject_id());
            }
        });
        siteDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Read before branching on the view id; the praise branch uses its id for the like
                // request.
                SiteProcessBean data = siteDynamicAdapter.getItem(position).getEventDataPm();
                int viewId = view.getId();
                if (viewId == R.id.tv_comment_num) {//评论
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {//点赞
                    view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_praise));
                    // Disabled so repeated taps can't send several like requests; the observer in
                    // likeSave turns it back on in onCompleted or onError.
                    view.setEnabled(false);
                    likeSave(view, data.getId(), position);
                } else if (viewId == R.id.ll_site_progress_record_sheet) {
                    SiteProcessBean data2 = siteDynamicAdapter.getData().get(position).getEventDataPm();
                    // Opens the record screen with the record's refer id and project id, the
                    // "from_node" tag and false.
                    RecordInfoActivity.startActivity(mContext, String.valueOf(data2.getRefer_id()), String.valueOf(data2.getProject_id()), "from_node", false);
                }
            }
        });
        // 回复item点击
        siteDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int pos, int subIndex, int toCommentId, String replyName) {
                // The tapped comment's id becomes the reply target and its author's name becomes
                // the input hint.
                showReplyDialog(replyName, toCommentId, pos);
            }

            @Override
            public void onClickMoreItem(int position) {
                ProgressDetailActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getId()+"",
                        siteDynamicAdapter.getItem(position).getEventDataPm().getType()+"",
                        siteDynamicAdapter.getItem(position).getCsr_customer_id()+"",
                        siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });
        // 点击头像，进入详情
        siteDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                SiteProcessBean data = siteDynamicAdapter.getItem(position).getEventDataPm();
                // Items whose source is 5 open the card in mode 1 with the node's supplier id;
                // every other source opens it in mode 0.
                if (data.getSource() == 5) {
                    PersonnelCardActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getCmp_add_user(), 1, data.getNode().getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getCmp_add_user(), 0);
                }
            }
        });
        // 点击九宫格的空白位置
        siteDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getId()+"",
                        siteDynamicAdapter.getItem(position).getEventDataPm().getType()+"",
                        siteDynamicAdapter.getItem(position).getCsr_customer_id()+"",
                        siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any vertical movement, in either direction, hides the soft keyboard.
                int abs = Math.abs(dy);
                if (abs > 0) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });

    }

    /**
     * 按配置延时发送已读数据
     */
    private void sendReadEventDataDelay() {
        // Fetches the "self_config" settings asynchronously; the read report is scheduled only
        // when a dictionary is present and page_time_in_open is true, with page_time_in as the
        // timer value.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean dictBean = clueConfig.getDict();
                    if (dictBean.getPage_time_in_open()) {
                        RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long seconds) {
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 发送已读消息数据
     */
    private void SendReadEventData() {
        // Waits a further 500 ms after the timer fires before measuring which rows are on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown during the pass ends it without sending a report.
                try {
                    // 获取屏幕上可见的item
                    final int firstVisibleItemPosition = ((LinearLayoutManager) rvList.getLayoutManager()).findFirstVisibleItemPosition();
                    // Visible positions are adjusted by the header and footer counts and made
                    // exclusive; for example, with rows 2 to 7 visible and no header or footer,
                    // lastItem is 7 - 0 + 1 = 8, so the loop covers 2 through 7.
                    final int lastItem = ((LinearLayoutManager) rvList.getLayoutManager()).findLastVisibleItemPosition() - (siteDynamicAdapter.getHeaderLayoutCount() + siteDynamicAdapter.getFooterLayoutCount()) + 1;
                    lastVisibleItem = lastItem;
                    firstVisibleItem = firstVisibleItemPosition;
                    Map<String, List<String>> mapEventId = new HashMap<>();
                    List<String> log = new ArrayList<>();
                    List<String> quote = new ArrayList<>();
                    // Collects every visible bean, read or not, so the callback can mark exactly
                    // this pass's rows.
                    final List<DynamicBean> readItems = new ArrayList<>();
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        DynamicBean dynamicBean = siteDynamicAdapter.getData().get(i);
                        readItems.add(dynamicBean);
                        // Items already flagged as read add no id, but they stay in readItems.
                        if (dynamicBean.getEx_options() != null && dynamicBean.getEx_options().getIs_read() == 1) {
                            continue;
                        } else {
                            // Event type 4 ids go to the quote list and all other types go to the
                            // log list.
                            if (siteDynamicAdapter.getData().get(i).getEventDataPm().getType() == 4) {
                                quote.add(siteDynamicAdapter.getData().get(i).getEventDataPm().getId() + "");
                            } else {
                                log.add(siteDynamicAdapter.getData().get(i).getEventDataPm().getId() + "");
                            }
                        }
                    }
                    // A key is added only when its list is non-empty, so the map is empty when
                    // every visible row is already read.
                    if (log.size() > 0) {
                        mapEventId.put("4", log);
                    }
                    if (quote.size() > 0) {
                        mapEventId.put("5", quote);
                    }
                    // The listener is attached after construction, and marking rows read waits
                    // until SendReadEvent invokes sendRead.
                    SendReadEvent sendReadEvent = new SendReadEvent(mContext, mapEventId);
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // The items are this pass's own, captured when the ids were collected.
                            // Every one is marked read, including those skipped above.
                            for (DynamicBean readItem : readItems) {
                                // Beans without ex_options have no read flag to set and are left
                                // unchanged.
                                if (readItem.getEx_options() != null) {
                                    readItem.getEx_options().setIs_read(1);
                                }
                            }
                            siteDynamicAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }, 500);
    }

    private void initParams() {
        params = new RequestParams();
        // Each page asks for 24 records; the value is sent as a string.
        params.put("page_size", "24");
        // Captured once here; likeSave reads its nickname and user id when building the local like
        // entry.
        userInfo = LoginUtil.getUserInfo(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            add_user_id = bundle.getString("add_user_id");
            if (!TextUtils.isEmpty(add_user_id)) {
                params.put("add_user_id", add_user_id);
            }
        }
    }

    /**
     * 跟进动态 网络请求
     *
     * @param direction
     */
    private void getSiteDynamicList(final SwipyRefreshLayoutDirection direction) {
        // A top refresh shows the spinner if it isn't already showing and clears start_time so the
        // first page is fetched; other directions send the saved cursor.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("start_time", "");
        } else {
            params.put("start_time", start_time);
        }

        // Copies the request keys into eventData for analytics; on the first call pm_event_actions
        // isn't in params yet, and later calls include it because params keeps it.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        // params is shared across calls and mutated in place, so every request carries the same
        // filter and page size plus the latest cursor.
        params.put("pm_event_actions", "pm_form");
        //调用接口
        Observer<BaseResponse<List<DynamicBean>>> observer = new Observer<BaseResponse<List<DynamicBean>>>() {

            @Override
            public void onCompleted() {
                // Both the completion and error paths stop the spinner, so it is cleared whether
                // or not the request succeeds.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // The network error state shows through the empty view, which is visible only
                // while the adapter has no items.
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // DynamicManager processes a non-empty response before the adapter receives
                    // it, so the adapter only sees data that has passed through this step.
                    if (response.getData().size() > 0) {
                        DynamicManager.getInstance().handlerEventDataPm(response);
                    }
                    if (direction == SwipyRefreshLayoutDirection.TOP) { //下拉刷新
                        siteDynamicAdapter.setNewData(response.getData());
                        // Read reporting starts only after a top refresh while the fragment is
                        // visible to the user; bottom loads never schedule it.
                        if (getUserVisibleHint()) {
                            sendReadEventDataDelay();
                        }
                    } else { //上拉加载
                        // Appends the new page below the existing items instead of replacing them.
                        siteDynamicAdapter.addData(response.getData());
                        siteDynamicAdapter.loadMoreComplete();
                    }
                    // 记录最后一条的时间，用于加载下一页
                    if (siteDynamicAdapter.getData().size() > 0) {
                        // For example, after a first page of 24 items the cursor becomes the 24th
                        // item's time, and the next bottom load sends that value.
                        start_time = siteDynamicAdapter.getData().get(siteDynamicAdapter.getData().size() - 1).getTime();
                    }
                    if (response.getData() == null || response.getData().size() == 0) {
                        // An empty page restricts swiping to TOP, which stops further paging; any
                        // non-empty page re-enables BOTH directions.
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // The placeholder is set only when the adapter is still empty after the merge,
                    // so a failed or empty bottom load keeps the loaded list on screen.
                    if (siteDynamicAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("\u6682\u65e0\u52a8\u6001");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    /* 退出登录 */
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    // On a relogin code, the server's message is toasted and then the user is
                    // forced out to the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // The no-permission code and any other unrecognised code both show the server
                    // description in the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        };
        // Requests the "pm" event list with the shared params, and the observer above handles the
        // result.
        DynamicManager.getInstance().getAppEventList(mContext.getApplicationContext(), "pm", params, observer);
    }

    /**
     * 点赞
     */
    private void likeSave(final View view, int id, final int position) {
        // The bean is captured by position when the request starts, and the response updates that
        // same object.
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(position);
        Observer<BaseResponse> observer = new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    // Builds the local like entry from the cached user; the bus user id must be
                    // numeric text, or Integer.parseInt throws a NumberFormatException inside
                    // onNext.
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));

                    // The local state toggles on the current is_like value: 0 adds the user's
                    // like, and any other value removes the like matching the user id.
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    // The whole list is redrawn, so the like count and state of the changed row
                    // are shown again.
                    siteDynamicAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    /* 退出登录 */
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        };
        // Sends the event data id from the tapped item, together with that item's customer id.
        DynamicManager.getInstance().likeSave(mContext.getApplicationContext(), "pm", id, siteDynamicBean.getCsr_customer_id(), observer);
    }

    /**
     * 对话框
     *
     * @param replyName
     */
    private void showReplyDialog(String replyName, final int to_comment_id, final int position) {
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        // Shown first, then given the hint and a callback bound to this call's target, so only the
        // latest reply target receives the entered text.
        bottomDialog.show(getFragmentManager(), "bottom");
        bottomDialog.setEtHint(replyName);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {

            @Override
            public void backText(String text) {

                // From the comment button the target is 0 with an empty hint, which posts a
                // top-level comment; from a reply item it is the tapped comment's id.
                submitComment(to_comment_id, text, position);
            }
        });
    }

    /**
     * 提交反馈评论
     */
    private void submitComment(final int to_comment_id, String content, final int position) {
        // Captured by position before the dialog result arrives, so the new comment is attached to
        // this bean.
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(position);
        IDynamicBack dynamicBack = new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean commentBean) {
                // The new comment is attached under to_comment_id, and the list is redrawn to show
                // it.
                siteDynamicBean.addComment(to_comment_id, commentBean);
                siteDynamicAdapter.notifyDataSetChanged();
            }
        };
        // Comments are keyed by the item's event_id, while likes use the event data id.
        DynamicManager.getInstance().submitComment(mContext, "pm", siteDynamicBean.getEvent_id(), to_comment_id, siteDynamicBean.getCsr_customer_id(), content,dynamicBack);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so updateCommentLike receives
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新评论数据
     * @param updateLike
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike updateLike) {
        // Runs on the main thread and matches rows by event data id; each match gets the like and
        // comment lists only when ex_options exists, but is_like is always copied, and the list is
        // redrawn once per match.
        final SiteProcessBean siteProcessBean = updateLike.getSiteProcessBean();
        for (DynamicBean dynamicBean : siteDynamicAdapter.getData()) {
            if(dynamicBean.getEventDataPm().getId()==siteProcessBean.getId()){
                if (dynamicBean.getEx_options() != null) {
                    dynamicBean.getEx_options().setLike_list(siteProcessBean.getLike_list());
                    dynamicBean.getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                dynamicBean.setIs_like(siteProcessBean.getIs_like());
                siteDynamicAdapter.notifyDataSetChanged();
            }
        }
    }
}
