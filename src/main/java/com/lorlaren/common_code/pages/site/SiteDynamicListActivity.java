/*
 * Shows a paged feed of site ("pm") events in a pull-to-refresh list. onCreate registers with
 * EventBus and builds the shared request params. initViews then wires the header, the list and the
 * row handlers, and schedules the first load. getSiteDynamicList fetches through DynamicManager: a
 * top pull replaces the rows, and a bottom pull appends rows older than start_time. The like and
 * comment helpers are static and take the screen and adapter as arguments. updateCommentLike
 * applies like and comment changes posted as OnUpdateCommentLike events.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.SiteDynamicAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class SiteDynamicListActivity extends AppBaseActivity {

    private SwipyRefreshLayout mSwipyRefreshLayout;
    private SiteDynamicAdapter siteDynamicAdapter;
    /**
     * One RequestParams object is reused for every request. "page" stays "1" in this code, so
     * paging rides on start_time instead.
     */
    private RequestParams params;
    private Handler handlerClick = new Handler();
    private EmptyView emptyView;
    /**
     * Holds the time of the last row loaded. It is sent as the cursor on bottom pulls and stays ""
     * until a successful load has at least one row.
     */
    private String start_time = "";

    /**
     * Launches the feed with no extras. Everything it needs is fetched after creation.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SiteDynamicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_dynamic_list);
        // This registration is paired with the unregister in onDestroy, so updateCommentLike only
        // receives events while the screen exists.
        EventBus.getDefault().register(this);
        // params must exist before the first getSiteDynamicList call, which initViews schedules.
        initParams();
        initViews();
    }

    private void initParams() {
        params = new RequestParams();
        // Values go in as strings: page 1 with 24 rows per request.
        params.put("page", "1");
        params.put("page_size", "24");
    }

    @Override
    public String getPageId() {
        // This id is also passed to the analytics page-end call made on each refresh.
        return "page_site_dynamic";
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("工地动态");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Reports a page end with eventData before each pulled refresh. At that moment
                // eventData still holds the previous request's parameters.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);

                getSiteDynamicList(direction);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        siteDynamicAdapter = new SiteDynamicAdapter();
        recyclerView.setAdapter(siteDynamicAdapter);

        // Shown by the adapter when it has no rows. The load callbacks later turn it into the
        // empty, network-error or API-error state.
        emptyView = new EmptyView(this);

        siteDynamicAdapter.setEmptyView(emptyView);

        siteDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the event's detail screen. The id, type and customer id are turned into
                // strings with +"", and the event action is passed as is.
                ProgressDetailActivity.startActivity(SiteDynamicListActivity.this, siteDynamicAdapter.getItem(position).getEventDataPm().getId()+"",siteDynamicAdapter.getItem(position).getEventDataPm().getType()+"",siteDynamicAdapter.getItem(position).getCsr_customer_id()+"",siteDynamicAdapter.getItem(position).getEvent_action());
            }
        });

        siteDynamicAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                // Tapping the building name opens the site detail for the row's project id.
                SiteDetailActivity.startActivity(SiteDynamicListActivity.this, siteDynamicAdapter.getItem(position).getEventDataPm().getProject_id());
            }
        });

        setRowActions(this, siteDynamicAdapter);
        // The first load runs 500 ms after setup as a top pull, so it shows the spinner and fills
        // the list from the newest event.
        mSwipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSiteDynamicList(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
    }

    private void getSiteDynamicList(final SwipyRefreshLayoutDirection direction) {
        // A top pull clears start_time so the server returns the newest page. A bottom pull sends
        // the stored start_time as the cursor.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A user's pull already shows the spinner; only the delayed first load needs it turned
            // on here.
            if (!mSwipyRefreshLayout.isRefreshing())
                mSwipyRefreshLayout.setRefreshing(true);
            params.put("start_time", "");
        } else {
            params.put("start_time", start_time);
        }

        // The copy into eventData runs before pm_event_actions is added. The first request
        // therefore logs only page, page_size and start_time, while later ones also log the
        // actions left in params from the previous call.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // 工地 event_action 必须
        params.put("pm_event_actions", "pm_construct,pm_product,pm_inspect,pm_patrol,pm_form");

        DynamicManager.getInstance().getAppEventList(this, "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped on both completion and error, so a failed request does
                // not leave it running.
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                // On a transport error the empty view shows the error. Rows already loaded stay in
                // the adapter.
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // handlerEventDataPm is only called on a non-empty page before the rows reach
                    // the adapter.
                    if (response.getData().size() > 0) {
                        DynamicManager.getInstance().handlerEventDataPm(response);
                    }
                    // A top pull replaces all rows. A bottom pull appends the rows and ends the
                    // adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        siteDynamicAdapter.setNewData(response.getData());
                    } else {
                        siteDynamicAdapter.addData(response.getData());
                        siteDynamicAdapter.loadMoreComplete();
                    }
                    if (siteDynamicAdapter.getData().size() > 0) {
                        // The cursor is read from the last row of the whole list, not just this
                        // page. For example, after appending a page whose last row has time T, the
                        // next bottom pull sends start_time=T.
                        start_time =  siteDynamicAdapter.getData().get(siteDynamicAdapter.getData().size() - 1).getTime();
                    }
                    // A non-empty page allows both pull directions. An empty page limits pulls to
                    // the top, which stops bottom paging at the end of the feed until a top load
                    // returns rows again.
                    if (response.getData() != null && response.getData().size() != 0) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                    // The "暂无动态" empty state is set only when the adapter holds no rows at all.
                    if (siteDynamicAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无动态");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(SiteDynamicListActivity.this.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteDynamicListActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // Both the no-permission code and any other code put the server's description
                    // into the empty view.
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * A feed row's 评论 (the reply box, posting on the event), 点赞 (toggling the like), record-sheet
     * link (the sheet), a comment's text (the reply box aimed at that comment), 查看更多 and the
     * photos (the item's detail) and the avatar (the author's card) on {@code siteDynamicAdapter}'s
     * rows; the site detail's feed has them too.
     */
    static void setRowActions(final AppBaseActivity screen, final SiteDynamicAdapter siteDynamicAdapter) {
        siteDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int pos) {
                // The avatar opens the card of the event's cmp_add_user, with 0 as the second
                // argument.
                PersonnelCardActivity.startActivity(screen,siteDynamicAdapter.getItem(pos).getEventDataPm().getCmp_add_user(),0);
            }
        });

        siteDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int pos) {
                ProgressDetailActivity.startActivity(screen, siteDynamicAdapter.getItem(pos).getEventDataPm().getId()+"",siteDynamicAdapter.getItem(pos).getEventDataPm().getType()+"",siteDynamicAdapter.getItem(pos).getCsr_customer_id()+"",siteDynamicAdapter.getItem(pos).getEvent_action());

            }
        });

        siteDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int pos) {
                // The row's event bean is read once and supplies the id for the like request.
                final SiteProcessBean siteProcessBean = siteDynamicAdapter.getItem(pos).getEventDataPm();
                int viewId = view.getId();
                if (viewId == R.id.tv_comment_num) {//评论
                    // An empty hint with comment id 0 makes the reply a top-level comment on the
                    // event.
                    showReplyDialog(screen, siteDynamicAdapter, "",0,pos);
                } else if (viewId == R.id.tv_praise_num) {//点赞
                    Animation animPraise = AnimationUtils.loadAnimation(screen, R.anim.anim_scale_praise);
                    view.startAnimation(animPraise);
                    // The like view stays disabled until likeSave's request completes or fails.
                    // This blocks double taps from sending two toggles.
                    view.setEnabled(false);
                    likeSave(screen, siteDynamicAdapter, view, siteProcessBean.getId(), pos);
                } else if (viewId == R.id.ll_site_progress_record_sheet) {
                    // getData().get(pos) reads the same row as getItem(pos). The refer id and
                    // project id are passed as strings.
                    SiteProcessBean bean = siteDynamicAdapter.getData().get(pos).getEventDataPm();
                    RecordInfoActivity.startActivity(screen,
                            String.valueOf(bean.getRefer_id()), String.valueOf(bean.getProject_id()),
                            "from_node", false);
                }
            }
        });

        siteDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int pos, int subIndex, int commentId,String comment) {
                // The tapped comment's text becomes the hint, and its id becomes the reply target.
                showReplyDialog(screen, siteDynamicAdapter, comment,commentId,pos);
            }

            @Override
            public void onClickMoreItem(int pos) {
                ProgressDetailActivity.startActivity(screen, siteDynamicAdapter.getItem(pos).getEventDataPm().getId()+"",siteDynamicAdapter.getItem(pos).getEventDataPm().getType()+"",siteDynamicAdapter.getItem(pos).getCsr_customer_id()+"",siteDynamicAdapter.getItem(pos).getEvent_action());

            }
        });
    }

    //点赞
    private static void likeSave(final AppBaseActivity screen, final SiteDynamicAdapter siteDynamicAdapter, final View view, int id, final int pos) {
        // The row and the current user are captured before the request, so the callback updates
        // the row that was tapped.
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(pos);
        final User userInfo = LoginUtil.getUserInfo(screen);
        DynamicManager.getInstance().likeSave(screen, "pm", id, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enabling the view on both completion and error undoes the disable set before
                // the request.
                view.setEnabled(true);

            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(final BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    // is_like still holds the state from before the tap. A value of 0 means the
                    // tap was a like, so a LikeBean for the current user is added; otherwise that
                    // user's like is removed. bus_user_id must parse as an int.
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);

                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    // The whole list is redrawn so the row's like count and names update.
                    siteDynamicAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(screen.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(screen);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(screen.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(screen.getApplicationContext(), response.getDescription());
                }
            }
        });
    }
    private static void showReplyDialog(final AppBaseActivity screen, final SiteDynamicAdapter siteDynamicAdapter, String hint,int to_comment_id,int pos) {
        // A dialog fragment of its own for each tap, with this tap's hint and callback, so its pos
        // and comment id are the ones submitted.
        WJReplyDialogFragment bottomDialog = new WJReplyDialogFragment();

        bottomDialog.show(screen.getSupportFragmentManager(), "bottom");

        bottomDialog.setEtHint(hint);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                // The callback keeps this tap's comment id and row position, so the reply goes to
                // the target chosen when the dialog opened.
                submitComment(screen, siteDynamicAdapter, to_comment_id,text,pos);

            }
        });
    }

    /**
     * The parameter named hint carries the typed text, which is posted on the row's event_id.
     */
    private static void submitComment(AppBaseActivity screen, final SiteDynamicAdapter siteDynamicAdapter, int to_comment_id, String hint, int pos) {
        final DynamicBean siteDynamicBean = siteDynamicAdapter.getItem(pos);
        DynamicManager.getInstance().submitComment(screen, "pm", siteDynamicBean.getEvent_id(), to_comment_id, siteDynamicBean.getCsr_customer_id(), hint, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean commentBean) {
                // The comment returned by the server is added under to_comment_id, where 0 means
                // top level, and then the list is redrawn.
                siteDynamicBean.addComment(to_comment_id,commentBean);
                siteDynamicAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivery on the main thread lets the handler change adapter data and redraw directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike event) {
        SiteProcessBean bean = event.getSiteProcessBean();
        for(DynamicBean dynamicBean:siteDynamicAdapter.getData()){
            // Rows are matched by event id. Each match takes the posted like list, comment list
            // and is_like.
            if (dynamicBean.getEventDataPm().getId()== bean.getId()){
                // When ex_options is null, the lists are skipped but is_like is still copied.
                if (dynamicBean.getEx_options() != null) {
                    dynamicBean.getEx_options().setLike_list(bean.getLike_list());
                    dynamicBean.getEx_options().setComment_list(bean.getComment_list());
                }
                dynamicBean.setIs_like(bean.getIs_like());
                siteDynamicAdapter.notifyDataSetChanged();
            }
        }
    }
}
