/*
 * Shows one project node: a header with the node's name, status, dates, members and site row sits
 * above a paged list of diary (progress) entries for that node. On create it reads the node and
 * site ids, builds the views, and asks GetSiteStatus for the site. That callback stores
 * projectBase and only then loads node info and the first diary page, which is why several actions
 * check projectBase or data first. Node info fills the header, rebuilds the reminder menu and
 * requests permission buttons, which reveal the add-progress button and the per-entry more menu.
 * Diary entries support commenting, liking, owner visibility, deletion and read reporting after
 * scrolling stops, and EventBus events from other screens reload the page or patch loaded entries.
 */
package com.lorlaren.common_code.pages.site;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.IDynamicCallBack;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ProjectNodeDiaryAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.share.WJBottomShareDialog;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceStandardActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.WxShareProgram;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogBottom;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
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

/**
 * 项目节点详情 根据项目节点ID 进入项目节点列表
 */
public class ProjectNodeDetailActivity extends AppBaseActivity {

    /**
     * Intent extra key for the node id; startActivity writes it and initParams reads it back, so
     * both sides must use this same constant.
     */
    public static String PROJECT_NODE_ID = "project_node_id";
    private HeadView headView;

    /**
     * Node id from the intent; sent as "id" for node info, as "node_id" for diary pages and
     * reminders, and passed to the acceptance-standard screen.
     */
    private String projectNodeId;

    private View listHeaderView;
    private TextView tvName;
    private TextView tv_user;
    private ImageView iv_user;
    private ImageView iv_name;
    private View ivInfo;
    private TextView tvInfo;
    private WJLabel tvStatus;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView rvDiaryList;
    /**
     * Site status delivered by the GetSiteStatus callback; it stays null until that callback runs,
     * so permission checks and customer-id lookups guard against null.
     */
    private ProjectBase projectBase;
    /**
     * Latest node info from getProjectNodeInfo; null until the first successful response, which
     * the share, remarks and reminder paths check.
     */
    private ProjectNodeInfo data;
    private EmptyView emptyView;
    private ProjectNodeDiaryAdapter nodeDiaryAdapter;
    private WJBottomShareDialog shareDialog;
    private WJDialogFragmentBottomList dialogBottomList;
    private WJBlueButton wjAddProgress;
    private String projectId;
    private WJSingleRowView wjSingleRowView;
    /**
     * Reminder menu texts handed to dialogBottomList; setProjectNodeInfo clears and refills it,
     * and the selection handler matches entries by their exact text.
     */
    private List<String> remindItems;
    private WJDateDialogBottom wjDateDialogBottom;
    private WJReplyDialogFragment bottomDialog;
    /**
     * Both flags start false and are only set true by permission buttons in getPermButton;
     * initDialogList reads them to decide which more-menu entries exist.
     */
    private boolean showDelete = false;
    private boolean showOwnerSee = false;
    private User userInfo;

    /**
     * Range of adapter indexes recorded by the last read report; its success callback marks this
     * same range read, so a newer report overwrites the range first.
     */
    private int firstVisibleItem = 0;
    private int lastVisibleItem = 0;
    /**
     * Paging cursor holding the time of the last loaded diary entry; it is sent as start_time when
     * loading from the bottom, while a top refresh sends an empty value.
     */
    private String start_time = "";
    /**
     * Value sent as "type" by submitSendMsg; only the reminder selection handler assigns it (to
     * 3), just before opening the date dialog.
     */
    private int type;

