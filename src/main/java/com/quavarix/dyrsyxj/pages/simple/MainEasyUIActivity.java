/*
 * Home screen of the simplified interface: it keeps one selected construction site in
 * projectInfoBean, loads permission-driven button grids for that site and shows unread message and
 * pending task counts. A location fix, the launch extras or a refresh leads to getSiteListData,
 * which selects the first returned site when none is selected and then calls fetchButtonList.
 * fetchButtonList sends three independent button requests whose replies fill the upper grid
 * through initAmountSubType and the lower grid through adapter and addScmButtons. EventBus events,
 * a pull-to-refresh and a company switch from the popup reset or reload this same state. On each
 * resume the cached user's simple_ui value decides whether this screen stays or hands over to
 * MainActivity with the selected site.
 */
package com.quavarix.dyrsyxj.pages.simple;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.baiduMap.LocationBean;
import com.raltetor.base.common.baiduMap.LocationService;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.pages.shortcutbadger.ShortcutBadger;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.MyWebView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.ConfigKeyBean;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.TaskUnFinishBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnUpdateSiteDetailEvent;
import com.lorlaren.common_code.callback.ProtoMsgEvent;
import com.lorlaren.common_code.callback.ReadMsgNumEvent;
import com.lorlaren.common_code.callback.ReadMsgNumEvent4EasyUi;
import com.lorlaren.common_code.callback.ResponseEvent;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.callback.TransFerDataEvent;
import com.lorlaren.common_code.callback.WJOnSelectListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.EasyUIAdapter;
import com.lorlaren.common_code.pages.adapter.WorkbenchAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.login.ServiceErrorActivity;
import com.lorlaren.common_code.pages.login.SettingActivity;
import com.lorlaren.common_code.pages.message.MessageDeleteUtil;
import com.lorlaren.common_code.pages.simple.EasySelectNodeActivity;
import com.lorlaren.common_code.pages.site.CreatePlanPreActivity;
import com.lorlaren.common_code.pages.watermark.WaterMarkCameraActivity3;
import com.lorlaren.common_code.pages.workbench.SelectProjectActivity;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.KvSwipeRefreshLayout;
import com.lorlaren.common_code.widget.WJDialogView;
import com.lorlaren.common_code.widget.WJPopWindowSimpleChoice;
import com.lorlaren.im.lib.chat.Const;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tencent.smtt.sdk.QbSdk;
import com.quavarix.dyrsyxj.JApplication;
import com.quavarix.dyrsyxj.R;
import com.quavarix.dyrsyxj.pages.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Registered under a router path, so other modules can open this screen by that string without
 * referring to the class.
 */
@Route(path = "/zf/MainEasyUIActivity")
public class MainEasyUIActivity extends AppBaseActivity {
    /**
     * Flag handed to SelectProjectActivity and compared in eventSelectSite, so only site choices
     * started from this screen change its selection.
     */
    private static final String PAGE_WORK_BENCH = "work_form_bench";
    /**
     * Upper grid: shows either the whole permitted list or its first three buttons followed by a
     * "more" button, as decided in initAmountSubType.
     */
    private EasyUIAdapter workbenchAdapter;
    /**
     * Its refresh indicator is cleared only by the completion and error callbacks of
     * getSiteListData.
     */
    private KvSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerViewCommonButton;
    private TextView tvSiteName;
    /**
     * Lower grid: three fixed personal entries first, then the server's lower buttons, then any
     * scm buttons not already shown; it also displays the message and task counts.
     */
    private WorkbenchAdapter adapter;
    /**
     * 操作按钮
     */
    private ImageView iv_take_photo;
    /**
     * 切换工地
     */
    private TextView tv_site_change;
    /**
     * 选择的工地
     */
    private ProjectInfoBean projectInfoBean;
    /**
     * 是否有工程日志权限
     */
    private boolean isCanTakePhoto;
    /**
     * Set to this activity first thing in onCreate, before any request callback can read it.
     */
    private Context mContext;

    /**
     * Request code for the storage, audio and camera request in getPermissions, matched again in
     * onRequestPermissionsResult.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * 是否授权
     */
    private boolean granted = false;

    /**
     * Extra key whose non-empty value, when it arrives through onNewIntent, opens the update
     * dialog; onCreate does not read it.
     */
    private static final String INTENT_BUNDLE_VERSION_NAME = "android_app_version";
    /**
     * Arrow next to the company name; it points up while the company popup is open and is hidden
     * when there is at most one company.
     */
    private ImageView iv_arrow;
    private RelativeLayout rl_container;
    /**
     * Company popup; its item positions match the indexes of companyInfos because setCompanyList
     * builds both from the same list in the same order.
     */
    private WJPopWindowSimpleChoice companyPopWindow;
    /**
     * Only the first usable location fix triggers getSiteListData; later fixes update the saved
     * location only.
     */
    private boolean isFirstLocation = true;
    /**
     * Shared service taken from the application; the listener added in initLocationservice is
     * removed in onDestroy.
     */
    private LocationService locationService;
    /**
     * Full upper list without the project_diary entry, restored into the upper grid when the
     * "more" button is tapped.
     */
    private List<PageButtonBean.ButtonListBean> allTopButtons = new ArrayList<>();
    private FrameLayout flContainer;
    private FrameLayout flContainerCamera;
    private TextView tv_company_name;
    /**
     * Filled from the cached company list by setCompanyList; onSelectItem indexes it by popup
     * position.
     */
    private List<CompanyInfo> companyInfos = new ArrayList<>();

