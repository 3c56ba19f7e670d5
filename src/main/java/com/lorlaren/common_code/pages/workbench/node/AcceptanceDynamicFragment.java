/*
 * Shows a pageable list of dynamic entries for one project node and lets the user open an entry's
 * details, like it, comment on it, change whether the owner can see it, or delete it. initView
 * wires the adapter callbacks and queues the first top refresh. Each top refresh replaces the list
 * and schedules a read report, and each bottom pull appends a page, using the last entry's time as
 * the cursor. The read report first checks a config value, then waits on a timer, collects the
 * visible entries and builds a SendReadEvent whose callback marks them read. EventBus events from
 * elsewhere trigger a reload, a like and comment sync, or an all-read pass; the handlers, menus
 * and requests all share the adapter's data.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.AcceptanceNodeEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ProjectNodeDiaryAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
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
 * 验收动态
 */
public class AcceptanceDynamicFragment extends AppBaseFragment {
    /**
     * Serves pulls in both directions; getSiteDynamicList narrows it to TOP after an empty page
     * and widens it to BOTH after a page with entries.
     */
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvWaterfallView;
    private EmptyView emptyView;
    /**
     * Created on first use and then reused for every reply, with its hint and callback replaced on
     * each show.
     */
    private WJReplyDialogFragment bottomDialog;//回复框
    /**
     * Set through setShowDelete; initDialogList offers "删除" only while this is true.
     */
    private boolean showDelete;
    /**
     * Set through setShowOwnerSee; initDialogList offers the owner visibility toggle only while
     * this is true.
     */
    private boolean showOwnerSee;
    private ProjectNodeDiaryAdapter adapter;
    /**
     * One parameter set shared by every list request: page_size stays 24, while start_time and
     * node_id are rewritten on each getSiteDynamicList call.
     */
    private RequestParams requestParams;
    /**
     * Stays 0 when the fragment has no arguments; sent as node_id with every list request.
     */
    private int projectNodeId = 0;
    private String projectId;
    private Handler handlerClick = new Handler();
    /**
     * Read once in initParams; likeSave takes the nickname and bus_user_id for the local like
     * entry from it.
     */
    private User userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view_no_head;
    }

    @Override
    protected void initView(View itemView) {
        // Must run first, because it creates requestParams, which the queued first load writes
        // into.
        initParams();
        mSwipeRefreshLayout = (SwipyRefreshLayout) itemView.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Keeps the spinner on during the request; the list observer turns it off in
                // onCompleted or onError.
                mSwipeRefreshLayout.setRefreshing(true);
                getSiteDynamicList(direction);
            }
        });
        rvWaterfallView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        rvWaterfallView.setHasFixedSize(true);
        rvWaterfallView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ProjectNodeDiaryAdapter();
        rvWaterfallView.setAdapter(adapter);
        emptyView = new EmptyView(mContext);
        // The adapter shows this view while its data is empty; the image and subtitle are set
        // after a load or a delete leaves no entries.
        adapter.setEmptyView(emptyView);
        //item点击效果
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Opens the detail page with the entry's event id, its type and its customer id
                // turned into strings, plus its event action; two other callbacks below open the
                // same page the same way.
                ProgressDetailActivity.startActivity(
                        mContext,
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(i).getEventDataPm().getId(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(i).getEventDataPm().getType(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(i).getCsr_customer_id(),
                        AcceptanceDynamicFragment.this.adapter.getItem(i).getEvent_action());
            }
        });

        //item中的点赞 评论 更多 按钮点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the like and the comment paths read the entry at the tapped position from
                // the adapter's data.
                DynamicBean siteDynamicBean = AcceptanceDynamicFragment.this.adapter.getItem(position);
                SiteProcessBean siteProcessBean = siteDynamicBean.getEventDataPm();
                int id = view.getId();
                if (id == R.id.tv_comment_num) {//点击评论
                    // Starts a new comment with an empty hint and 0 as the target comment id;
                    // replies to an existing comment come through onItemClickContent with that
                    // comment's id and nickname.
                    showReplyDialog("", 0, position);
                } else if (id == R.id.tv_praise_num) {//点击点赞
                    view.startAnimation(AnimationUtils.loadAnimation(
                            mContext,
                            R.anim.anim_scale_praise));
                    // Blocks repeat taps while the like request is pending; likeSave's observer
                    // re-enables the view in onCompleted or onError.
                    view.setEnabled(false);
                    likeSave(view, siteProcessBean.getId(), position);
                } else if (id == R.id.iv_more) {//更多
                    showMorePop(view, position);
                }
            }
        });

        adapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {

            @Override
            public void onItemClickContent(int ParentPositon, int childPosition, int toCommentId, String nickname) {
                // ParentPositon indexes the entry, so the comment is attached to that entry once
                // it is saved.
                showReplyDialog(nickname, toCommentId, ParentPositon);

            }

            @Override
            public void onClickMoreItem(int parentPositon) {
                ProgressDetailActivity.startActivity(
                        mContext,
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(parentPositon).getEventDataPm().getId(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(parentPositon).getEventDataPm().getType(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(parentPositon).getCsr_customer_id(),
                        AcceptanceDynamicFragment.this.adapter.getItem(parentPositon).getEvent_action());
            }
        });

        //item中的头像点击 跳转到个人名片
        adapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int positon) {
                SiteProcessBean siteProcessBean = AcceptanceDynamicFragment.this.adapter.getItem(positon).getEventDataPm();
                // Entries whose source is 5 open the card with type 1 and the node's supplier id;
                // every other source opens it with type 0 and no supplier.
                if (siteProcessBean.getSource() == 5) {
                    PersonnelCardActivity.startActivity(mContext, siteProcessBean.getCmp_add_user(), 1, siteProcessBean.getNode().getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(mContext, siteProcessBean.getCmp_add_user(), 0);
                }
            }
        });

        //item中的图片点击事件
        adapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(
                        mContext,
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getCsr_customer_id(),
                        AcceptanceDynamicFragment.this.adapter.getItem(position).getEvent_action());
            }
        });

        //item中的图片点击事件
        adapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(
                        mContext,
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + AcceptanceDynamicFragment.this.adapter.getItem(position).getCsr_customer_id(),
                        AcceptanceDynamicFragment.this.adapter.getItem(position).getEvent_action());
            }
        });
        rvWaterfallView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a read report is scheduled each
                // time scrolling comes to rest.
                if (newState == 0) {
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
        // Queued on the layout's message queue, so the first top refresh runs after initView has
        // returned.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSiteDynamicList(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }

    /**
     * Every call fetches the "self_config" column and starts its own timer, so several scroll
     * stops in a row can lead to several reports.
     */
    private void sendReadEventDataDelay() {
        ConfigUtils.getInstance().getConfigByColumn(mContext, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                // A missing config or dict ends the call quietly and no report is scheduled.
                if (clueConfig == null) {
                    return;
                }
                if (clueConfig.getDict() == null) {
                    return;
                }
                ClueConfig.DictBean dict = clueConfig.getDict();
                //用于控制是否开启计时上报功能    true 是  false 否
                boolean page_time_in_open = dict.getPage_time_in_open();
                if (page_time_in_open) {
                    //   获取计时上报的时间间隔
                    long page_time_in = dict.getPage_time_in();
                    // Waits page_time_in on the RxTimer, then hands off to SendReadEventData,
                    // which adds another 500 ms.
                    RxTimer.timer(page_time_in, new RxTimer.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            SendReadEventData();
                        }
                    });
                }
            }
        });
    }

    private void SendReadEventData() {
        // The Handler is bound to the looper of the thread running the timer callback, and the
        // visible range is read only when the delayed run fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception in this run, such as an index outside the adapter data, is caught
                // and ignored, so nothing is reported for that run.
                try {
                    int temp_firstVisibleItem = ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findFirstVisibleItemPosition();
                    int temp_lastVisibleItem = ((LinearLayoutManager) rvWaterfallView.getLayoutManager()).findLastVisibleItemPosition();
                    // With first 2, last 5 and no header or footer, this gives 5 - 0 + 1 = 6, so
                    // the loop below visits indexes 2 to 5.
                    int temp_visibleItemCount = temp_lastVisibleItem - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> map = new HashMap<>();
                    List<String> list = new ArrayList<>();
                    // The sendRead callback below marks the items captured by this run.
                    final List<DynamicBean> visibleItems = new ArrayList<>();
                    for (int i = temp_firstVisibleItem; i < temp_visibleItemCount; i++) {
                        // Every entry in the range goes into visibleItems, including entries
                        // already marked read, which are only left out of the id list.
                        visibleItems.add(adapter.getData().get(i));

                        if (adapter.getData().get(i).getEx_options() != null &&
                                adapter.getData().get(i).getEx_options().getIs_read() == 1) {
                            continue;
                        }
                        // Only unread entries contribute their event id, turned into a string, to
                        // the list that is sent.
                        list.add(adapter.getData().get(i).getEventDataPm().getId() + "");
                    }
                    map.put("4", list);
                    // The map and the context go into the event, and the listener is attached
                    // after construction.
                    SendReadEvent sendReadEvent = new SendReadEvent(mContext, map);
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // Marks the whole captured range read, including entries that were
                            // skipped above. Entries without ex_options are left untouched.
                            for (DynamicBean item : visibleItems) {
                                if (item.getEx_options() != null) {
                                    item.getEx_options().setIs_read(1);
                                }
                            }
                            // Refreshes the rows once, after all captured entries have been
                            // marked.
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    /**
     * 显示评论回复框
     */
    private void showReplyDialog(String hint, int to_comment_id, int pos) {
        // The same dialog instance is shown again on later taps instead of creating a new one.
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getActivity().getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(hint);
        // The callback is replaced on every show, so the reply goes to the latest target id and
        // position rather than to an earlier tap.
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String replyContent) {
                // to_comment_id and pos are effectively final captures, taken from this call's
                // arguments.
                submitComment(to_comment_id, replyContent, pos);
            }
        });

    }

    /**
     * 显示’更多‘对话框
     */
    private void showMorePop(View anchor, int pos) {
        final WJDynamicPopWindow wjHomeMorePop = new WJDynamicPopWindow(getActivity());
        // The menu items come from initDialogList, and the click handler below matches them by
        // label text, so the strings in both places must stay identical.
        wjHomeMorePop.setData(initDialogList(pos));
        wjHomeMorePop.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String str) {
                // "业主可见" sends 1 and "业主不可见" sends 0 as is_open_owner; "删除" opens a confirm dialog
                // and deletes only on the right button.
                if (str.equals("业主可见")) {
                    setDiaryHideOrVisible(pos, 1);
                } else if (str.equals("业主不可见")) {
                    setDiaryHideOrVisible(pos, 0);
                } else if (str.equals("删除")) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定")
                            .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    delDairy(pos);
                                }

                                @Override
                                public void onLeftButtonClickListener() {
                                }
                            });
                }
                // Runs right after any choice, before the request finishes or the delete is
                // confirmed; the request observers refresh the rows again on success.
                adapter.notifyDataSetChanged();
            }
        });
        wjHomeMorePop.init();
        int[] in = new int[2];
        anchor.getLocationInWindow(in);
        int height = ActivityUtil.getScreenHeight(mContext);//屏幕高度
        int pop;//弹窗高度
        pop = wjHomeMorePop.getPopHeight();
        // Space below the anchor: with a screen height of 1920, an anchor top of 1500 and a menu
        // height of 300, i is 120, so the menu opens below with a y offset of -15.
        int i = height - in[1] - pop;//下方剩余高度
        wjHomeMorePop.setVisib(i > 0);
        int popY;//弹窗高度Y轴位置
        if (i > 0) {
            popY = -15;
            wjHomeMorePop.show(anchor, 0, popY);
        } else {
            // With the same screen and menu but an anchor top of 1700, i is -80, so setVisib gets
            // false and the menu is shown with a y offset of -110.
            popY = -110;
            wjHomeMorePop.show(anchor, 0, popY);
        }
    }

    /**
     * 初始化弹窗数据
     */
    private List<MoreBean> initDialogList(int pos) {
        // The list may be empty when both flags are off, and it never holds more than two items.
        List<MoreBean> beanList = new ArrayList<>();
        if (showOwnerSee) {
            // The menu offers the opposite of the current state: is_show_owner 0 gives "业主可见", and
            // any other value gives "业主不可见".
            if (adapter.getData().get(pos).getEventDataPm().getIs_show_owner() == 0) {
                beanList.add(new MoreBean("业主可见"));
            } else {
                beanList.add(new MoreBean("业主不可见"));
            }
        }
        if (showDelete) {
            beanList.add(new MoreBean("删除"));
        }
        return beanList;
    }

    /**
     * 工地日记设置是否 业主可见/ 业主不可见
     */
    private void setDiaryHideOrVisible(final int position, int showTye) {
        // The loading dialog needs mContext to be an Activity and is dismissed in both onCompleted
        // and onError.
        ProgressDialogUtil.showLoadingDialog((Activity) mContext, R.string.submit);
        final RequestParams params = new RequestParams();
        params.put("event_id", "" + adapter.getItem(position).getEventDataPm().getId());
        params.put("module", "pm");
        params.put("is_open_owner", "" + showTye);
        GeneralServiceBiz.getInstance(mContext).submitAppEventOwnerVisible(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse responses) {
                if (Constants.RESPONSE_OK.equals(responses.getCode())) {
                    // On success the local flag is flipped instead of being set to showTye: 1
                    // becomes 0 and any other value becomes 1.
                    adapter.getData().get(position).getEventDataPm().setIs_show_owner(adapter.getData().get(position).getEventDataPm().getIs_show_owner() == 1 ? 0 : 1);
                    adapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(responses.getCode())) {
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responses.getCode())) {
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                }
            }
        });
    }

    //删除工地日记
    private void delDairy(final int position) {
        // Sends the entry's event id under module "pm" and changes the list only after the server
        // answers OK.
        ProgressDialogUtil.showLoadingDialog((Activity) mContext, R.string.submit);
        final RequestParams params = new RequestParams();
        params.put("event_id", "" + adapter.getItem(position).getEventDataPm().getId());
        params.put("module", "pm");
        GeneralServiceBiz.getInstance(mContext).projectDiaryDel(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse responses) {
                if (Constants.RESPONSE_OK.equals(responses.getCode())) {
                    // Removes by the position captured when the menu was opened, then shows the
                    // empty-view text if nothing is left.
                    adapter.remove(position);

                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(responses.getCode())) {
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(responses.getCode())) {
                    // A failed delete shows its message as a toast.
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, responses.getDescription());
                }
            }
        });
    }

    /**
     * Paging cursor: it is empty until the first successful load, then holds the time of the last
     * loaded entry, and bottom pulls send it as start_time.
     */
    private String start_time = "";

    //评论保存
    private void submitComment(int toCommentId, String content, int position) {
        // The entry is captured now, so the returned comment is added to this object even if the
        // list is reloaded while the request is running.
        final DynamicBean siteDynamicBean = adapter.getItem(position);
        DynamicManager.getInstance().submitComment(mContext, "pm", siteDynamicBean.getEvent_id(), toCommentId, siteDynamicBean.getCsr_customer_id(), content, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean bean) {
                // The new comment is filed under toCommentId, where 0 comes from the comment
                // button and a real id comes from a reply tap.
                siteDynamicBean.addComment(toCommentId, bean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //点赞
    private void likeSave(final View view, int eventId, int position) {
        // The like request carries the given event id and the entry's customer id, and the
        // observer below uses is_like to choose between add and cancel.
        final DynamicBean siteDynamicBean = adapter.getItem(position);
        DynamicManager.getInstance().likeSave(mContext, "pm", eventId, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enabling in both onCompleted and onError undoes the disable done on tap,
                // whatever the result.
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
                    // Integer.parseInt throws NumberFormatException if bus_user_id is not a
                    // decimal integer, and a null userInfo would fail here as well.
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    //增加点赞  或者 取消赞
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    adapter.notifyDataSetChanged();

                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // Toasts here use the application context, while the other requests in this
                    // class use mContext.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), baseResponse.getDescription());
                }

            }
        });
    }

    private void initParams() {
        requestParams = new RequestParams();
        // Every page asks for 24 entries.
        requestParams.put("page_size", "24");
        Bundle bundle = getArguments();
        // Without arguments, projectId stays null and projectNodeId stays 0.
        if (null != bundle) {
            projectId = bundle.getString("project_id");
            projectNodeId = bundle.getInt("NODE_IDS");
        }
        userInfo = LoginUtil.getUserInfo(mContext);
    }

    /**
     * Returns the first loaded entry's process bean, or null when there is no data or it is empty.
     */
    public SiteProcessBean getFirstProcess() {
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            return adapter.getData().get(0).getEventDataPm();
        }
        return null;
    }

    /**
     * 获取工地动态列表数据
     */
    private void getSiteDynamicList(final SwipyRefreshLayoutDirection direction) {
        // A top pull sends an empty start_time to fetch the newest page, while a bottom pull sends
        // the cursor saved from the previous load.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            requestParams.put("start_time", "");
        } else {
            requestParams.put("start_time", start_time);
        }
        // node_id is rewritten on every call from projectNodeId, which is fixed once initParams
        // has run.
        requestParams.put("node_id", projectNodeId + "");
        DynamicManager.getInstance().getAppEventNodeList(mContext, "pm", requestParams, new Observer<BaseResponse<List<DynamicBean>>>() {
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
            public void onNext(BaseResponse<List<DynamicBean>> bodyBaseResponse) {
                if (Constants.RESPONSE_OK.equals(bodyBaseResponse.getCode())) {
                    if (bodyBaseResponse.getData().size() > 0) {
                        // DynamicManager processes the response's entries in place before they
                        // reach the adapter, and only when there is at least one.
                        DynamicManager.getInstance().handlerEventDataPm(bodyBaseResponse);
                    }
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        // A top load replaces all data and then schedules a read report for what
                        // is now visible.
                        adapter.setNewData(bodyBaseResponse.getData());
                        sendReadEventDataDelay();
                    } else {
                        // A bottom load appends the page and ends the adapter's load-more state.
                        adapter.addData(bodyBaseResponse.getData());
                        adapter.loadMoreComplete();
                    }

                    if (adapter.getData().size() > 0) {
                        // The cursor is taken from the last entry after the merge, so a bottom
                        // pull that returns nothing leaves it unchanged.
                        start_time = adapter.getData().get(adapter.getData().size() - 1).getTime();
                    }

                    // An empty page turns off bottom pulls by limiting the layout to TOP, and any
                    // page with entries turns them back on.
                    if (bodyBaseResponse.getData() == null || bodyBaseResponse.getData().size() == 0) {
                        //没有更多了
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(bodyBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, bodyBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(bodyBaseResponse.getCode())) {
                    // A permissions code and any other failing code both put the server's
                    // description into the empty view.
                    emptyView.setApiErrorView(bodyBaseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(bodyBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * The null check lets this be called before initView has created the layout, in which case it
     * does nothing.
     */
    public void setSwipeRefreshLayoutEnable(boolean orderEnable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(orderEnable);
            mSwipeRefreshLayout.setFocusableInTouchMode(orderEnable);
            mSwipeRefreshLayout.setFocusable(orderEnable);
        }
    }

    /**
     * Both setters drive the same adapter flag for the "more" icon, which shows when either flag
     * is on.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // The adapter is created in initView, so both setters need the view to be set up before
        // they are called.
        adapter.setIvMoreVisible(this.showDelete || this.showOwnerSee);
    }

    public void setShowOwnerSee(boolean showOwnerSee) {
        this.showOwnerSee = showOwnerSee;
        adapter.setIvMoreVisible(this.showDelete || this.showOwnerSee);
    }

    /**
     * Without a threadMode this handler uses EventBus's POSTING mode and runs on the thread that
     * posted the event, then reloads the first page.
     */
    @Subscribe()
    public void acceptanceNodeSuccess(AcceptanceNodeEvent event) {
        getSiteDynamicList(SwipyRefreshLayoutDirection.TOP);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike onUpdateCommentLike) {
        // Entries are matched by the event id of their process bean.
        SiteProcessBean siteProcessBean = onUpdateCommentLike.getSiteProcessBean();
        // Every item with a matching id is updated. Like and comment lists are only set when
        // ex_options is non-null.
        for (DynamicBean s : adapter.getData()) {
            if (s.getEventDataPm().getId() == siteProcessBean.getId()) {
                if (s.getEx_options() != null) {
                    s.getEx_options().setLike_list(siteProcessBean.getLike_list());
                    s.getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                // is_like is copied whether or not ex_options exists.
                s.setIs_like(siteProcessBean.getIs_like());
                // Called inside the loop, so the rows are refreshed once for each matching entry.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getPageId() {
        // Returns null for the page id.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, and the handlers rely on the adapter and
        // the refresh layout created in initView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendReadListEvent) {
        // Marks every loaded item read. Items without ex_options are left untouched.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getEx_options() != null) {
                adapter.getData().get(i).getEx_options().setIs_read(1);
            }
        }
        // One refresh after the whole loop, however many entries were changed.
        adapter.notifyDataSetChanged();
    }
}
