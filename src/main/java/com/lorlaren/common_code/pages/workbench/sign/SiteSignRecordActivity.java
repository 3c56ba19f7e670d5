/*
 * Shows a pull-to-refresh list of inspection event records, either for all sites or for the one
 * project passed in the intent. The user can open a record's details, like it, comment on it,
 * change whether the owner can see it, or delete it. onCreate registers with EventBus, reads the
 * intent extras in initParams, then builds the header and the list, with listeners that start the
 * first top load. getInspectionListData reuses the shared params map and the start_time cursor: a
 * top pull replaces the list, any other direction appends the next page. After a top load and
 * whenever scrolling stops, unread visible records are reported as read after configurable delays.
 * EventBus events from other screens reload the list or patch like, comment and read state in
 * place.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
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
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;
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
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.SubmitSignEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.InspectionAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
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

public class SiteSignRecordActivity extends AppBaseActivity {
    /**
     * One RequestParams object is reused by every list request, and nothing in this class removes
     * a key. A key set once, such as project_id or csr_customer_id, is therefore sent on every
     * later request too.
     */
    private RequestParams params;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Paging cursor: the time of the last item in the adapter after a successful load. Top pulls
     * ignore it and send an empty start_time; other directions send it so the server returns the
     * following page.
     */
    private String start_time = "";
    private boolean isShowAll;//是否查看所有权限
    private boolean isShowAdd;//是否可以添加

    private InspectionAdapter adapter;
    /**
     * Null when the screen is opened without a project. When non-null, the list is narrowed to
     * that project, the site row and permission buttons are shown, and the submit button can open
     * the sign screen. A SiteSelectEvent can replace it at runtime.
     */
    private ProjectInfoBean siteBean;
    private HeadView mHeadView;
    private WJSingleRowSite wjsrvWorkDetailSite;
    private WJBlueButton submit_btn;
    private WJReplyDialogFragment bottomDialog;
    private User userInfo;
    /**
     * Set to true only by the page-permission callback in initView. initDialogList reads both
     * flags, so until that callback arrives the more-menu has no entries.
     */
    private boolean showOwnerSee, showDelete;
    //获取项目状态信息
    private ProjectBase projectBase;



    /**
     * The project extra is added only when siteBean is non-null, so initParams reads back null and
     * the activity runs in all-sites mode. Both boolean flags are always written and default to
     * false when read.
     */
    public static void startActivity(Context context, ProjectInfoBean siteBean, boolean isShowAll, boolean isShowAdd) {
        Intent i = new Intent(context, SiteSignRecordActivity.class);
        if (siteBean != null) {
            i.putExtra("project_info", siteBean);
        }
        i.putExtra(Constants.IS_SHOW_ALL, isShowAll);
        i.putExtra(Constants.IS_SHOW_ADD, isShowAdd);
        context.startActivity(i);
    }

    /**
     * Replaces the current site, shows its name in the site row and reloads from the top. The next
     * request also puts this site's project_id into the shared params. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            siteBean = event.getSiteBean();
            wjsrvWorkDetailSite.setText(event.getSiteBean().getName());
            getInspectionListData(SwipyRefreshLayoutDirection.TOP);
        }
    }

    /**
     * Shares its name with the handler above; EventBus tells them apart by parameter type. Any
     * submitted sign triggers a full reload from the top, which resets the paging cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SubmitSignEvent event) {
        getInspectionListData(SwipyRefreshLayoutDirection.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_sign_list);
        // Registration is paired with the unregister in onDestroy. Without that unregister, a
        // destroyed activity would keep receiving the events handled below.
        EventBus.getDefault().register(this);
        // initParams must run first because initHead and initView both branch on siteBean, which
        // only initParams fills from the intent.
        initParams();
        initHead();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initParams() {
        params = new RequestParams();
        // The page value stays "1" for every request in this class; paging moves forward only
        // through start_time.
        params.put("page", "1");
        params.put("page_size", "24");
        params.put("type", "4");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getSerializable yields null when the extra was not added, which leaves siteBean
            // null.
            siteBean = (ProjectInfoBean) extras.getSerializable("project_info");
            isShowAll = extras.getBoolean(Constants.IS_SHOW_ALL, false);
            isShowAdd = extras.getBoolean(Constants.IS_SHOW_ADD, false);
        }
        // The logged-in user is read once here; likeSave later uses its nickname and its numeric
        // bus user id.
        userInfo = LoginUtil.getUserInfo(this);
    }

    private void initView() {
        wjsrvWorkDetailSite = findViewById(R.id.row_site);
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(com.lorlaren.common_code.R.color.color_theme, com.lorlaren.common_code.R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Before each pull (top or bottom), the page-end analytics event is reported with
                // the inherited eventData map. getInspectionListData refills that map with the
                // request params.
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
                getInspectionListData(direction);
            }
        });
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission code 1001 is checked against the project's status from GetSiteStatus.
                // If the status has not arrived yet or the check fails, the tap does nothing.
                if (projectBase != null && PermSpUtil.checkPermPass(SiteSignRecordActivity.this, 1001
                        , projectBase.getStatus())) {
                    SiteSignActivity.startActivity(SiteSignRecordActivity.this, siteBean, false, false);
                }
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the siteBean that is current at this moment; a later
        // SiteSelectEvent changes only the activity's field.
        adapter = new InspectionAdapter(siteBean);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All values are turned into strings with "" + value before opening the detail
                // screen. The same four arguments are built for the "more" link and for image-grid
                // taps.
                ProgressDetailActivity.startActivity(SiteSignRecordActivity.this, "" +
                                SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordActivity.this.adapter.getItem(position).getEvent_action());
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This is the record's SiteProcessBean; its id is the event id sent by likeSave.
                SiteProcessBean eventData = SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm();
                int viewId = view.getId();
                if (viewId == R.id.tv_comment_num) {
                    // An empty hint and to_comment_id 0 mark a top-level comment rather than a
                    // reply.
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {
                    view.startAnimation(AnimationUtils.loadAnimation(SiteSignRecordActivity.this, R.anim.anim_scale_praise));
                    // The like view stays disabled until likeSave's observer re-enables it in
                    // onCompleted or onError. This blocks a second toggle while the first request
                    // is still running.
                    view.setEnabled(false);
                    likeSave(view, eventData.getId(), position);
                } else if (viewId == R.id.iv_more) {
                    showMorePop(view, position);
                }
            }
        });
        adapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int itemPosition, int comment_id, int to_comment_id, String to_username) {
                // Replying to a comment passes the target user's name as the hint and that
                // comment's id, so submitComment threads the new comment under it.
                showReplyDialog(to_username, to_comment_id, itemPosition);
            }

            @Override
            public void onClickMoreItem(int itemPosition) {
                ProgressDetailActivity.startActivity(SiteSignRecordActivity.this, "" +
                        SiteSignRecordActivity.this.adapter.getItem(itemPosition).getEventDataPm().getId(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(itemPosition).getEventDataPm().getType(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(itemPosition).getCsr_customer_id(),
                        SiteSignRecordActivity.this.adapter.getItem(itemPosition).getEvent_action());
            }
        });
        adapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int positon) {
                SiteDetailActivity.startActivity(SiteSignRecordActivity.this, adapter.getItem(positon)
                        .getEventDataPm().getProject_id());
            }
        });
        adapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int positon) {
                PersonnelCardActivity.startActivity(SiteSignRecordActivity.this, adapter.getItem(positon)
                        .getEventDataPm().getCmp_add_user(), 0);
            }
        });
        // Tapping the image grid opens the same detail screen as tapping the row.
        adapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(SiteSignRecordActivity.this, "" +
                                SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordActivity.this.adapter.getItem(position).getEvent_action());
            }
        });
        adapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(SiteSignRecordActivity.this, "" +
                                SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getId(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getEventDataPm().getType(),
                        "" + SiteSignRecordActivity.this.adapter.getItem(position).getCsr_customer_id(),
                        SiteSignRecordActivity.this.adapter.getItem(position).getEvent_action());
            }
        });

        emptyView = new EmptyView(this);
        // The empty view appears when the adapter has no data. Its image and subtitle are set only
        // after a successful empty load, and its error state is set by the load's failure paths.
        adapter.setEmptyView(emptyView);
        // This spacer adds one header row. SendReadEventData subtracts the header count to turn
        // layout positions into data indices.
        LinearLayout headerView = (LinearLayout) LinearLayout.inflate(this, R.layout.view_space_top, null);
        adapter.setHeaderView(headerView);

        // The first load is posted to run 500 ms later rather than inline. It uses the top
        // direction, so it clears the cursor and shows the refresh spinner.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SiteSignRecordActivity.this.getInspectionListData(SwipyRefreshLayoutDirection.TOP);
            }
        }, 500);
        if (siteBean != null) {//从工地详情进入 只显示当前工地
            wjsrvWorkDetailSite.setVisibility(View.VISIBLE);
            wjsrvWorkDetailSite.setText(siteBean.getName());
            // Fetches the buttons granted for this page and customer. Because this branch runs
            // only when siteBean is non-null, the ternary always passes the customer id.
            // Identifiers other than the three cases are ignored. The submit button is shown only
            // when the server grants project_patrol_sign and isShowAdd is true.
            new PagePermButton(this,
                    "inspection_record_list", siteBean == null ? "" : (siteBean.getCsr_customer_id() + ""), new PagePermButton.PageButtonListener() {
                @Override
                public void bottonList(List<PageButtonBean.ButtonListBean> buttonList) {
                    for (PageButtonBean.ButtonListBean buttonListBean : buttonList) {

                        switch (buttonListBean.getIdentifier()) {
                            case "allow_owner_see":
                                adapter.setIvMoreVisible(true);
                                showOwnerSee = true;
                                break;
                            case "project_diary_del":
                                adapter.setIvMoreVisible(true);
                                showDelete = true;
                                break;
                            case "project_patrol_sign":
                                //安全检查
                                if (isShowAdd) {
                                    submit_btn.setVisibility(View.VISIBLE);
                                } else {
                                    submit_btn.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }

                // A failure is ignored: both menu flags stay false and the submit button keeps its
                // layout visibility.
                @Override
                public void buttonFailed(String msg) {

                }
            });
        } else {
            // With no site, the site row and submit button are hidden, so records can only be
            // viewed and acted on.
            submit_btn.setVisibility(View.GONE);
            wjsrvWorkDetailSite.setVisibility(View.GONE);
        }

        //获取工地状态
        new GetSiteStatus(this, siteBean == null ? "" : (siteBean.getId() + ""), new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase projectBase) {
                SiteSignRecordActivity.this.projectBase = projectBase;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new state of 0 is RecyclerView.SCROLL_STATE_IDLE, so a read report is
                // scheduled every time scrolling comes to rest.
                if (newState == 0) {
                    sendReadEventDataDelay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Loads the "self_config" settings and continues only when the config and its dict exist and
     * page_time_in_open is true. It then waits page_time_in through RxTimer before calling
     * SendReadEventData, which waits another 500 ms. If the config is missing or the flag is off,
     * nothing is ever marked read.
     */
    private void sendReadEventDataDelay() {
        //延迟查看是否已读
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (null != config && null != config.getDict()) {
                    final ClueConfig.DictBean dict = config.getDict();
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

    private void SendReadEventData() {
        // The extra 500 ms delay runs on a Handler bound to the calling thread's looper. The whole
        // body sits in a try block, so any exception, such as an index outside the data list,
        // drops this report silently.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts layout positions to data indices by subtracting the header rows,
                    // clamped at 0. Example: with 1 header, 0 footers and layout positions 0 to 5
                    // visible, the first index is max(0, 0 - 1) = 0 and the exclusive end is 5 - 1
                    // + 1 = 5, so data items 0 to 4 are checked.
                    int firstVisibleItemPosition = Math.max(0, ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() - adapter.getHeaderLayoutCount());
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - (adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()) + 1;
                    Map<String, List<String>> map = new HashMap<>();
                    List<String> list = new ArrayList<>();
                    final List<DynamicBean> shown = new ArrayList<>();
                    // Every visible item goes into shown. Only items with no ex_options, or whose
                    // is_read is not 1, contribute their event id to the report.
                    for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
                        DynamicBean dynamicBean = adapter.getData().get(i);
                        shown.add(dynamicBean);
                        if (dynamicBean.getEx_options() == null || dynamicBean.getEx_options().getIs_read() != 1) {
                            list.add(adapter.getData().get(i).getEventDataPm().getId() + "");
                        }
                    }
                    // The ids are sent under the map key "5". The request is made even when every
                    // visible item is already read and the list is empty.
                    map.put("5", list);
                    new SendReadEvent(SiteSignRecordActivity.this, map).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            // On success, every shown item with ex_options is marked read,
                            // including ones that already were. Items without ex_options cannot
                            // hold the flag and are skipped.
                            for (DynamicBean dynamicBean : shown) {
                                if (dynamicBean.getEx_options() != null) {
                                    dynamicBean.getEx_options().setIs_read(1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 500);

    }

    /**
     * Builds the more-menu for one record from initDialogList and positions it above or below the
     * anchor depending on the space left. The chosen label decides between toggling owner
     * visibility and a confirmed delete.
     */
    private void showMorePop(View view, final int pos) {
        WJDynamicPopWindow wjDynamicPopWindow = new WJDynamicPopWindow(this);
        wjDynamicPopWindow.setData(initDialogList(pos));
        wjDynamicPopWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String key) {
                // These labels must match the strings added in initDialogList exactly. Showing to
                // the owner sends 1 and hiding sends 0.
                if (key.equals("业主可见")) {
                    setDiaryHideOrVisible(pos, 1);
                } else if (key.equals("业主不可见")) {
                    setDiaryHideOrVisible(pos, 0);
                } else if (key.equals("删除")) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消").setRightBtnStr("确定")
                            .showAlertDialog(SiteSignRecordActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {
                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    delDairy(pos);
                                }

                            });
                }
                // This refresh runs as soon as a menu entry is chosen, before any request
                // finishes. The actual data change comes later from the request callbacks.
                adapter.notifyDataSetChanged();
            }
        });
        wjDynamicPopWindow.init();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int mScreenHeight = ActivityUtil.getScreenHeight(this);
        // This is the space left below the anchor. Example: screen height 1920, anchor top at 1700
        // and popup height 300 give 1920 - 1700 - 300 = -80. That is not positive, so the popup is
        // shown with a -110 y offset and setVisib(false); a positive value uses -15 and
        // setVisib(true).
        int heightOfButtomIcon = mScreenHeight - location[1] - wjDynamicPopWindow.getPopHeight();
        wjDynamicPopWindow.setVisib(heightOfButtomIcon > 0);

        if (heightOfButtomIcon > 0) {
            wjDynamicPopWindow.show(view, 0, -15);
        } else {
            wjDynamicPopWindow.show(view, 0, -110);
        }
    }

    /**
     * The owner entry depends on the record's current is_show_owner: 0 offers making it visible,
     * any other value offers hiding it. The delete entry is added only when showDelete is set.
     * With both flags false the list is empty.
     */
    private List<MoreBean> initDialogList(int post) {
        List<MoreBean> list = new ArrayList<>();
        if (showOwnerSee) {
            if (adapter.getData().get(post).getEventDataPm().getIs_show_owner() == 0) {
                list.add(new MoreBean("业主可见"));
            } else {
                list.add(new MoreBean("业主不可见"));
            }
        }
        if (showDelete) {
            list.add(new MoreBean("删除"));
        }
        return list;
    }

    //评论
    private void showReplyDialog(String text, final int to_comment_id, final int position) {
        // A single dialog fragment is kept and reused. Its callback is replaced on each call, so
        // the text goes to the latest to_comment_id and position.
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(text);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitComment(to_comment_id, text, position);
            }
        });
    }

    //显示或者隐藏业主
    private void setDiaryHideOrVisible(final int pos, final int is_show_owner) {
        // Sends the requested is_open_owner value. On success the local flag is flipped rather
        // than set; this matches the request because initDialogList only offers 1 when the flag is
        // 0, and 0 otherwise.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams rp = new RequestParams();
        rp.put("event_id", "" + adapter.getItem(pos).getEventDataPm().getId());
        rp.put("module", "pm");
        rp.put("is_open_owner", "" + is_show_owner);
        // The loading dialog opened above is closed in both onCompleted and onError, so it does
        // not stay up after a failure.
        GeneralServiceBiz.getInstance(this).submitAppEventOwnerVisible(rp, new Observer<BaseResponse>() {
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
                if (TextUtils.equals(Constants.RESPONSE_OK, baseResponse.getCode())) {
                    adapter.getData().get(pos).getEventDataPm().setIs_show_owner(adapter.getData().get(pos).getEventDataPm().getIs_show_owner() == 1 ? 0 : 1);
                    adapter.notifyDataSetChanged();
                } else if (TextUtils.equals(Constants.RESPONSE_RELOGIN, baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SiteSignRecordActivity.this);
                } else if (TextUtils.equals(Constants.RESPONSE_NO_PERMISSIONS, baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    //删除
    private void delDairy(final int pos) {
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams rp = new RequestParams();
        rp.put("event_id", "" + adapter.getItem(pos).getEventDataPm().getId());
        rp.put("module", "pm");
        GeneralServiceBiz.getInstance(this).projectDiaryDel(rp, new Observer<BaseResponse>() {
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
                if (TextUtils.equals(Constants.RESPONSE_OK, baseResponse.getCode())) {
                    adapter.remove(pos);
                } else if (TextUtils.equals(Constants.RESPONSE_RELOGIN, baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SiteSignRecordActivity.this);
                } else if (TextUtils.equals(Constants.RESPONSE_NO_PERMISSIONS, baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * The DynamicBean is captured before the request. The returned CommentBean is added to that
     * same object under to_comment_id, where 0 marks a top-level comment, and then the list is
     * redrawn.
     */
    private void submitComment(final int to_comment_id, String comment_content, final int positon) {
        final DynamicBean siteDynamicBean = adapter.getItem(positon);
        DynamicManager.getInstance().submitComment(this, "pm", siteDynamicBean.getEvent_id(), to_comment_id,
                siteDynamicBean.getCsr_customer_id(), comment_content, new IDynamicBack() {
                    @Override
                    public void returnCommentBean(CommentBean commentBean) {
                        siteDynamicBean.addComment(to_comment_id, commentBean);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The server call toggles the like. The local state follows the item's is_like before the
     * call: 0 adds a LikeBean built from the logged-in user, and any other value removes the like
     * by the user's id. Integer.parseInt throws if the stored bus user id is not numeric.
     */
    private void likeSave(final View view, int contract_id, final int position) {
        final DynamicBean siteDynamicBean = adapter.getItem(position);
        DynamicManager.getInstance().likeSave(this, "pm", contract_id, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enables the view that was disabled on tap, whether the request completes or
                // fails.
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable throwable) {
                view.setEnabled(true);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (TextUtils.equals(Constants.RESPONSE_OK, response.getCode())) {
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    adapter.notifyDataSetChanged();
                } else if (TextUtils.equals(Constants.RESPONSE_RELOGIN, response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SiteSignRecordActivity.this);
                } else if (TextUtils.equals(Constants.RESPONSE_NO_PERMISSIONS, response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Sets the title and a back button that finishes the activity. The search button is added only
     * in all-sites mode, because searching is not offered once the list is pinned to one site.
     */
    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("安全检查");
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (siteBean == null) {//从工作台进入
            mHeadView.setRightOneBtn(R.mipmap.icon_search_blue, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSiteSignPersonActivity.startActivity(SiteSignRecordActivity.this);
                }
            });

        }
    }

    private void initRecyclerHead() {
        LinearLayout headerView = (LinearLayout) LinearLayout.inflate(this, R.layout.layout_site_inspection_head, null);
        WJSingleRowView wjsrvSite = headerView.findViewById(R.id.wjsrv_site);
        wjsrvSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastView.showAutoDismiss(getApplicationContext(), "选择工地");
            }
        });
        adapter.setHeaderView(headerView);
        adapter.setHeaderAndEmpty(true);
    }

    //安全检查列表
    private void getInspectionListData(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(true);
            params.put("start_time", "");
        } else {
            params.put("start_time", start_time);
        }
        if (siteBean != null && !TextUtils.isEmpty(siteBean.getId() + "")) {
            params.put("project_id", siteBean.getId() + "");
        }
        // The params are copied into the analytics map before the next keys are added. On the
        // first call eventData lacks pm_event_actions and csr_customer_id; later calls copy them
        // because params keeps them.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        params.put("pm_event_actions", "pm_patrol");
        if (siteBean != null) {
            params.put("csr_customer_id", siteBean.getCsr_customer_id());
        }
        DynamicManager.getInstance().getAppEventCustomerList(this, "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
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
                if (TextUtils.equals(Constants.RESPONSE_OK, baseResponse.getCode())) {//请求成功处理数据
                    if (baseResponse.getData().size() > 0) {
                        // Post-processing of the event data runs only when the page has items.
                        DynamicManager.getInstance().handlerEventDataPm(baseResponse);
                    }
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        adapter.setNewData(baseResponse.getData());
                        // Only a top load schedules a read report here; appended pages are
                        // reported when scrolling next comes to rest.
                        sendReadEventDataDelay();
                    } else {
                        adapter.addData(baseResponse.getData());
                        adapter.loadMoreComplete();
                    }
                    if (adapter.getData().size() > 0) {
                        // The cursor is the time of the last item in the whole list, not just the
                        // newest page. For example, after 24 + 24 items it is the 48th item's
                        // time.
                        start_time = adapter.getData().get(adapter.getData().size() - 1).getTime();
                    }
                    // An empty page limits the layout to top pulls, which stops further bottom
                    // loads until a non-empty response re-enables BOTH directions.
                    if (baseResponse.getData() == null || baseResponse.getData().size() == 0) {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }

                } else if (TextUtils.equals(Constants.RESPONSE_RELOGIN, baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SiteSignRecordActivity.this);
                } else if (TextUtils.equals(Constants.RESPONSE_NO_PERMISSIONS, baseResponse.getCode())) {
                    // The no-permission and other failure codes both show the description in the
                    // empty view instead of a toast.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 接受点赞或取消评论事件
     *
     * @param onUpdateCommentLike
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentLike(OnUpdateCommentLike onUpdateCommentLike) {
        // Matches records by the SiteProcessBean id, copies the like and comment lists when
        // ex_options exists, and always copies is_like. The adapter is redrawn once for each
        // matching record.
        SiteProcessBean siteProcessBean = onUpdateCommentLike.getSiteProcessBean();
        List<DynamicBean> dataList = adapter.getData();
        for (DynamicBean siteDynamicBean : dataList) {
            if (siteDynamicBean.getEventDataPm().getId() == siteProcessBean.getId()) {
                if (siteDynamicBean.getEx_options() != null) {
                    siteDynamicBean.getEx_options().setLike_list(siteProcessBean.getLike_list());
                    siteDynamicBean.getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                siteDynamicBean.setIs_like(siteProcessBean.getIs_like());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新已读
     *
     * @param sendReadListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendReadListEvent) {
        // Matches on the record's event_id compared as a string with the event's dynamic id;
        // records without ex_options are skipped. The adapter redraws once after the loop, even
        // when nothing matched.
        for (int i = 0; i < adapter.getData().size(); i++) {
            DynamicBean singleData = adapter.getData().get(i);
            if (String.valueOf((singleData.getEvent_id())).equals(sendReadListEvent.getDynamicId())
                    && singleData.getEx_options() != null) {
                singleData.getEx_options().setIs_read(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This constant identifies the page to analytics, including the page-end event sent on each
     * pull.
     */
    @Override
    public String getPageId() {
        return "page_patrol_sign_list";
    }


}
