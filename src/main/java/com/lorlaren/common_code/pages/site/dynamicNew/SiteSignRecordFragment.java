/*
 * Shows a paged list of patrol events, requested through DynamicManager with pm_event_actions set
 * to "pm_patrol" and optionally narrowed by an "add_user_id" argument. A top pull reloads from an
 * empty start_time, and a bottom pull sends the time of the last loaded item so the server returns
 * the following page. Taps open detail, personnel or site screens, while the praise and comment
 * buttons post through DynamicManager and then patch the adapter's beans in place. When the list
 * stops scrolling or becomes visible, a configured timer reports unread visible items as read.
 * EventBus events, subscribed from onCreate to onDestroy, update likes, comments and read flags on
 * matching items.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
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
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.InspectionAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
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

//巡场签到记录
public class SiteSignRecordFragment extends AppBaseFragment {

    /**
     * One request object is reused for every page load: initParams sets page_size and add_user_id
     * once, and getInspectionListData overwrites start_time and pm_event_actions on each call.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    /**
     * Every listener, callback and EventBus handler reads and mutates this adapter's data list, so
     * they all see the same DynamicBean objects.
     */
    private InspectionAdapter adapter;
    private RecyclerView recyclerView;
    private HeadView mHeadView;
    /**
     * Loaded once in initParams; likeSave builds the LikeBean from its nickname and bus_user_id.
     */
    private User userInfo;
    /**
     * Created on first use by showReplyDialog and reused for every later reply.
     */
    private WJReplyDialogFragment bottomDialog;
    /**
     * Attached once in initView; getInspectionListData switches it between the empty state,
     * network error and API error content.
     */
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {
        // Must run before any request, because getInspectionListData writes into params.
        initParams();
        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // TOP reloads the first page and BOTTOM appends the next one. The analytics page is ended
        // with the eventData filled by the previous request, and the new request then refills
        // eventData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getInspectionListData(direction);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Starts without data; the first getInspectionListData call supplies the list through
        // setNewData.
        adapter = new InspectionAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Prefixing "" turns the numeric id, type and customer id into strings. The same
                // four values are passed from the reply-list "more" click and from the image-grid
                // touch.
                ProgressDetailActivity.startActivity(mContext, "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordFragment.this.adapter.getItem(position).getEvent_action());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is resolved before the branch so the praise branch can pass its id to
                // likeSave.
                final SiteProcessBean item = SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm();
                int viewId = view.getId();
                if (viewId == R.id.tv_comment_num) {
                    // A comment from the list button has an empty hint and sends 0 as
                    // to_comment_id.
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {
                    view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_praise));
                    // Disabling the button blocks repeat taps while the request runs; likeSave's
                    // observer re-enables it in onCompleted or onError.
                    view.setEnabled(false);
                    likeSave(view, item.getId(), position);
                } else if (viewId == R.id.iv_more) {

                }
            }
        });
        adapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int position, int groupPosition, int childPosition, String content) {
                // Tapping an existing reply shows its text as the hint and passes childPosition as
                // to_comment_id, so submitComment attaches the new comment under that value.
                showReplyDialog(content, childPosition, position);
            }

            @Override
            public void onClickMoreItem(int position) {
                ProgressDetailActivity.startActivity(mContext, "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordFragment.this.adapter.getItem(position).getEvent_action());
            }
        });
        adapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // Opens the personnel card for the event's cmp_add_user, passing 0 as the second
                // argument.
                PersonnelCardActivity.startActivity(mContext, adapter.getItem(position).getEventDataPm().getCmp_add_user(), 0);
            }
        });
        adapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                // Opens the site detail for the event's project_id.
                SiteDetailActivity.startActivity(mContext, adapter.getItem(position).getEventDataPm().getProject_id());
            }
        });
        adapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(mContext, "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordFragment.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordFragment.this.adapter.getItem(position).getEvent_action());
            }
        });
        emptyView = new EmptyView(mContext);
        // The adapter shows this view whenever its data is empty.
        adapter.setEmptyView(emptyView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState - 新的滚动状态
                if(newState == 0) {
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement hides the soft keyboard, so the reply input does not stay
                // over a scrolling list.
                if (Math.abs(dy)>0){
                    //隐藏键盘
                    InputMethodUtils.hide(mContext);
                }
            }
        });

    }

    /**
     * 标识可见条目为已读，延时500ms
     */
    private void SendReadEventData() {
        // Waits 500 ms after the configured timer fires before reading the visible range. The
        // total delay is therefore page_time_in plus this half second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();//屏幕中第一个可见子项的position
                    // End is exclusive and drops the header and footer counts. Example: first
                    // visible 2, last visible 6, no header or footer gives end 7 and items 2 to 6;
                    // with one header the end is 6 and items 2 to 5.
                    final int mRvCount = linearLayoutManager.findLastVisibleItemPosition() - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;//可见范围的结束位置（不含）
                    Map<String, List<String>> eventMap = new HashMap<>();
                    List<String> dynamicIdList = new ArrayList<>();
                    final List<DynamicBean> visibleItems = new ArrayList<>();
                    // All visible beans are kept for marking, but only ids that are not yet read
                    // go into the request. A bean with no ex_options counts as unread.
                    for (int i = firstVisibleItem; i < mRvCount; i++) {
                        visibleItems.add(adapter.getData().get(i));
                        if (adapter.getData().get(i).getEx_options() == null || adapter.getData().get(i).getEx_options().getIs_read() != 1) {
                            dynamicIdList.add("" + adapter.getData().get(i).getEventDataPm().getId());
                        }
                    }
                    // The id list goes under key "5" and is sent even when it is empty.
                    eventMap.put("5", dynamicIdList);
                    // The listener runs only after SendReadEvent reports back, so local read flags
                    // change only after the report is made.
                    new SendReadEvent(mContext, eventMap).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Marks the items this run reported. Items without ex_options were
                            // still sent but are never marked here.
                            for (DynamicBean visibleItem : visibleItems){
                                if (visibleItem.getEx_options() != null) {
                                    visibleItem.getEx_options().setIs_read(1);
                                }
                            }
                            // One redraw covers all beans marked in this run.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }catch (Exception e){}
            }
        },500);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // On becoming visible, a list that already has items starts the read timer, and an empty
        // list schedules a first-page load 500 ms later.
        if (isVisibleToUser){
            if (adapter.getData() != null && adapter.getData().size()>0){
                sendReadEventDataDelay();
            }
            if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInspectionListData(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }
        }else {
            // When the page is hidden, RxTimer.cancel is called; it is the counterpart of the
            // RxTimer.timer started in sendReadEventDataDelay.
            RxTimer.cancel();
        }
    }

    private void sendReadEventDataDelay() {
        // Reads the "self_config" column. The timer is scheduled only when the config and its dict
        // exist and page_time_in_open is true; otherwise nothing is reported.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configBean) {
                if (configBean != null && configBean.getDict() != null){
                    final ClueConfig.DictBean dictBean = configBean.getDict();
                    if (dictBean.getPage_time_in_open()){
                        // After page_time_in elapses, SendReadEventData runs and adds its own 500
                        // ms wait.
                        RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
                            @Override
                            public void doNext(long number) {
                                SendReadEventData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Paging cursor: the time of the last item in the adapter. An empty value means the request is
     * for the first page.
     */
    private String start_time = "";

    /**
     * 初始化参数
     */
    private void initParams() {
        params = new RequestParams();
        // Each page asks for 24 items.
        params.put("page_size", "24");

        userInfo = LoginUtil.getUserInfo(mContext);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments bundle, add_user_id is not set at all. With a bundle that lacks
            // the key, getString returns null and that null is put.
            String add_user_id = bundle.getString("add_user_id");
            params.put("add_user_id", add_user_id);
        }
    }

    private void showReplyDialog(String hint, final int to_comment_id, final int position) {
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        // The dialog is shown first and then gets its hint and callback. Each call replaces the
        // callback, so it captures the latest position and to_comment_id.
        bottomDialog.show(getFragmentManager(), "bottom");
        bottomDialog.setEtHint(hint);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String contentReply) {
                submitComment(to_comment_id, contentReply, position);
            }
        });
    }

    private void submitComment(final int to_comment_id, final String contentReply, final int position) {
        // The bean is looked up by position when the text is submitted, not when the dialog
        // opened.
        final DynamicBean siteDynamicBean = adapter.getItem(position);
        DynamicManager.getInstance().submitComment(mContext, "pm", siteDynamicBean.getEvent_id(), to_comment_id, siteDynamicBean.getCsr_customer_id(), contentReply, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean commentBean) {
                // The returned CommentBean is added under the same to_comment_id that was sent,
                // and the list is redrawn.
                siteDynamicBean.addComment(to_comment_id, commentBean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void likeSave(final View view, int id, final int position) {
        final DynamicBean siteDynamicBean = adapter.getItem(position);
        // The application context is passed to the request, while the response handling below uses
        // mContext for toasts and navigation.
        DynamicManager.getInstance().likeSave(mContext.getApplicationContext(), "pm", id, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    // bus_user_id must be a numeric string, because Integer.parseInt throws
                    // otherwise.
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    // The praise toggles on the bean's current is_like value. With 0, a LikeBean
                    // for the current user is added; with any other value, that user's like is
                    // removed by bus_user_id.
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    adapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                    // A relogin code shows the server's message and forces a return to the login
                    // screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }


    /**
     * 异步获取数据
     */
    private void getInspectionListData(final SwipyRefreshLayoutDirection direction) {
        // A top pull shows the spinner if it is not already running and clears start_time so the
        // first page is fetched. Any other direction sends the stored cursor.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            params.put("start_time", "");

        } else {
            params.put("start_time", start_time);
        }
        // params is copied into eventData before pm_event_actions is set. The first call's
        // analytics data therefore lacks that key, and later calls include it because params keeps
        // it.
        for (String key : params.keySet())
            eventData.put(key,params.get(key));

        params.put("pm_event_actions","pm_patrol");
        DynamicManager.getInstance().getAppEventList(mContext.getApplicationContext(), "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // Event data is post-processed by DynamicManager only when the page is not
                    // empty.
                    if (baseResponse.getData().size() > 0) {
                        DynamicManager.getInstance().handlerEventDataPm(baseResponse);
                    }
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        adapter.setNewData(baseResponse.getData());
                        // After a reload, read reporting starts only if the fragment is currently
                        // visible to the user.
                        if (getUserVisibleHint())
                        sendReadEventDataDelay();
                    } else {
                        adapter.addData(baseResponse.getData());
                        adapter.loadMoreComplete();
                    }
                    if (adapter.getData().size() > 0) {
                        // The cursor moves to the last item of the whole list. Example: 24 items
                        // loaded with the last time T means the next bottom pull sends start_time
                        // T.
                        start_time = adapter.getData().get(adapter.getData().size() - 1).getTime();
                    }
                    // An empty page limits swiping to TOP, which stops further bottom loads. Any
                    // non-empty page, even one shorter than 24, keeps BOTH.
                    if (baseResponse.getData() == null || baseResponse.getData().size() == 0) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        // The subtitle means "no related content" and is shown when the list is
                        // still empty after a successful load.
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // Both a permission error and any other code show the server's description in
                    // the empty view.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike onUpdateCommentLike) {
        SiteProcessBean siteProcessBean = onUpdateCommentLike.getSiteProcessBean();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getEventDataPm().getId() == siteProcessBean.getId()) {
                if (adapter.getData().get(i).getEx_options() != null) {
                    // The like and comment lists are copied only when ex_options exists, but
                    // is_like is set on every matching item.
                    adapter.getData().get(i).getEx_options().setLike_list(siteProcessBean.getLike_list());
                    adapter.getData().get(i).getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                adapter.getData().get(i).setIs_like(siteProcessBean.getIs_like());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration in onCreate pairs with the unregister in onDestroy and enables both
        // @Subscribe handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendReadListEvent){
        for (int i=0;i<adapter.getData().size();i++){
            DynamicBean dynamicBean = adapter.getData().get(i);
            if (String.valueOf(dynamicBean.getEvent_id()).equals(sendReadListEvent.getDynamicId()) && dynamicBean.getEx_options() != null){
                dynamicBean.getEx_options().setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        // This id is passed to AnalyzeAgent.onPageEnd in the refresh listener.
        return "page_patrol_sign_list";
    }
}