    /**
     * Latest reply to the app_scm_page request; cleared at the start of each fetchButtonList so
     * buttons of the previous site are not re-added.
     */
    private List<PageButtonBean.ButtonListBean> scmButtonList = new ArrayList<>();

    /**
     * Opens this screen carrying an app version; only when the intent reaches onNewIntent does a
     * non-empty version show the update dialog.
     */
    public static void startActivityUpdateApp(Context context, String appVersion) {
        Intent intent = new Intent(context, MainEasyUIActivity.class);
        intent.putExtra(INTENT_BUNDLE_VERSION_NAME, appVersion);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras rather than the
        // launch ones.
        setIntent(intent);
        // Restarts the chat service with the current login data; it starts only while the
        // application is in the foreground.
        StarImService();
        Bundle b = intent.getExtras();
        if (b != null && !TextUtils.isEmpty(b.getString(INTENT_BUNDLE_VERSION_NAME))) {
            showUpdateDialog();
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread; buttons are reloaded only when
     * a site is selected, since fetchButtonList reads the selected site's customer id.
     */
    @Subscribe
    public void onUpdateProjectInfo(OnUpdateSiteDetailEvent event) {
        if (projectInfoBean != null) {
            fetchButtonList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initViews, which looks up every view; the location
        // callback arrives later, so its use of the views is not affected by starting location
        // first.
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getDefault().register(this);
        initLocationservice();
        setContentView(R.layout.activity_main_easy_ui);
        // Builds the grids, starts the first requests and picks the initial site from the launch
        // extras or from the server.
        initViews();
        // Returns at once when the agreement flag is already stored, so the dialog appears only
        // until the user agrees.
        showProtocolDialog();
    }

    private void initViews() {
        //pop
        companyPopWindow = new WJPopWindowSimpleChoice(this);
        // Selecting a company closes the popup, then fetches system_config to decide whether the
        // device-binding check applies before switching.
        companyPopWindow.setWJOnSelectListener(new WJOnSelectListener() {
            @Override
            public void onSelectItem(int itemPosition) {
                iv_arrow.setImageResource(R.mipmap.ic_black_down);
                companyPopWindow.dismiss();
                User user = LoginUtil.getUserInfo(mContext);
                // Without a cached user having both a phone and a business user id, the selection
                // does nothing beyond closing the popup.
                if (user != null && user.getPhone() != null && user.getBus_user_id() != null) {
                    ConfigUtils.getInstance().getConfigByColumn(mContext, "system_config", new ICallBack() {
                        @Override
                        public void asyncConfig(ClueConfig clueConfig) {
                            String bus_user_id = "";
                            String phone = "";
                            if (clueConfig != null) {
                                if (clueConfig.getDict() != null) {
                                    bus_user_id = clueConfig.getDict().getAudit_user_id();
                                    phone = clueConfig.getDict().getAudit_user_phone();
                                }
                            }
                            // A user whose phone or business id matches the configured audit
                            // values gets device_check set to 1 on the chosen company, so
                            // putChangCompany skips its block, which triggers only at 2. Example:
                            // device_check 2 and a matching phone gives 1, and the switch goes
                            // ahead on any device.
                            if (user.getPhone().equals(phone) || user.getBus_user_id().equals(bus_user_id)) {
                                companyInfos.get(itemPosition).setDevice_check(1);
                            }
                            // Runs whether or not the config had a dict; with no dict both audit
                            // values stay empty and the switch uses the company's own
                            // device_check.
                            putChangCompany(companyInfos.get(itemPosition));
                        }
                    });
                }
            }

            @Override
            public void onCancelItem(int itemPosition) {

            }
        });
        // Also runs when the popup is closed by tapping outside it, so the arrow never stays
        // pointing up.
        companyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                iv_arrow.setImageResource(R.mipmap.ic_black_down);
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull reloads the site details, site list, message count, task count, user info and
        // company list together; only getSiteListData ends the refresh animation.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (projectInfoBean != null) {
                    // Refreshes the selected site's details only when a site exists, because the
                    // request needs its id.
                    getProjectInfo(projectInfoBean.getId() + "");
                }
                getSiteListData();
                getSortMessageListData();
                getTaskUnfinishNum();
                doGetUserInfo();
                getCompanyList();
            }
        });
        iv_arrow = findViewById(R.id.iv_arrow);
        rl_container = findViewById(R.id.rl_container);
        tvSiteName = findViewById(R.id.tv_site_name);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        tv_site_change = findViewById(R.id.tv_site_change);
        RecyclerView recyclerViewEasy = findViewById(R.id.rlv_easy_grid);
        workbenchAdapter = new EasyUIAdapter();
        recyclerViewEasy.setAdapter(workbenchAdapter);
        // Clicks on the upper grid go through buttonClickTurn, which also handles the "more"
        // button.
        workbenchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PageButtonBean.ButtonListBean item = workbenchAdapter.getData().get(position);
                buttonClickTurn(item);
            }
        });

        recyclerViewCommonButton = findViewById(R.id.recycler_view_common_button);
        adapter = new WorkbenchAdapter();
        recyclerViewCommonButton.setAdapter(adapter);
        // The nine default identifiers contain no project_diary, so isCanTakePhoto becomes false;
        // nine is more than four, so the grid shows three buttons plus "more" until the server's
        // list arrives.
        initAmountSubType(getDefaultUpButtons());
        // Six fixed entries are shown until the workman_index_down reply replaces them.
        adapter.setNewData(getCommonButtonData());
        getSortMessageListData();
        getTaskUnfinishNum();
        getCompanyList();
        addOnClickListen();
        // May show the storage, audio and camera prompt right away; its result is handled in
        // onRequestPermissionsResult.
        getPermissions();
        // A "select_site" extra with JSON that parses into a site becomes the selection and is
        // saved; otherwise the first site is requested from the server.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            ProjectInfoBean bean = JsonConverter.parseObjectFromJsonString(b.getString("select_site"), ProjectInfoBean.class);
            if (bean != null) {
                projectInfoBean = bean;
                AppInfoSPUtil.saveSelectSiteInfo(this, projectInfoBean);
                tvSiteName.setText(bean.getName());
                fetchButtonList();
            } else {
                getSiteListData();
            }
        } else {
            getSiteListData();
        }

        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        flContainerCamera = (FrameLayout) findViewById(R.id.fl_container_camera);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        // The container tap opens settings; the camera container opens the watermark camera.
        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(mContext, false);
            }
        });
        flContainerCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterMarkCameraActivity3.startActivity(mContext);
            }
        });
        // Shows the cached company's short name until a switch replaces it.
        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(mContext);
        if (companyInfo != null) {
            tv_company_name.setText(companyInfo.getShort_name());
        }
        tv_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when the user has more than one company; with one, tapping
                // the name does nothing.
                if (companyInfos != null && companyInfos.size() > 1) {
                    iv_arrow.setImageResource(R.mipmap.ic_black_up);
                    companyPopWindow.showPopupWindow(rl_container, 0);
                }
            }
        });
        // Same behaviour as tapping the company name, so either view opens the popup.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyInfos != null && companyInfos.size() > 1) {
                    iv_arrow.setImageResource(R.mipmap.ic_black_up);
                    companyPopWindow.showPopupWindow(rl_container, 0);
                }
            }
        });
        // Fills the popup from the cached list now; getCompanyList, called earlier, refreshes the
        // cache asynchronously and calls this again.
        setCompanyList();
    }

    /**
     * 增加监听
     */
    private void addOnClickListen() {
        //生成日志的逻辑
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            // Checks run in order: permissions, diary permission, a selected site, then the site's
            // plan step and status; the first failing check stops the tap.
            @Override
            public void onClick(View view) {
                //根据系统版本的权限申请
                getPermissions();
                if (granted) {
                    if (isCanTakePhoto) {
                        // Opens the site picker as a side effect when no site is selected.
                        if (hasProject()) {
                            // Plan step 2 leads to node selection after two status checks; any
                            // other step opens plan creation for the site.
                            if (projectInfoBean.getPlan_step() == 2) {
                                // Status 1 and status 100 each stop with their own toast before
                                // node selection is opened.
                                if (1 == projectInfoBean.getStatus()) {
                                    ToastView.showAutoDismiss(mContext, getResources().getString(R.string.site_unstart));
                                    return;
                                }
                                if (100 == projectInfoBean.getStatus()) {
                                    ToastView.showAutoDismiss(mContext, getResources().getString(R.string.site_finish));
                                    return;
                                }
                                EasySelectNodeActivity.startActivity(MainEasyUIActivity.this, projectInfoBean.getId(), projectInfoBean.getCsr_customer_id(), 1, null, null);
                            } else {
                                CreatePlanPreActivity.startActivity(mContext, projectInfoBean);
                            }
                        }
                    } else {
                        ToastView.showAutoDismiss(mContext, "您没有添加进展权限！");
                    }
                }
            }
        });

        tv_site_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current site id, or null when none is selected, so the picker can
                // mark the current choice.
                String siteId = projectInfoBean != null ? projectInfoBean.getId() + "" : null;
                SelectProjectActivity.startActivity(mContext, siteId, PAGE_WORK_BENCH);
            }
        });

        tvSiteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String siteId = projectInfoBean != null ? projectInfoBean.getId() + "" : null;
                SelectProjectActivity.startActivity(mContext, siteId, PAGE_WORK_BENCH);
            }
        });

        // Lower grid clicks use the same dispatcher as the upper grid.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PageButtonBean.ButtonListBean item = MainEasyUIActivity.this.adapter.getData().get(position);
                buttonClickTurn(item);
            }
        });

    }

    /**
     * 顶部默认按钮
     *
     * @return
     */
    private List<PageButtonBean.ButtonListBean> getDefaultUpButtons() {
        // Fallback identifiers shown before the server's permitted list arrives; their names are
        // empty.
        String[] menus = {
                "project_patrol_add",
                "inspect_report_add",
                "materal_record",
                "project_stop_record",
                "form_list",
                "project_change",
                "project_service_team",
                "project_plan_list",
                "project_archives"
        };
        List<PageButtonBean.ButtonListBean> list = new ArrayList<>();
        for (int i = 0; i < menus.length; i++) {
            PageButtonBean.ButtonListBean buttonListBean = new PageButtonBean.ButtonListBean();
            buttonListBean.setName("");
            buttonListBean.setIdentifier(menus[i]);
            list.add(buttonListBean);
        }
        return list;
    }

    /**
     * 下方展示的
     *
     * @return
     */
    private List<PageButtonBean.ButtonListBean> getCommonButtonData() {
        // Six fixed lower entries, indexes 0 to 5 mapped to identifiers in the switch; any later
        // reply to the lower request replaces them.
        List<PageButtonBean.ButtonListBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            PageButtonBean.ButtonListBean buttonListBean = new PageButtonBean.ButtonListBean();
            switch (i) {
                case 0:
                    buttonListBean.setName("我的工单");
                    buttonListBean.setIdentifier("mine_work_sheet");
                    break;
                case 1:
                    buttonListBean.setName("我的消息");
                    buttonListBean.setIdentifier("mine_message");
                    break;
                case 2:
                    buttonListBean.setName("待办事项");
                    buttonListBean.setIdentifier("mine_task");
                    break;
                case 3:
                    buttonListBean.setName("工地动态");
                    buttonListBean.setIdentifier("project_dynamic");
                    break;
                case 4:
                    buttonListBean.setName("工程日历");
                    buttonListBean.setIdentifier("project_calendar");
                    break;
                case 5:
                    buttonListBean.setName("所有工地");
                    buttonListBean.setIdentifier("project_all");
                    break;
            }
            list.add(buttonListBean);
        }
        return list;
    }

    /**
     * Splits out the diary permission and fills the upper grid; it mutates the list it receives,
     * which is either the defaults or a server reply.
     */
    private void initAmountSubType(List<PageButtonBean.ButtonListBean> list) {
        // Reset first so a list without project_diary takes away a permission granted by an
        // earlier list.
        isCanTakePhoto = false;
        Iterator<PageButtonBean.ButtonListBean> diaryButton = list.iterator();
        while (diaryButton.hasNext()) {
            PageButtonBean.ButtonListBean button = diaryButton.next();
            if ("project_diary".equals(button.getIdentifier())) {
                isCanTakePhoto = true;
                // Removes the first project_diary entry from the passed list; the break right
                // after removal stops the iterator from being used on the changed list.
                list.remove(button);
                break;
            }
        }
        // 全部查看
        allTopButtons.clear();
        // Copied before the "more" button is added, so the full list never contains it.
        allTopButtons.addAll(list);
        // 超过4个时只显示前3个加“更多功能”（会改变原数据）
        List<PageButtonBean.ButtonListBean> defaultUpButtons = new ArrayList<>();
        // Example: nine buttons give a grid of three plus "more"; exactly four give all four with
        // no "more" button.
        if (list.size() > 4) {
            // subList is a view of list, so adding the "more" button below also inserts it into
            // list at index 3.
            defaultUpButtons = list.subList(0, 3);
            PageButtonBean.ButtonListBean buttonListBean = new PageButtonBean.ButtonListBean();
            buttonListBean.setIdentifier("simple_ui_more_button");
            buttonListBean.setName("更多功能");
            buttonListBean.setDesc("更多功能");
            defaultUpButtons.add(buttonListBean);
        } else {
            defaultUpButtons = list;
        }
        // Replaces the grid content, so a grid expanded by "more" collapses again on each new
        // list.
        workbenchAdapter.setNewData(defaultUpButtons);
        DataUtils.split(list, 3);
    }

    /**
     * 拉取工地数据
     */
    private void getSiteListData() {
        // Asks for a single site on page 1, sending the saved coordinates, which are empty of any
        // fix the listener has not yet saved.
        final RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "1");
        params.put("lat", LocationSPUtil.getLatitude(this));
        params.put("lng", LocationSPUtil.getLongitude(this));
        GeneralServiceBiz.getInstance(getApplicationContext()).getProjectMapList(params, new Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>>() {
            @Override
            public void onCompleted() {
                // Both completion and error stop the pull-to-refresh animation started by the
                // user.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectInfoBean>> response) {
                // Only a success code with a non-empty list changes anything; other replies leave
                // the selection and buttons as they are.
                if (Constants.RESPONSE_OK.equals(response.getCode())
                        && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    // An existing selection is kept; the returned site is used only when nothing
                    // is selected, but buttons are reloaded in both cases.
                    if (projectInfoBean == null) {
                        projectInfoBean = response.getData().getList().get(0);
                        AppInfoSPUtil.saveSelectSiteInfo(MainEasyUIActivity.this, projectInfoBean);
                        tvSiteName.setText(projectInfoBean.getName());
                    }
                    fetchButtonList();
                }
            }
        });
    }

    /**
     * 选择工地后重新拉取按钮列表
     */
    private void fetchButtonList() {

        // Expects a selected site, since the upper request reads its customer id; callers check
        // this or have just set it.
        if (scmButtonList != null) {
            scmButtonList.clear();
        }

        //拉取主页上方的按钮列表
        new PagePermButton(this, "workman_index_up", projectInfoBean.getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                initAmountSubType(list);
            }

            @Override
            public void buttonFailed(String msg) {
            }
        });
        //拉取主页下方的按钮列表
        new PagePermButton(this, "workman_index_down", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                PageButtonBean.ButtonListBean buttonListBean2 = new PageButtonBean.ButtonListBean();
                buttonListBean2.setName("待办事项");
                buttonListBean2.setIdentifier("mine_task");
                // Each insert goes to index 0, so after the three inserts the order is
                // mine_work_sheet, mine_message, mine_task, then the server's buttons.
                list.add(0, buttonListBean2);

                PageButtonBean.ButtonListBean buttonListBean4 = new PageButtonBean.ButtonListBean();
                buttonListBean4.setName("我的消息");
                buttonListBean4.setIdentifier("mine_message");
                list.add(0, buttonListBean4);

                PageButtonBean.ButtonListBean buttonListBean3 = new PageButtonBean.ButtonListBean();
                buttonListBean3.setName("我的工单");
                buttonListBean3.setIdentifier("mine_work_sheet");
                list.add(0, buttonListBean3);
                // setNewData drops any scm buttons appended before, so addScmButtons adds them
                // back from scmButtonList.
                adapter.setNewData(list);
                addScmButtons();
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });
        //拉取智能扫描的权限列表 拉取下方的 scm button
        new PagePermButton(mContext, "app_scm_page", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Replaces rather than merges, so only the latest scm reply is used when the lower
                // list is rebuilt.
                scmButtonList = list;
                addScmButtons();
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });
    }

    /**
     * Appends the scm buttons whose identifiers the lower grid does not show yet, so a later reply
     * does not add them a second time.
     */
    private void addScmButtons() {
        // Identifiers now in the lower grid, including the fixed entries.
        List<String> shown = new ArrayList<>();
        for (PageButtonBean.ButtonListBean button : adapter.getData()) {
            shown.add(button.getIdentifier());
        }
        List<PageButtonBean.ButtonListBean> missing = new ArrayList<>();
        // Example: grid identifiers A and B with scm buttons A and C adds only C; an empty
        // scmButtonList adds nothing.
        for (PageButtonBean.ButtonListBean button : scmButtonList) {
            if (!shown.contains(button.getIdentifier())) {
                missing.add(button);
            }
        }
        adapter.addData(missing);
    }

    /**
     * 初始化一些定位的操作
     */
    private void initLocationservice() {
        // The listener is registered and the default options set before start, so the first fix
        // reaches mListener.
        locationService = JApplication.getInstance().locationService;
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Both location permissions are needed to start; otherwise, from API 23 on, they are
        // requested and onRequestPermissionsResult starts the service once both are granted.
        if (ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationService.start();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    Constants.REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Saves every usable fix for later requests; a null fix or a server-error type is ignored.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            JLog.e("Locate message", String.valueOf(location));
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                LocationBean locationBean = new LocationBean();
                locationBean.setTime(location.getTime());
                locationBean.setLatitude(String.valueOf(location.getLatitude()));
                locationBean.setLontitude(String.valueOf(location.getLongitude()));
                locationBean.setCity(location.getCity());
                locationBean.setCityCode(location.getCityCode());
                locationBean.setCountry(location.getCountry());
                locationBean.setCountryCode(location.getCountryCode());
                locationBean.setDistrict(location.getDistrict());
                locationBean.setAddr(location.getAddrStr());
                locationBean.setProvince(location.getProvince());
                locationBean.setStreet(location.getStreet());
                locationBean.setDescribe(location.getLocationDescribe());
                LocationSPUtil.saveLocation(MainEasyUIActivity.this, locationBean);
                // With a city known, the city code is resolved to a city id and a location
                // analytics event with the coordinates is sent under this page's id.
                if (locationBean.getCity() != null) {
                    GeneralServiceBiz.getInstance(MainEasyUIActivity.this.getApplicationContext()).getCityIdBtBaiduCode(location.getCityCode());
                    AnalyEventMap params = new AnalyEventMap();
                    params.put("longitude", locationBean.getLontitude());
                    params.put("latitude", locationBean.getLatitude());
                    AnalyzeAgent.getInstance().onCustomEvent("__sys_app_location", getPageId(), params);
                }
                // The flag is cleared after the request is issued, so only this first fix reloads
                // the site list.
                if (isFirstLocation) {
                    getSiteListData();
                    isFirstLocation = false;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_LOCATION_PERMISSION is the request code used in initLocationservice. Location
        // starts only when exactly two results come back and both are granted.
        if (requestCode == Constants.REQUEST_LOCATION_PERMISSION) {
            if (grantResults != null && grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，有调用API的权限
                locationService.start();
            } else {
                //拒绝权限，做一些友好提示或其他操作
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.no_location_permission));
            }
            // After the location answer, whatever it was, the storage, audio and camera
            // permissions are checked again and requested if any is missing.
            getPermissions();
        }
        // Each of the three results counts one when denied; any count above zero shows a toast and
        // closes the screen. Example: storage and audio granted, camera denied gives a count of 1,
        // so the activity finishes.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                //读写内存权限
                boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                boolean recordPermissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //获取相机权限
                boolean cameraPermissionGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                if (size != 0) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops and unregisters in the reverse of initLocationservice, and balances the EventBus
        // registration made in onCreate.
        locationService.stop();
        locationService.unregisterListener(mListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The "more" button swaps the full list into the upper grid; every other identifier is handed
     * to PermSpUtil.jump with the current site, which may be null.
     */
    private void buttonClickTurn(PageButtonBean.ButtonListBean buttonListBean) {
        if (buttonListBean.getIdentifier().equals("simple_ui_more_button")) {
            // An empty full list leaves the grid unchanged instead of blanking it.
            if (allTopButtons != null && allTopButtons.size() > 0) {
                workbenchAdapter.setNewData(allTopButtons);
            }
        } else {
            PermSpUtil.jump(this, buttonListBean.getIdentifier(), projectInfoBean, 258);
        }
    }

    /**
     * Returns false and opens the site picker when no site is selected, so callers just stop on
     * false.
     */
    private boolean hasProject() {
        if (projectInfoBean == null) {
            SelectProjectActivity.startActivity(mContext, null, PAGE_WORK_BENCH);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the update dialog when the stored version check says so, on every resume.
        if (AppInfoSPUtil.isLatestVersion(this)) {
            showUpdateDialog();
        }
        if (projectInfoBean != null) {
            // Refreshes the selected site's plan step and status, which the photo button reads.
            getProjectInfo(projectInfoBean.getId() + "");
        }
        User user = LoginUtil.getUserInfo(this);
        // A cached user with simple_ui other than 1 sends this screen to MainActivity and finishes
        // it; without a cached user the user info is fetched and the same check runs on the reply.
        if (user != null) {
            jumpModePage(user);
            StarImService();
        } else {
            getUserInfoData();
        }
    }

    /**
     * Same mode check as onResume, used after fresh user info has been saved.
     */
    public void checkUIMode() {
        User userInfo = LoginUtil.getUserInfo(this);
        if (userInfo != null) {
            jumpModePage(userInfo);
        } else {
            getUserInfoData();
        }
    }

    /**
     * 弹窗提示更新到最新版本
     */
    private void showUpdateDialog() {
        AppInfo appInfo = AppInfoSPUtil.getAppInfo(getApplicationContext());
        // Falls back to the built-in download address when no app info is saved or its URL is
        // empty.
        String url = appInfo != null && !TextUtils.isEmpty(appInfo.getApp_url()) ? appInfo.getApp_url() : RunTimeConstant.APP_DOWNLOAD_URL;
        WJDialogView mDialogView = new WJDialogView(this);
        mDialogView.show("您需要更新到最新版本才能使用", "新功能新体验，赶快更新吧！", "立即更新", false);
        mDialogView.setOnClickDialogLeftBtnListener(new WJDialogView.OnClickDialogLeftBtnListener() {
            @Override
            public void clickbtn() {
                openBrowser(url);
            }

            @Override
            public void keyListener() {
                finish();
            }
        });
    }

    private void openBrowser(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            Toast.makeText(this, url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public String getPageId() {
        return "page_main_easy_ui";
    }

    /**
     * simple_ui equal to 1 keeps this screen; any other value opens MainActivity with the selected
     * site as JSON and finishes this one.
     */
    private void jumpModePage(User user) {
        if (user.getSimple_ui() != 1) {
            //跳转大版本
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("select_site", projectInfoBean != null ? JsonConverter.toJsonString(projectInfoBean) : "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the chat service only with a saved login result and while the application is in the
     * foreground; it is called from onNewIntent, onResume and after user info loads.
     */
    private void StarImService() {
        LoginResult loginResult = LoginUtil.getLoginResult(this);
        if (loginResult != null) {
            Intent intent = new Intent(getApplicationContext(), ChatService.class);
            intent.putExtra("token", loginResult.getToken());
            intent.putExtra("im_uuid", loginResult.getImuuid());
            intent.putExtra("uc_key", RunTimeConstant.UC_KEY);
            intent.putExtra("device_uuid", RunTimeConstant.DEVICE_ANDROIDID);
            intent.putExtra("app_identifier", RunTimeConstant.APP_IDENTIFIER);
            if (JApplication.getInstance().isForeground())
                startService(intent);

        }
    }

    /**
     * A failed request is ignored and the current selection is kept.
     */
    private void getProjectInfo(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getProjectBase(params, new Observer<BaseResponse<ProjectBase>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<ProjectBase> projectBaseBaseResponse) {
                // Only code 1000 replaces the selection, and only while the site asked about is still
                // the selected one, so a late reply cannot bring back a site left meanwhile (for
                // example by a company switch). The new bean carries just the fields
                // copied below, so any other field of the previous bean is lost. Neither the saved
                // site nor the title is updated here.
                if (Constants.RESPONSE_OK.equals(projectBaseBaseResponse.getCode())
                        && projectInfoBean != null && id.equals(projectInfoBean.getId() + "")) {
                    ProjectInfoBean projectInfoBean1 = new ProjectInfoBean();
                    projectInfoBean1.setId(projectBaseBaseResponse.getData().getId());
                    projectInfoBean1.setName(projectBaseBaseResponse.getData().getName());
                    projectInfoBean1.setStatus(projectBaseBaseResponse.getData().getStatus());
                    projectInfoBean1.setPlan_step(projectBaseBaseResponse.getData().getPlan_step());
                    projectInfoBean1.setPlan_status(projectBaseBaseResponse.getData().getPlan_status());
                    projectInfoBean1.setSign_radius(projectBaseBaseResponse.getData().getSign_radius());
                    projectInfoBean1.setAddress(projectBaseBaseResponse.getData().getAddress());
                    projectInfoBean1.setLatitude(projectBaseBaseResponse.getData().getLatitude());
                    projectInfoBean1.setLongitude(projectBaseBaseResponse.getData().getLongitude());
                    projectInfoBean1.setCsr_customer_id(projectBaseBaseResponse.getData().getCsr_customer_id());
                    projectInfoBean = projectInfoBean1;
                }
            }
        });
    }

    /**
     * 设置未读消息
     *
     * @param beanList
     */
    private void setUnReadNum(List<MessageBean> beanList) {
        int unReadNum = 0;
        for (MessageBean bean : beanList) {
            unReadNum += bean.getTotal();
        }
        AppInfoSPUtil.saveUnReadNum(mContext, unReadNum);
        adapter.setMessageNum(unReadNum);
        ShortcutBadger.applyCount(this, unReadNum);
    }

    /**
     * Reads the first 24 message groups; the unread sum counts only those groups.
     */
    private void getSortMessageListData() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        GeneralServiceBiz.getInstance(mContext).getSortMessageListData(params, new Observer<BaseResponse<List<MessageBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<List<MessageBean>> listBaseResponse) {
                // Success updates groups and counts; the relogin code shows the server's message
                // and forces a new login; any other code only shows the message.
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    List<MessageBean> beanList = listBaseResponse.getData();
                    //处理消息分组
                    MessageDeleteUtil.compareMessageList(mContext, beanList);
                    setUnReadNum(beanList);
                } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), listBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), listBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), listBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Takes no parameters; a success code puts the number on the lower grid, other replies and
     * errors leave it unchanged.
     */
    private void getTaskUnfinishNum() {
        RequestParams params = new RequestParams();
        GeneralServiceBiz.getInstance(mContext).getTaskUnfinishNum(params, new Observer<BaseResponse<TaskUnFinishBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<TaskUnFinishBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    adapter.setTask_num(response.getData().getNum());
                }
            }
        });
    }

    /**
     * Runs on the main thread; only events flagged for this screen change the selection, and the
     * event must carry a site because its name is read directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null && PAGE_WORK_BENCH.equals(event.getFlag())) {
            projectInfoBean = event.getSiteBean();
            AppInfoSPUtil.saveSelectSiteInfo(this, projectInfoBean);
            tvSiteName.setText(projectInfoBean.getName());
            fetchButtonList();
        }
    }

    /**
     * Every pushed message reloads the message counts; a message of type 20 also reloads the task
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveProtoMsg(ProtoMsgEvent protoMessageEvent) {
        //有新消息，刷新消息列表
        getSortMessageListData();
        //刷新待办事项
        MessageBean bean = JsonConverter.parseObjectFromJsonString(protoMessageEvent.getMsg(), MessageBean.class);
        if (bean != null && 20 == bean.getType()) {
            getTaskUnfinishNum();
        }
    }

    /**
     * Both read events have the same effect: the unread count is reloaded from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMsgEventBus(ReadMsgNumEvent event) {
        getSortMessageListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMsgEventBus(ReadMsgNumEvent4EasyUi event) {
        getSortMessageListData();
    }

    /**
     * From API 23, any of the three permissions missing sets granted to false and requests all
     * three; below API 23 granted is true. granted is not changed by the prompt's result, only by
     * the next call here.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int cameraPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (writeGranted != PackageManager.PERMISSION_GRANTED
                    || recordPermissionGranted != PackageManager.PERMISSION_GRANTED
                    || cameraPermissionGranted != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
                }, GET_PERMISSION_REQUEST);
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }
    }

    /**
     * Used by pull-to-refresh, company switches and data transfer events; on success it stores the
     * user and reruns the mode check.
     */
    private void doGetUserInfo() {
        RequestParams requestParams = new RequestParams();
        UserLoginBiz.getInstance(mContext.getApplicationContext()).getUserInfo(requestParams, new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<User> dataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(dataBaseResponse.getCode())) {
                    try {
                        if (!TextUtils.isEmpty(dataBaseResponse.getData().getIm_host())) {
                            // The chat host is read as "host:port"; for example "h:5222" sets the
                            // host to "h" and the port to 5222. A value without a colon or a
                            // non-numeric port throws and is swallowed, keeping the previous host
                            // and port.
                            String[] split = dataBaseResponse.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = split[0];
                            Const.TCP_PORT = Integer.parseInt(split[1]);
                        }
                    } catch (Exception e) {
                    }
                    LoginUtil.saveUserInfo(mContext.getApplicationContext(), dataBaseResponse.getData());
                    checkUIMode();
                }
            }
        });
    }

    private void initX5Web() {
        //使用流量下载TBS
        QbSdk.setDownloadWithoutWifi(true);
        //搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }

    /**
     * Time of the last back press that showed the exit hint, in milliseconds; 0 means none yet.
     */
    private long Current = 0;

    @Override
    public void onBackPressed() {
        // A second press within two seconds exits. Example: presses at 10000 and 11500 finish the
        // screen; a second press at 12500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - Current > 2000) {
            Current = System.currentTimeMillis();
            ToastView.showAutoDismiss(this, "再按一次退出程序");
        } else
            finish();
    }

    /**
     * Clears counts and the selected site before reloading, so getSiteListData selects the first
     * returned site again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAllFragment(TransFerDataEvent event) {
        adapter.setMessageNum(0);
        adapter.setTask_num(0);
        projectInfoBean = null;
        tvSiteName.setText("");
        getSiteListData();
        doGetUserInfo();
        getTaskUnfinishNum();
        getSortMessageListData();
    }


    /**
     * Rebuilds the popup from the cached list, checking the entry whose bus_id equals the current
     * company's; with no current company no entry is checked.
     */
    private void setCompanyList() {
        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(mContext);
        String bus_id = "";
        if (companyInfo != null) {
            bus_id = companyInfo.getBus_id();
        }
        List<Item> data = new ArrayList<>();
        companyInfos.clear();
        companyInfos.addAll(LoginUtil.getCompanyList(MainEasyUIActivity.this));
        if (companyInfos != null && companyInfos.size() > 1) {
            // The arrow is shown only when there is something to switch to, matching the click
            // checks on the name and arrow.
            iv_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_arrow.setVisibility(View.GONE);
        }
        for (CompanyInfo info : companyInfos) {
            Item item = new Item();
            item.setName(info.getShort_name());
            if (bus_id.equals(info.getBus_id())) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
            data.add(item);
        }
        companyPopWindow.setData(data);
    }

    /**
     * 切换公司
     *
     * @param info 公司信息
     */
    private void putChangCompany(CompanyInfo info) {
        // Device check value 2 on a different device blocks the switch with an alert, and nothing
        // is saved or changed.
        if (info.getDevice_check() == 2 && !LoginUtil.CheckSameDevice(info)) {
            new AlertDialogUtil.AlertDialogBuilder().setContent("账号与绑定设备不一致如需更换请联系管理员！").setRightBtnStr("知道了").showOneButtonAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                @Override
                public void onLeftButtonClickListener() {

                }

                @Override
                public void onRightButtonClickListener() {

                }
            });
        } else {
            // Saves the company and points the login result at the company's business user id
            // before any reload, so the following requests run as the new company's user.
            LoginUtil.saveCompanyInfo(mContext, info);
            LoginResult loginResult = LoginUtil.getLoginResult(mContext);
            loginResult.setLogin_user_id("" + info.getBus_user_id());
            LoginUtil.saveLoginResult(mContext, loginResult);
            adapter.setMessageNum(0);
            adapter.setTask_num(0);
            // The old site belongs to the previous company, so it is cleared and getSiteListData
            // picks the first site of the new one.
            projectInfoBean = null;
            tvSiteName.setText("");
            LoginUtil.saveCompanyInfo(mContext, info);
            tv_company_name.setText(info.getShort_name() + "");
            UserLoginBiz.getInstance(mContext.getApplicationContext()).doUpdateDeviceUUid();
            getSiteListData();
            doGetUserInfo();
            getTaskUnfinishNum();
            getSortMessageListData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ResponseEvent responseEvent) {
        // Handles at most one config check every five seconds, using a timestamp shared through
        // RunTimeConstant; the absolute value also lets a clock set backwards pass.
        if (Math.abs(RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP - System.currentTimeMillis()) > 5000) {
            RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP = System.currentTimeMillis();
            List<ConfigKeyBean> configKeyBeans = JsonConverter.parseListFromJsonString(responseEvent.getNotice().getConfig(), ConfigKeyBean.class);
            if (configKeyBeans != null && configKeyBeans.size() > 0) {
                List<ConfigKeyBean> demands = new ArrayList<>();
                for (ConfigKeyBean keyBean : configKeyBeans) {
                    // A known key with a newer server version is requested with the local version;
                    // an unknown key is requested with version 0. Example: local 3 and server 5
                    // gives a request with 3; local 3 and server 3 is skipped.
                    if (RunTimeConstant.configVersionMap.containsKey(keyBean.getUuid())) {
                        long version = RunTimeConstant.configVersionMap.get(keyBean.getUuid());
                        if (keyBean.getVersion() > version) {
                            ConfigKeyBean configKeyBean = new ConfigKeyBean();
                            configKeyBean.setUuid(keyBean.getUuid());
                            configKeyBean.setVersion(version);
                            demands.add(configKeyBean);
                        }

                    } else {
                        ConfigKeyBean configKeyBean = new ConfigKeyBean();
                        configKeyBean.setUuid(keyBean.getUuid());
                        configKeyBean.setVersion(0);
                        demands.add(configKeyBean);
                    }
                }
                ConfigUtils.getInstance().getConfigList(this, demands);
            }
        }
        // Checked on every event, even inside the five-second window; the maintenance page opens
        // only if it is not already on top.
        if (Constants.RESPONSE_4_SERVICE_UPDATE.equals(responseEvent.getCode())) {
            //跳转至维护页面
            if (!AppUtils.isAppActivityTop(ServiceErrorActivity.class, this)) {
                ServiceErrorActivity.startActivity(this);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so posted work runs there.
     */
    private Handler handler = new Handler();

    /**
     * 显示协议
     */
    private void showProtocolDialog() {
        // The stored agreement flag is checked first; declining stores false and closes the
        // screen, agreeing stores true and keeps it open.
        SharedPreferences preferences = getSharedPreferences("version", Context.MODE_PRIVATE);
        if (preferences.getBoolean("is_agree", false)) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.alert_rules_dialog, null);
        MyWebView tvContent = view.findViewById(R.id.tv_dialog_content);
        view.findViewById(R.id.tv_dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeFlag(false);
                AlertDialogUtil.dismissDialog();
                finish();
            }
        });
        view.findViewById(R.id.tv_dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeFlag(true);
                AlertDialogUtil.dismissDialog();
            }
        });
        // The agreement page address comes from a string resource and is shown in the dialog's web
        // view.
        tvContent.loadUrl(getResources().getString(R.string.privacy_agreement_wjkj));
        AlertDialogUtil.showCustomViewDialog(this, view);
    }

    private void writeFlag(final boolean agree) {
        // The write is posted so it runs after the current click finishes; commit writes
        // synchronously on that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("version", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("is_agree", agree);
                editor.commit();
            }
        });
    }

    /**
     * Used from onResume when no user is cached; on success it stores the user, applies the mode
     * check directly and starts the chat service.
     */
    private void getUserInfoData() {
        RequestParams requestParams = new RequestParams();
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(requestParams, new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<User> dataBaseResponse) {
                if (Constants.RESPONSE_OK.equals(dataBaseResponse.getCode())) {
                    try {
                        if (!TextUtils.isEmpty(dataBaseResponse.getData().getIm_host())) {
                            String[] split = dataBaseResponse.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = split[0];
                            Const.TCP_PORT = Integer.parseInt(split[1]);
                        }

                    } catch (Exception e) {
                    }
                    LoginUtil.saveUserInfo(getApplicationContext(), dataBaseResponse.getData());
                    // The mode check runs only with user data present; the chat service starts in
                    // either case.
                    if (dataBaseResponse.getData() != null) {
                        jumpModePage(dataBaseResponse.getData());
                    }
                    StarImService();
                }
            }
        });
    }

    /**
     * A success reply with at least one company replaces the cached list and rebuilds the popup;
     * an empty or failed reply keeps the cached list.
     */
    public void getCompanyList() {
        RequestParams params = new RequestParams();
        params.put("user_id", LoginUtil.getBaseUserId(mContext));
        GeneralServiceBiz.getInstance(mContext.getApplicationContext()).getCompanyList(params, new Observer<BaseResponse<List<CompanyInfo>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<List<CompanyInfo>> listBaseResponse) {
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode()) && listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    LoginUtil.saveCompanyList(mContext, listBaseResponse.getData());
                    setCompanyList();
                }
            }
        });
    }
}