    /**
     * Opens this screen with the site id under "site_id" and the node id under PROJECT_NODE_ID;
     * initParams reads both keys back.
     */
    public static void startActivity(Context context, String projectId, String projectNodeId) {
        Intent intent = new Intent(context, ProjectNodeDetailActivity.class);
        intent.putExtra(PROJECT_NODE_ID, projectNodeId);
        intent.putExtra("site_id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_plan_detail);
        // Registers with EventBus before views and requests start, and onDestroy unregisters, so
        // the subscriber methods below only receive events while the activity is alive.
        EventBus.getDefault().register(this);
        // initParams must run before initViews, because initViews passes projectId to
        // GetSiteStatus and to the site row click, so the ids must already be read.
        initParams();
        initViews();
    }


    /**
     * Reads the two ids from the launching intent and loads the stored user; a missing extra
     * leaves its id null. userInfo later supplies the nickname and user id for likes.
     */
    private void initParams() {
        Intent extras = getIntent();
        if (extras != null) {
            projectNodeId = extras.getStringExtra(PROJECT_NODE_ID);
            projectId = extras.getStringExtra("site_id");
        }
        remindItems = new ArrayList<>();
        userInfo = LoginUtil.getUserInfo(this);
    }

    /**
     * Inflates the list header once; this view is attached to the adapter only after node info
     * arrives, and its widgets are filled by setProjectNodeInfo.
     */
    private void initListHeaderView() {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_header_list_detail, null);
        tvName = listHeaderView.findViewById(R.id.tv_name);
        tv_user = listHeaderView.findViewById(R.id.tv_user);
        iv_user = listHeaderView.findViewById(R.id.iv_user);
        iv_name = listHeaderView.findViewById(R.id.iv_name);
        ivInfo = listHeaderView.findViewById(R.id.iv_info);
        tvInfo = listHeaderView.findViewById(R.id.tv_info);
        tvStatus = listHeaderView.findViewById(R.id.tv_status);
        wjSingleRowView = listHeaderView.findViewById(R.id.wj_single_row_view);
        // The site row opens the site detail screen for projectId; it only becomes visible once
        // setProjectNodeInfo runs.
        wjSingleRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SiteDetailActivity.startActivity(ProjectNodeDetailActivity.this, projectId);
            }
        });
    }

    /**
     * Wires the title bar: back finishes, the question icon opens acceptance standards for the
     * node, share opens the share sheet, and the third icon opens node remarks.
     */
    private void initHeadView() {
        headView = findViewById(R.id.head_view);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                AcceptanceStandardActivity.startActivity(ProjectNodeDetailActivity.this, projectNodeId + "");
            }
        });
        headView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Remarks need the node's id and name from data, so a tap before node info loads does
        // nothing; setProjectNodeInfo later swaps this icon's image by comment count.
        headView.setRightThreeBtn(R.mipmap.ic_node_remarks, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    ProjectNodeRemarksActivity.startActivity(ProjectNodeDetailActivity.this, projectId, data.getId(), data.getName());
                }
            }
        });
    }

    /**
     * Builds the share sheet arguments from node info. The image is the first attachment's origin
     * image of the first diary entry, or an empty string when there is no entry, no attachment or
     * no origin image.
     */
    private void showShareDialog() {
        if (data != null) {
            String imgUrl = "";
            if (nodeDiaryAdapter.getData() != null && nodeDiaryAdapter.getData().size() > 0) {
                nodeDiaryAdapter.getData().get(0).getEventDataPm().getContent();
                List<AttachListBean> attach_list = nodeDiaryAdapter.getData().get(0).getEventDataPm().getAttach_list();
                if (attach_list != null && attach_list.size() > 0 && attach_list.get(0).getOrigin_img() != null) {
                    imgUrl = attach_list.get(0).getOrigin_img().getFile_path();
                }
            }
            shareDialog = new WJBottomShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("site_id", data.getId() + "");
            bundle.putString("project_id", data.getProject_id());
            // The title wraps the node name in corner brackets followed by the latest-progress
            // text, e.g. name 水电 gives 「水电」最新进展.
            bundle.putString("share_title", "「" + data.getName() + "」" + "最新进展");
            bundle.putString("share_wx_path", data.getShare_url());
            bundle.putString("share_img_url", imgUrl);
            bundle.putInt("share_type", 3);
            shareDialog.setArguments(bundle);
            shareDialog.show(getSupportFragmentManager(), "shareDialog");
        }
    }

    /**
     * Shares the node as a mini program directly. On API 23 and above, if either storage
     * permission is missing it requests both and returns, so the share only happens on a later
     * call once both are granted.
     */
    private void shareWx() {
        // Android 6.0后 需要动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName())
                    != PackageManager.PERMISSION_GRANTED
                    || getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                return;
            }
        }
        // Content and image come from the first loaded diary entry; with no entry both stay empty
        // strings. Unlike showShareDialog, the image path here gets "!m" appended.
        if (data != null) {
            String content = "";
            String imgUrl = "";
            if (nodeDiaryAdapter.getData() != null && nodeDiaryAdapter.getData().size() > 0) {
                content = nodeDiaryAdapter.getData().get(0).getEventDataPm().getContent();
                List<AttachListBean> attach_list = nodeDiaryAdapter.getData().get(0).getEventDataPm().getAttach_list();
                if (attach_list != null && attach_list.size() > 0 && attach_list.get(0).getOrigin_img() != null) {
                    imgUrl = attach_list.get(0).getOrigin_img().getFile_path() + "!m";
                }
            }
            WxShareProgram.doShareMiniProgram(this, data.getName(), content, data.getShare_url(), imgUrl, 1);
        }
    }

    /**
     * Builds the header, list and buttons, attaches every click path, and starts the first load
     * through GetSiteStatus. The adapter and empty view exist before that call, so its callback
     * can fill them.
     */
    private void initViews() {
        initHeadView();
        initListHeaderView();
        mSwipyRefreshLayout = findViewById(R.id.swipy_container);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction reloads node info and then requests a diary page; the
        // direction decides whether that page replaces the list or is appended to it.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectNodeInfo();
                getProjectDiaryList(direction);
            }
        });
        rvDiaryList = findViewById(R.id.rv_list);
        rvDiaryList.setLayoutManager(new LinearLayoutManager(this));
        nodeDiaryAdapter = new ProjectNodeDiaryAdapter();
        rvDiaryList.setAdapter(nodeDiaryAdapter);
        emptyView = new EmptyView(this);
        nodeDiaryAdapter.setEmptyView(emptyView);
        // Item click, image-grid touch and the reply list's more item all open the progress detail
        // with the same four values taken from the entry at that position.
        nodeDiaryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProgressDetailActivity.startActivity(ProjectNodeDetailActivity.this, nodeDiaryAdapter.getItem(position).getEventDataPm().getId() + "",
                        nodeDiaryAdapter.getItem(position).getEventDataPm().getType() + "", nodeDiaryAdapter.getItem(position).getCsr_customer_id() + "",
                        nodeDiaryAdapter.getItem(position).getEvent_action());
            }
        });

        //点击图片
        nodeDiaryAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                ProgressDetailActivity.startActivity(ProjectNodeDetailActivity.this, nodeDiaryAdapter.getItem(position).getEventDataPm().getId() + "",
                        nodeDiaryAdapter.getItem(position).getEventDataPm().getType() + "", nodeDiaryAdapter.getItem(position).getCsr_customer_id() + "",
                        nodeDiaryAdapter.getItem(position).getEvent_action());
            }
        });

        // The bottom button has a main action (add progress) and a left action (order reminder);
        // getPermButton is what makes it visible and sets each label.
        wjAddProgress = findViewById(R.id.wj_add_progress);
        dialogBottomList = new WJDialogFragmentBottomList();
        dialogBottomList.setConfigItems(remindItems);
        // Handles a reminder pick by its text. E.g. with master role 水电工 the menu is 联系业主, 通知@水电工,
        // 取消, and picking 取消 matches neither branch. Every pick dismisses the list at the end.
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
            @Override
            public void onClick(int position) {
                if (remindItems.get(position).equals("联系业主")) {
                    AppUtils.callPhone(ProjectNodeDetailActivity.this, data.getPhone());
                }
                // For the notify entry, the delay chosen in the date dialog goes to submitSendMsg,
                // which dismisses this date dialog before sending.
                if (remindItems.get(position).equals("通知@" + data.getMaster_role())) {
                    type = 3;
                    wjDateDialogBottom = new WJDateDialogBottom();
                    wjDateDialogBottom.setNoticeName(data.getMaster_role());
                    wjDateDialogBottom.show(getSupportFragmentManager(), "date");
                    wjDateDialogBottom.setWJOnDateCheck(new WJDateDialogBottom.WJOnDateCheck() {
                        @Override
                        public void onSelectItem(String item) {
                            submitSendMsg(item);
                        }
                    });
                }
                dialogBottomList.dismiss();
            }
        });

        wjAddProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // projectBase is filled by the GetSiteStatus callback; until then a tap does nothing.
                if (projectBase != null && PermSpUtil.checkPermPass(ProjectNodeDetailActivity.this, 1000, projectBase.getStatus())) {
                    AddBuildProgressActivity.startActivity(ProjectNodeDetailActivity.this, projectId + "", JsonConverter.toJsonString(data));
                }
            }
        });

        // Left action: node status 2 shows the node_finish toast and stops; otherwise the reminder
        // list opens only when permission code 1009 passes against the site status.
        wjAddProgress.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //节点已完工 无法下单提醒
                if (data.getStatus() == 2) {
                    ToastView.showAutoDismiss(ProjectNodeDetailActivity.this, getResources().getString(R.string.node_finish));
                    return;
                }

                if (projectBase != null && PermSpUtil.checkPermPass(ProjectNodeDetailActivity.this, 1009, projectBase.getStatus())) {
                    dialogBottomList.show(getSupportFragmentManager(), "dialog");
                }
            }
        });

        // Child clicks: the comment count opens a reply with an empty hint and to_comment_id 0,
        // the praise count animates and sends a like, and the more icon opens the popup for that
        // entry.
        nodeDiaryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SiteProcessBean siteProcessBean = nodeDiaryAdapter.getItem(position).getEventDataPm();
                int viewId = view.getId();
                if (viewId == R.id.tv_comment_num) {
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {
                    Animation animation = AnimationUtils.loadAnimation(ProjectNodeDetailActivity.this, R.anim.anim_scale_praise);
                    view.startAnimation(animation);
                    // The praise view stays disabled until likeSave's request completes or fails,
                    // so taps on it are ignored while a like is pending.
                    view.setEnabled(false);
                    likeSave(view, siteProcessBean.getId(), position);
                } else if (viewId == R.id.iv_more) {
                    showMorePop(view, position);
                }
            }
        });

        nodeDiaryAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int position, int positionChild, int to_comment_id, String hintStr) {
                showReplyDialog(hintStr, to_comment_id, position);
            }

            @Override
            public void onClickMoreItem(int position) {
                ProgressDetailActivity.startActivity(ProjectNodeDetailActivity.this, nodeDiaryAdapter.getItem(position).getEventDataPm().getId() + "",
                        nodeDiaryAdapter.getItem(position).getEventDataPm().getType() + "", nodeDiaryAdapter.getItem(position).getCsr_customer_id() + "",
                        nodeDiaryAdapter.getItem(position).getEvent_action());
            }
        });

        // Tapping an author avatar opens the personnel card; entries with source 5 also pass 1 and
        // the node's supplier id, others pass 0.
        nodeDiaryAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                SiteProcessBean siteProcessBean = nodeDiaryAdapter.getItem(position).getEventDataPm();
                if (siteProcessBean.getSource() == 5) {
                    PersonnelCardActivity.startActivity(ProjectNodeDetailActivity.this, siteProcessBean.getCmp_add_user(), 1,
                            siteProcessBean.getNode().getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(ProjectNodeDetailActivity.this, siteProcessBean.getCmp_add_user(), 0);
                }
            }
        });

        // First load: the site status arrives first, then node info and the first diary page are
        // requested, so setProjectNodeInfo can read projectBase's name.
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase siteStatus) {
                projectBase = siteStatus;
                getProjectNodeInfo();
                getProjectDiaryList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        rvDiaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //RecyclerView 滑动状态
            // SCROLL_STATE_IDLE 完全停止滑动
            // SCROLL_STATE_DRAGGING 正在滑动
            // SCROLL_STATE_SETTLING 自由落体动作

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE, so a read report is scheduled each time scrolling
                // fully stops, not while dragging or settling.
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
     * 日志详情 查看已读用计时进行上传 true 可以使用
     */
    private void sendReadEventDataDelay() {
        // Reads the "self_config" settings. Only when the dict exists and page_time_in_open is
        // true does it start a timer of page_time_in, after which SendReadEventData runs; in every
        // other case no read report is made.
        ConfigUtils.getInstance().getConfigByColumn(this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    if (clueConfig.getDict() != null) {
                        ClueConfig.DictBean dictBean = clueConfig.getDict();
                        if (dictBean.getPage_time_in_open()) {
                            RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
                                @Override
                                public void doNext(long number) {
                                    SendReadEventData();
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    /**
     * 日志详情 查看已读上传
     */
    private void SendReadEventData() {
        //当页面运行在主线程中的时候，handler需要运行在主线程中，我们可以这样照写。
        Handler handler = new Handler();
        // Runs 500 ms later on the Looper of the thread calling this method, then collects unread
        // event ids in the visible range and reports them. Any exception, such as an index past
        // the end of the data list, is caught and discarded, so that round reports nothing.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Worked example: with one header, no footer, first visible 0 and last visible
                    // 3, last becomes 3 − 1 + 1 = 3, so data indexes 0 to 2 are checked. Both
                    // bounds are stored for the success callback.
                    int fitst = ((LinearLayoutManager) rvDiaryList.getLayoutManager()).findFirstVisibleItemPosition();
                    // 最后可见位置减去头部和底部的数量
                    int last = (((LinearLayoutManager) rvDiaryList.getLayoutManager()).findLastVisibleItemPosition()) -
                            (nodeDiaryAdapter.getHeaderLayoutCount() + nodeDiaryAdapter.getFooterLayoutCount()) + 1;
                    firstVisibleItem = fitst;
                    lastVisibleItem = last;
                    Map<String, List<String>> siteReadMap = new HashMap<>();
                    List<String> arrEventIds = new ArrayList<>();
                    // An entry is collected when it has no ex_options or its is_read is not 1;
                    // entries already marked 1 are skipped.
                    for (int i = fitst; i < last; i++) {
                        DynamicBean dynamicBean = nodeDiaryAdapter.getData().get(i);
                        if (dynamicBean.getEx_options() != null) {
                            if (dynamicBean.getEx_options().getIs_read() != 1) {
                                arrEventIds.add(nodeDiaryAdapter.getData().get(i).getEventDataPm().getId() + "");
                            }
                        } else {
                            arrEventIds.add(nodeDiaryAdapter.getData().get(i).getEventDataPm().getId() + "");
                        }
                    }
                    // All ids go under the single key "4"; the map is built and passed on even
                    // when no id was collected.
                    siteReadMap.put("4", arrEventIds);
                    new SendReadEvent(ProjectNodeDetailActivity.this, siteReadMap).setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            //将数据集合记录都已读
                            for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                                // On success the recorded range is marked read locally, but only
                                // for entries that have ex_options; entries without it are left
                                // unchanged.
                                DynamicBean readBean = nodeDiaryAdapter.getData().get(i);
                                if (readBean.getEx_options() != null) {
                                    readBean.getEx_options().setIs_read(1);
                                }
                            }
                            nodeDiaryAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    /**
     * Shows the more popup for one entry using initDialogList. Owner-visibility picks call
     * setDiaryHideOrVisible with flag 1 or 0, and delete asks for confirmation before delDairy.
     */
    private void showMorePop(View view, int positon) {
        WJDynamicPopWindow pw = new WJDynamicPopWindow(this);
        pw.setData(initDialogList(positon));
        pw.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String name) {
                if (name.equals("业主可见")) {
                    setDiaryHideOrVisible(positon, 1);
                } else if (name.equals("业主不可见")) {
                    setDiaryHideOrVisible(positon, 0);
                } else if (name.equals("删除")) {
                    new AlertDialogUtil.AlertDialogBuilder().setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(ProjectNodeDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            delDairy(positon);
                        }

                        @Override
                        public void onLeftButtonClickListener() {
                        }
                    });
                }
                nodeDiaryAdapter.notifyDataSetChanged();
            }
        });
        pw.init();
        // 获取控件在屏幕的位置
        int[] location = new int[2];
        view.getLocationInWindow(location);

        //获取屏幕尺寸 判断popwindow显示在上边还是下边
        int screenHeight = ActivityUtil.getScreenHeight(this);
        //popwindow高度
        int PopHeight = pw.getPopHeight();
        // Chooses placement by the space left below the view: e.g. screen 1920, view y 1500, popup
        // 300 gives 120 > 0, so the first branch uses offset −15; at y 1700 the result is −80 and
        // the second branch uses −110.
        if ((screenHeight - location[1] - PopHeight) > 0) {
            pw.setVisib(true);
            pw.show(view, 0, -15);
        } else {
            pw.setVisib(false);
            pw.show(view, 0, -110);
        }
    }

    /**
     * Builds popup entries from the permission flags: the owner-visibility entry offers the
     * opposite of the entry's current is_show_owner (0 gives 业主可见), and delete appears only with
     * showDelete. With neither flag the list is empty.
     */
    private List<MoreBean> initDialogList(int postion) {
        List<MoreBean> moreBeans = new ArrayList<>();
        if (showOwnerSee) {
            if (nodeDiaryAdapter.getData().get(postion).getEventDataPm().getIs_show_owner() == 0) {
                moreBeans.add(new MoreBean("业主可见"));
            } else {
                moreBeans.add(new MoreBean("业主不可见"));
            }
        }
        if (showDelete) {
            moreBeans.add(new MoreBean("删除"));
        }
        return moreBeans;
    }


    /**
     * Requests up to 24 diary entries for the node. A top load shows the spinner and sends an
     * empty start_time, while a bottom load sends the cursor saved from the previous page.
     */
    private void getProjectDiaryList(final SwipyRefreshLayoutDirection direction) {
        RequestParams params = new RequestParams();
        params.put("page_size", "24");
        params.put("node_id", projectNodeId);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(true);
            }
            params.put("start_time", "");
        } else {
            params.put("start_time", start_time);
        }
        DynamicManager.getInstance().getAppEventNodeList(ProjectNodeDetailActivity.this, "pm", params, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
                nodeDiaryAdapter.removeAllHeaderView();
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                // Only RESPONSE_OK changes the list; RESPONSE_RELOGIN shows the message and forces
                // a new login, and any other code shows the API error and removes the header.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData().size() > 0) {
                        // handlerEventDataPm runs only for a non-empty page, and always before the
                        // data reaches the adapter.
                        DynamicManager.getInstance().handlerEventDataPm(response);
                    }
                    // A top load replaces the list and schedules a read report; a bottom load
                    // appends and ends the adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        nodeDiaryAdapter.setNewData(response.getData());
                        sendReadEventDataDelay();
                    } else {
                        nodeDiaryAdapter.addData(response.getData());
                        nodeDiaryAdapter.loadMoreComplete();
                    }
                    // After a successful response the cursor becomes the last adapter entry's
                    // time; with an empty adapter it keeps its previous value.
                    if (nodeDiaryAdapter.getData().size() > 0) {
                        start_time = nodeDiaryAdapter.getData().get(nodeDiaryAdapter.getData().size() - 1).getTime();
                    }
                    // An empty page limits refresh to the top, so bottom pulls stop once no more
                    // entries come back; a non-empty page enables both directions again.
                    if (response.getData() == null || response.getData().size() == 0) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    //设置暂无数据
                    if (nodeDiaryAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(ProjectNodeDetailActivity.this);
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                    nodeDiaryAdapter.removeAllHeaderView();
                }
            }
        });
    }

    /**
     * Requests node info for projectNodeId, showing the spinner unless it is already showing. The
     * request params are also copied into eventData before sending.
     */
    private void getProjectNodeInfo() {
        if (!mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("id", projectNodeId);
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).getProjectNodeInfo(params, new Observer<BaseResponse<ProjectNodeInfo>>() {
            @Override
            public void onCompleted() {
                mSwipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipyRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
                nodeDiaryAdapter.removeAllHeaderView();
            }

            @Override
            public void onNext(BaseResponse<ProjectNodeInfo> projectInfo) {
                // On success data is replaced and the header widgets are filled;
                // setProjectNodeInfo runs before the header is attached, so the views are already
                // filled when they appear.
                if (Constants.RESPONSE_OK.equals(projectInfo.getCode())) {
                    data = projectInfo.getData();
                    setProjectNodeInfo(data);
                    // The header is attached only after node info succeeds. setHeaderAndEmpty
                    // comes first, so the header shows beside an empty view already there.
                    nodeDiaryAdapter.setHeaderAndEmpty(true);
                    nodeDiaryAdapter.setHeaderView(listHeaderView);
                } else if (Constants.RESPONSE_RELOGIN.equals(projectInfo.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), projectInfo.getDescription());
                    LoginActivity.startActivityForceExit(ProjectNodeDetailActivity.this);

                } else {
                    emptyView.setApiErrorView(projectInfo.getDescription());
                    nodeDiaryAdapter.removeAllHeaderView();
                }
            }
        });
    }

    /**
     * 业主可见 OR 业主不可见
     *
     * @param position
     * @param flag
     */
    private void setDiaryHideOrVisible(final int position, final int flag) {
        // Shows a loading dialog and sends the new owner visibility for the entry's event id, with
        // the customer id read from its project info.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        int eventId = nodeDiaryAdapter.getItem(position).getEventDataPm().getId();
        String clueId = nodeDiaryAdapter.getItem(position).getEventDataPm().getProject_info().getCsr_customer_id();
        DynamicManager.getInstance().submitAppEventOwnerVisible(this, "pm", eventId, flag, clueId, new IDynamicCallBack() {
            @Override
            public void setVisibleSuccess() {
                // On success the local flag is toggled rather than set from flag; e.g. 0 becomes
                // 1, which matches the pick because initDialogList always offers the opposite of
                // the current value.
                nodeDiaryAdapter.getData().get(position).getEventDataPm().setIs_show_owner(nodeDiaryAdapter.getData().get(position).getEventDataPm().getIs_show_owner() == 1 ? 0 : 1);
                nodeDiaryAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Deletes an entry by event id in module "pm"; the loading dialog is dismissed on completion
     * or error, and the row is removed only on RESPONSE_OK.
     */
    private void delDairy(final int positon) {
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("event_id", nodeDiaryAdapter.getItem(positon).getEventDataPm().getId() + "");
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
                    // Removes the position captured when the popup opened; when that was the last
                    // entry, the empty view gets its no-content image and subtitle.
                    nodeDiaryAdapter.remove(positon);
                    if (nodeDiaryAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProjectNodeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    // RESPONSE_NO_PERMISSIONS and every other non-relogin code both put the
                    // description in the empty view.
                    emptyView.setApiErrorView(baseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(baseResponse.getDescription());
                }
            }
        });
    }


    /**
     * Fills the header from node info and rebuilds the reminder menu. It reads projectBase's name,
     * so it expects the site status to be loaded already.
     */
    private void setProjectNodeInfo(ProjectNodeInfo info) {
        remindItems.clear();
        // Type 2 requests product-node buttons and type 1 construction-node buttons; any other
        // type requests none, leaving the bottom button and more icon as they were.
        if (info.getType() == 2) {
            getPermButton("product_node_info");
        } else if (info.getType() == 1) {
            getPermButton("construction_node_info");
        }
        // The menu always starts with 联系业主 and ends with 取消; the notify entry is added in between
        // only when master_role is non-empty.
        remindItems.add("联系业主");
        if (!TextUtils.isEmpty(info.getMaster_role())) {
            remindItems.add("通知@" + info.getMaster_role());
        }
        remindItems.add("取消");
        tvStatus.setTextSize(13);
        tvStatus.setStatusContent(info.getType(), info.getStatus(), 0);

        // Supply type 2 appends a （自购） suffix drawn in orange at 15dp with normal weight; any
        // other supply type shows the plain name.
        if (info.getSupply_type() != 2) {
            tvName.setText(info.getName());
        } else {
            String content = info.getName() + "（自购）";
            // The suffix （自购） is four characters, so the span covers exactly it: e.g. name 水电
            // gives length 6 and a span from 2 to 6.
            int fStart = content.length() - 4;
            int fEnd = content.length();
            int fColor = getResources().getColor(R.color.color_orange);
            ForegroundColorSpan fSpan = new ForegroundColorSpan(fColor);

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(fSpan, fStart, fEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), fStart, fEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), fStart, fEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);
        }

        wjSingleRowView.setVisibility(View.VISIBLE);
        wjSingleRowView.setLeftText(projectBase.getName());
        List<String> userList = new ArrayList<>();
        for (UserBean userBean : info.getUsers()) {
            userList.add(userBean.getNickname());
        }
        // The comma join only tests whether any nickname exists; the text shown joins them with 、
        // instead, e.g. A、B.
        String users = TextUtils.join(",", userList);
        if (!TextUtils.isEmpty(users)) {
            iv_user.setVisibility(View.VISIBLE);
            tv_user.setVisibility(View.VISIBLE);
            tv_user.setText(TextUtils.join("、", userList));
        } else {
            tv_user.setVisibility(View.GONE);
            iv_user.setVisibility(View.GONE);
        }

        iv_name.setVisibility(View.VISIBLE);
        if (info.getType() == 2) {
            iv_name.setImageResource(R.mipmap.icon_node_chanpin);
        } else {
            iv_name.setImageResource(R.mipmap.icon_node_shigong);
        }

        //有备注右上角显示图标改变
        if (info.getComment_num() > 0) {
            // The remarks icon switches to its has-remarks image when comment_num is above 0, and
            // back to the plain image otherwise.
            headView.setRightThreeBtnRes(R.mipmap.ic_node_remarks_has);
        } else {
            headView.setRightThreeBtnRes(R.mipmap.ic_node_remarks);
        }

        ivInfo.setVisibility(View.VISIBLE);
        // The info line depends on status: 0 and 1 show the planned start and end dates plus the
        // stage name, 2 shows the actual end date and timing, and other statuses leave the text
        // unchanged.
        switch (info.getStatus()) {
            case 0:
                tvInfo.setText(DateUtils.getDay(info.getPlan_start_date()) + " 至 " + DateUtils.getDay(info.getPlan_end_date()) + " | " + info.getStage_name());
                break;

            case 1:
                int differToday = DateUtils.getDifferToDay(info.getStart_date());
                if (differToday == 0) {
                    tvInfo.setText(DateUtils.getDay(info.getPlan_start_date()) + " 至 " + DateUtils.getDay(info.getPlan_end_date()) + "  | " + info.getStage_name());
                } else if (differToday > 0) {
                    tvInfo.setText(DateUtils.getDay(info.getPlan_start_date()) + " 至 " + DateUtils.getDay(info.getPlan_end_date()) + "  | " + info.getStage_name());
                } else {
                    tvInfo.setText(DateUtils.getDay(info.getPlan_start_date()) + " 至 " + DateUtils.getDay(info.getPlan_end_date()) + "  | " + info.getStage_name());
                }
                break;

            case 2:
                // A positive difference shows early completion and a negative one overdue, using
                // the absolute value: e.g. 3 gives 提前3天完成, −2 gives 逾期2天完成, and 0 shows 按期完成.
                int differFInished = DateUtils.getDifferDay(info.getEnd_date(), info.getPlan_end_date());
                if (differFInished == 0) {
                    tvInfo.setText(DateUtils.getDay(info.getEnd_date()) + " | 按期完成 | " + info.getStage_name());
                } else if (differFInished > 0) {
                    tvInfo.setText(DateUtils.getDay(info.getEnd_date()) + " | 提前"
                            + Math.abs(differFInished) + "天完成 | " + info.getStage_name());
                } else {
                    tvInfo.setText(DateUtils.getDay(info.getEnd_date()) + " | 逾期"
                            + Math.abs(differFInished) + "天完成 | " + info.getStage_name());
                }
                break;
        }
    }

    /**
     * @param pageId product_node_info 产品节点权限  construction_node_info 正常节点权限
     */
    private void getPermButton(final String pageId) {
        // Requests this page's permission buttons with the site's customer id, or an empty string
        // before site status arrives. A failure does nothing, so the controls keep their current
        // state.
        new PagePermButton(this, pageId, projectBase != null ? projectBase.getCsr_customer_id() : "", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                // Each identifier reveals one control: the add-progress label for the matching
                // page type, the order-reminder left label, or the more icon together with the
                // owner-visibility or delete flag. Unknown identifiers are ignored.
                for (PageButtonBean.ButtonListBean buttonBean : buttonListBeans) {
                    switch (buttonBean.getIdentifier()) {
                        case "construction_diary_add":
                            if (pageId == "construction_node_info") {
                                wjAddProgress.setVisibility(View.VISIBLE);
                                wjAddProgress.setText("添加进展");
                            }
                            break;

                        case "product_diary_add":
                            if (pageId == "product_node_info") {
                                wjAddProgress.setVisibility(View.VISIBLE);
                                wjAddProgress.setText("添加进展");
                            }
                            break;

                        case "task_product_notice_add":
                            wjAddProgress.setVisibility(View.VISIBLE);
                            wjAddProgress.setLeftText("下单提醒");
                            break;

                        case "allow_owner_see":
                            nodeDiaryAdapter.setIvMoreVisible(true);
                            showOwnerSee = true;
                            break;

                        case "project_diary_del":
                            nodeDiaryAdapter.setIvMoreVisible(true);
                            showDelete = true;
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });
    }

    /**
     * 提交下单提醒
     *
     * @param lateTime 延迟时间
     */
    private void submitSendMsg(String lateTime) {
        // Closes the date dialog first, then sends the reminder with node, site, customer id, the
        // chosen delay and type. Success and error are both reported only as toasts.
        wjDateDialogBottom.dismiss();
        RequestParams params = new RequestParams();
        params.put("node_id", projectNodeId);
        params.put("project_id", projectId + "");
        params.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");
        params.put("late_time", lateTime);
        params.put("type", type + "");

        GeneralServiceBiz.getInstance(this).projectPlaceOrder(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(ProjectNodeDetailActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                ToastView.showAutoDismiss(ProjectNodeDetailActivity.this, baseResponse.getDescription());
            }
        });
    }

    /**
     * Reuses one reply fragment; the callback is replaced on every show, so submitted text goes to
     * the entry and to_comment_id of the latest tap.
     */
    private void showReplyDialog(String hint, final int to_comment_id, final int position) {
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(hint);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String backText) {
                submitComment(to_comment_id, backText, position);
            }
        });
    }

    /**
     * 评论提交成功后回调 更新item
     */
    private void submitComment(final int to_comment_id, String backText, final int position) {
        // The entry object is captured before the request, so the returned comment is added to
        // that same object before the list redraws.
        final DynamicBean siteDynamicBean = nodeDiaryAdapter.getItem(position);
        DynamicManager.getInstance().submitComment(this, "pm", siteDynamicBean.getEvent_id(), to_comment_id, siteDynamicBean.getCsr_customer_id(), backText, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean commentBean) {
                siteDynamicBean.addComment(to_comment_id, commentBean);
                nodeDiaryAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 提交点赞 需要根据 is_like取消点赞
     */
    private void likeSave(final View view, int eventId, final int position) {
        // The entry is captured before the request. On RESPONSE_OK the local change follows
        // is_like: 0 adds a like with the user's nickname and parsed bus_user_id, any other value
        // removes the like for that id.
        final DynamicBean siteDynamicBean = nodeDiaryAdapter.getItem(position);
        DynamicManager.getInstance().likeSave(this, "pm", eventId, siteDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Re-enables the praise view on completion or error, undoing the disable done at
                // the click.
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
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    nodeDiaryAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(ProjectNodeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Fixed page identifier string for this screen.
     */
    @Override
    public String getPageId() {
        return "page_site_plan_detail_project_node";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; only type 2 reloads
     * the first diary page and node info.
     */
    @Subscribe
    public void onUpdateDiaryList(OnUpdateListEvent onUpdateListEvent) {
        if (onUpdateListEvent.getType() == 2) {
            getProjectDiaryList(SwipyRefreshLayoutDirection.TOP);
            getProjectNodeInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void updateCommentLike(OnUpdateCommentLike onUpdateCommentLike) {
        // Patches each loaded entry whose event id matches: copies the like and comment lists into
        // ex_options when present, copies is_like in every case, and redraws per match.
        SiteProcessBean siteProcessBean = onUpdateCommentLike.getSiteProcessBean();
        for (DynamicBean dynamicBean : nodeDiaryAdapter.getData()) {
            if (dynamicBean.getEventDataPm().getId() == siteProcessBean.getId()) {
                if (dynamicBean.getEx_options() != null) {
                    dynamicBean.getEx_options().setLike_list(siteProcessBean.getLike_list());
                    dynamicBean.getEx_options().setComment_list(siteProcessBean.getComment_list());
                }
                dynamicBean.setIs_like(siteProcessBean.getIs_like());
                nodeDiaryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void sendReadListEvent(SendReadListEvent sendReadListEvent) {
        // Marks read each entry whose event_id as text equals the event's id and that has
        // ex_options, then redraws the list once.
        for (int i = 0; i < nodeDiaryAdapter.getData().size(); i++) {
            DynamicBean dynamicBean = nodeDiaryAdapter.getData().get(i);
            if (String.valueOf(dynamicBean.getEvent_id()).equals(sendReadListEvent.getDynamicId()) && dynamicBean.getEx_options() != null) {
                dynamicBean.getEx_options().setIs_read(1);
            }
        }
        nodeDiaryAdapter.notifyDataSetChanged();
    }
}
