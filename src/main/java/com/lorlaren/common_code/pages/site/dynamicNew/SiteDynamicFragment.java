/*
 * Shows a paged feed of site progress events fetched through DynamicManager. Pulling down reloads
 * the first page, and pulling up appends the next page, using the time of the last loaded item as
 * the cursor. Taps open detail, site, record or personnel screens. Likes and comments change the
 * adapter's items in place. Items that stay on screen longer than a configured delay are reported
 * as read through SendReadEvent. EventBus events from other screens update the likes, comments and
 * read flags of matching items, so the adapter's data list is the single state that the network
 * callbacks, timers and subscribers all change.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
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
import com.lorlaren.common_code.callback.SendReadListEvent;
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

public class SiteDynamicFragment extends AppBaseFragment {

    RecyclerView rvList;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private EmptyView emptyView;
    /**
     * Built once in initParams and reused for every request; start_time is overwritten on each
     * load and pm_event_actions is added on the first load.
     */
    private RequestParams params;
    private SiteDynamicAdapter siteDynamicAdapter;
    /**
     * Read only from the fragment arguments; when non-empty it filters every request and hides the
     * adapter's date line.
     */
    private String add_user_id;// 添加人id，可选
    /**
     * Created the first time it is needed and reused for every later comment or reply.
     */
    private WJReplyDialogFragment bottomDialog;// 评论回复dialog
    /**
     * Loaded once in initParams; likeSave reads its nickname and bus_user_id to build or remove
     * the local like entry.
     */
    private User userInfo;

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            if (siteDynamicAdapter != null && siteDynamicAdapter.getData() != null && siteDynamicAdapter.getData().size() > 0) {// 如果有数据回调
                sendReadEventDataDelay();
            }
            if (siteDynamicAdapter == null || siteDynamicAdapter.getData() == null || siteDynamicAdapter.getData().size() == 0) {// 无数据时刷新列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSiteDynamicList(SwipyRefreshLayoutDirection.TOP);
                    }
                }, 500);
            }
        } else {
            // Stops the delay started by sendReadEventDataDelay, so SendReadEventData is not
            // reached while the fragment is hidden.
            RxTimer.cancel();// 取消计时
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_list;
    }

    @Override
    protected void initView(View view) {
        // Must run before the date-line check below, because it is what sets add_user_id from the
        // arguments.
        initParams();
        mSwipyRefreshLayout = view.findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Closes the analytics page record with the current eventData before reloading;
                // getSiteDynamicList then copies the new request params into eventData.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getSiteDynamicList(direction);
            }
        });
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        siteDynamicAdapter = new SiteDynamicAdapter();
        rvList.setAdapter(siteDynamicAdapter);
        emptyView = new EmptyView(mContext);
        siteDynamicAdapter.setEmptyView(emptyView);
        // The date line is shown only for the unfiltered feed; a feed filtered to one adder hides
        // it.
        if (!TextUtils.isEmpty(add_user_id)) {
            siteDynamicAdapter.setShowDateLine(false);
        } else {
            siteDynamicAdapter.setShowDateLine(true);
        }
        siteDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens progress detail with the event id, type and customer id as strings plus
                // the event action; the "more" item and image-grid handlers below open the same
                // screen with the same arguments.
                ProgressDetailActivity.startActivity(mContext,
                        "" + siteDynamicAdapter.getItem(position).getEventDataPm().getId(),
                        "" + siteDynamicAdapter.getItem(position).getEventDataPm().getType(),
                        "" + siteDynamicAdapter.getItem(position).getCsr_customer_id(),
                        siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });
        siteDynamicAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                SiteDetailActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getProject_id());
            }
        });
        siteDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(position);
                int i = view.getId();
                // The comment counter starts a top-level comment: an empty hint and a target
                // comment id of 0.
                if (i == R.id.tv_comment_num) {
                    showReplyDialog("", 0, position);
                } else if (i == R.id.tv_praise_num) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_praise);
                    view.startAnimation(animation);
                    // The button stays disabled until likeSave's request completes or fails, so
                    // repeated taps cannot send overlapping toggles.
                    view.setEnabled(false);
                    likeSave(view, siteDynamicBean.getEventDataPm().getId(), position);
                } else if (i == R.id.ll_site_progress_record_sheet) {
                    SiteProcessBean siteProcessBean = siteDynamicAdapter.getData().get(position).getEventDataPm();
                    RecordInfoActivity.startActivity(mContext, String.valueOf(siteProcessBean.getRefer_id()), String.valueOf(siteProcessBean.getProject_id()), "from_node", false);
                }
            }
        });
        siteDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int position, int childPosition, int toCommentId, String commentUser) {
                // Replying to an existing comment passes the commenter's name as the hint and that
                // comment's id as the reply target.
                showReplyDialog(commentUser, toCommentId, position);
            }

            @Override
            public void onClickMoreItem(int position) {
                ProgressDetailActivity.startActivity(mContext,
                        "" + siteDynamicAdapter.getItem(position).getEventDataPm().getId(),
                        "" + siteDynamicAdapter.getItem(position).getEventDataPm().getType(),
                        "" + siteDynamicAdapter.getItem(position).getCsr_customer_id(),
                        siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });
        siteDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                DynamicBean item = siteDynamicAdapter.getItem(position);
                // Source 5 opens the personnel card in mode 1 with the node's supplier id; every
                // other source opens it in mode 0 without a supplier.
                if (item.getEventDataPm().getSource() == 5) {// 服务商
                    PersonnelCardActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getCmp_add_user(), 1, item.getEventDataPm().getNode().getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(mContext, siteDynamicAdapter.getItem(position).getEventDataPm().getCmp_add_user(), 0);
                }
            }
        });
        siteDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int postion) {
                ProgressDetailActivity.startActivity(mContext,
                        "" + siteDynamicAdapter.getItem(postion).getEventDataPm().getId(),
                        "" + siteDynamicAdapter.getItem(postion).getEventDataPm().getType(),
                        "" + siteDynamicAdapter.getItem(postion).getCsr_customer_id(),
                        siteDynamicAdapter.getItem(postion).getEvent_action());
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, the read timer is restarted, so only items that rest
                // in view are counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int absDy = Math.abs(dy);
                // Any vertical movement, up or down, hides the soft keyboard.
                if (absDy > 0) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });
    }

    /**
     * 发送已读事件
     */
    private void sendReadEventDataDelay() {
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean dict = clueConfig.getDict();
                    if (dict.getPage_time_in_open()) {
                        RxTimer.timer(dict.getPage_time_in(), new RxTimer.IRxNext() {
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
     * Waits a further 500 ms, then collects the visible items and sends the unread ones; any
     * exception while collecting or sending ends the attempt without a report.
     */
    private void SendReadEventData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final int firstVisibleItem = ((LinearLayoutManager) rvList.getLayoutManager()).findFirstVisibleItemPosition();
                    // Used as an exclusive upper bound: with no header or footer, if positions 0
                    // to 3 are visible then lastVisibleItem is 3 - 0 + 1 = 4 and the loop covers
                    // indices 0, 1, 2 and 3.
                    final int lastVisibleItem = ((LinearLayoutManager) rvList.getLayoutManager()).findLastVisibleItemPosition() - (siteDynamicAdapter.getHeaderLayoutCount() + siteDynamicAdapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> param = new HashMap<String, List<String>>();
                    List<String> progressIdListParam = new ArrayList<String>();
                    List<String> dynamicIdListParam = new ArrayList<String>();
                    // Holds every visible item, read or not, so the success callback marks the
                    // whole visible range as read, while only the unread ones are sent.
                    final List<DynamicBean> readItems = new ArrayList<DynamicBean>();
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        readItems.add(siteDynamicAdapter.getData().get(i));
                        // An item counts as unread when it has no ex_options or is_read is not 1;
                        // type 4 ids go to the list sent under key "5", and all other types go
                        // under key "4".
                        if (siteDynamicAdapter.getData().get(i).getEx_options() == null || siteDynamicAdapter.getData().get(i).getEx_options().getIs_read() != 1) {
                            if (siteDynamicAdapter.getData().get(i).getEventDataPm().getType() == 4) {
                                progressIdListParam.add(siteDynamicAdapter.getData().get(i).getEvent_id() + "");
                            } else {
                                dynamicIdListParam.add(siteDynamicAdapter.getData().get(i).getEvent_id() + "");
                            }
                        }
                    }
                    // Keys are added only for non-empty lists, so a fully read screen produces an
                    // empty map.
                    if (progressIdListParam.size() > 0) {
                        param.put("5", progressIdListParam);
                    }
                    if (dynamicIdListParam.size() > 0) {
                        param.put("4", dynamicIdListParam);
                    }
                    new SendReadEvent(mContext, param).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Items without ex_options are skipped here, so they stay unread and
                            // are sent again on the next report.
                            for (DynamicBean readItem : readItems) {
                                if (readItem.getEx_options() != null) {
                                    readItem.getEx_options().setIs_read(1);
                                }
                            }
                            siteDynamicAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * 初始化数据
     */
    private void initParams() {
        params = new RequestParams();
        // Each page asks for 24 items; the size is sent as a string like the other params.
        params.put("page_size", "24");
        userInfo = LoginUtil.getUserInfo(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or with an empty value, no add_user_id filter is sent and the
            // full feed is requested.
            add_user_id = bundle.getString("add_user_id");
            if (!TextUtils.isEmpty(add_user_id)) {
                params.put("add_user_id", add_user_id);
            }
        }
    }

    /**
     * 获取工地首页of动态列表
     */
    private String start_time = "";

    /**
     * A TOP pull shows the spinner and sends an empty start_time to get the first page; a BOTTOM
     * pull sends the saved cursor. eventData is copied before pm_event_actions is added, so the
     * first call's analytics lack it, but later calls include it because params keeps it from the
     * earlier put.
     */
    private void getSiteDynamicList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("start_time", "");
        } else {
            params.put("start_time", start_time);
        }
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        params.put("pm_event_actions", "pm_construct,pm_product,pm_inspect,pm_patrol,pm_form");
        DynamicManager.getInstance().getAppEventList(mContext.getApplicationContext(),
                "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error stop the spinner, whichever direction started
                        // the load.
                        mSwipyRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        // A network failure shows the error state in the empty view; the items
                        // already shown stay in the adapter.
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<DynamicBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                // Non-empty pages go through DynamicManager.handlerEventDataPm
                                // before the adapter receives them, since the click handlers read
                                // each item's eventDataPm.
                                DynamicManager.getInstance().handlerEventDataPm(response);// 更新数据
                            }
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                // A top refresh replaces all items, and read reporting is
                                // restarted only if the fragment is currently visible to the user.
                                siteDynamicAdapter.setNewData(response.getData());
                                if (getUserVisibleHint()) {// 仅可见时发送已读
                                    sendReadEventDataDelay();
                                }
                            } else {
                                if (response.getData() != null) {
                                    // A bottom load appends a non-null page and always ends the
                                    // load-more state, even when the page is null.
                                    siteDynamicAdapter.addData(response.getData());
                                }
                                siteDynamicAdapter.loadMoreComplete();
                            }
                            if (siteDynamicAdapter.getData().size() > 0) {
                                // The cursor is taken from the whole list, not just the new page,
                                // so an empty bottom page keeps the previous cursor.
                                start_time = siteDynamicAdapter.getData().get(siteDynamicAdapter.getData().size() - 1).getTime();
                            }
                            // An empty or null page turns off the bottom pull by allowing only
                            // TOP; any items re-enable BOTH, for example a bottom load that
                            // returns 0 items leaves only pull-down refresh.
                            if (response.getData() == null || response.getData().size() == 0) {
                                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            if (siteDynamicAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle("暂无动态");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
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
    private void likeSave(final View view, int dynamicId, int position) {
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(position);
        DynamicManager.getInstance().likeSave(mContext.getApplicationContext(), "pm", dynamicId, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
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
                    LikeBean like = new LikeBean();
                    like.setNickname(userInfo.getNickname());
                    // Integer.parseInt throws if bus_user_id is not a decimal integer, so the
                    // stored user id must be numeric.
                    like.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(like);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    siteDynamicAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Unlike a failed list load, a failed like only shows a toast and leaves the
                    // list as it is.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * 弹出回复dialog
     */
    private void showReplyDialog(String hint, final int to_comment_id, final int position) {
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getFragmentManager(), "bottom");
        bottomDialog.setEtHint(hint);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitComment(to_comment_id, text, position);
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment(final int to_comment_id, String content, int position) {
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(position);
        DynamicManager.getInstance().submitComment(mContext, "pm", siteDynamicBean.getEvent_id(), to_comment_id, siteDynamicBean.getCsr_customer_id(), content, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean result) {
                siteDynamicBean.addComment(to_comment_id, result);
                siteDynamicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新赞、评论列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike onUpdateCommentLike) {
        SiteProcessBean siteProcessBean = onUpdateCommentLike.getSiteProcessBean();
        for (DynamicBean siteDynamicBean : siteDynamicAdapter.getData()) {
            if (siteDynamicBean.getEvent_id() == siteProcessBean.getId()) {
                if (siteDynamicBean.getEx_options() != null) {
                    siteDynamicBean.getEx_options().setLike_list(siteProcessBean.getLike_list());
                    siteDynamicBean.getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                siteDynamicBean.setIs_like(siteProcessBean.getIs_like());
                siteDynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime rather than only while visible, so both
        // subscribers also update the list when it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendReadListEvent) {
        for (int i = 0; i < siteDynamicAdapter.getData().size(); i++) {
            DynamicBean dynamicBean = siteDynamicAdapter.getData().get(i);
            if (String.valueOf(dynamicBean.getEvent_id()).equals(sendReadListEvent.getDynamicId()) && dynamicBean.getEx_options() != null) {
                dynamicBean.getEx_options().setIs_read(1);
            }
        }
        siteDynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageId() {
        // Page id that AnalyzeAgent.onPageEnd receives when the list is refreshed.
        return "page_site_dynamic";
    }

}
