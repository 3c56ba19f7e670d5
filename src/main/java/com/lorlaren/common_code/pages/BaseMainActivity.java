/*
 * Hosts the app's main screen shell: it requests runtime permissions, starts the shared location
 * service, publishes a launcher shortcut and listens on EventBus for server responses. Location
 * fixes arrive in mListener, are saved locally and, when a city is present, trigger a city lookup
 * and an analytics event tagged with getPageId(). Subclasses build their tabs from getButtonList()
 * and turn each entry into a page with getSettingFragment(). onCreate registers with EventBus and
 * the location listener, and onDestroy undoes both, so the two must stay paired. Permission
 * results feed back into starting location and the X5 web kernel.
 */
package com.lorlaren.common_code.pages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.raltetor.base.common.baiduMap.LocationBean;
import com.raltetor.base.common.baiduMap.LocationService;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.JumpUtilActivity;
import com.lorlaren.common_code.bean.ConfigKeyBean;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ResponseEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.pages.crm.assign.AssignListFragment;
import com.lorlaren.common_code.pages.crm.client.AllClientListFragment;
import com.lorlaren.common_code.pages.crm.client.ClueDynamicListFragment;
import com.lorlaren.common_code.pages.crm.client.MyClientListFragment;
import com.lorlaren.common_code.pages.crm.client.clue.ClueEntryFragment;
import com.lorlaren.common_code.pages.crm.client.sign.ClientSignInFragment;
import com.lorlaren.common_code.pages.login.ServiceErrorActivity;
import com.lorlaren.common_code.pages.message.TabMessageTypeFragment;
import com.lorlaren.common_code.pages.monitor.SiteMonitorListFragment;
import com.lorlaren.common_code.pages.scm.ArrivalAcceptFragment;
import com.lorlaren.common_code.pages.scm.OrderListFragment;
import com.lorlaren.common_code.pages.site.ConstructionCalendarFragment;
import com.lorlaren.common_code.pages.site.CreateSiteStep1Fragment;
import com.lorlaren.common_code.pages.site.SiteListFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteAllDynamicFragment;
import com.lorlaren.common_code.pages.task.TabTaskFragment;
import com.lorlaren.common_code.pages.ticket.MyTicketListFragment;
import com.lorlaren.common_code.pages.workbench.TabWorkbenchFragment;
import com.lorlaren.common_code.pages.workbench.visit.CustomerVisitFragment;
import com.lorlaren.common_code.pages.workform.TabWorkformFragment;
import com.lorlaren.common_code.pages.yxj.jcustomer.YXJCustomerFragment;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyFragment;
import com.lorlaren.common_code.pages.yxj.store.YXJGoodsStoreFragment;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMainActivity extends AppBaseActivity {
    /**
     * Request code shared by getPermissions and onRequestPermissionsResult; a result carrying any
     * other code is ignored.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long Current = 0;
    /**
     * Taken from the BaseApplication instance, so the service is shared across the app; this
     * activity only registers and unregisters its own listener on it.
     */
    protected LocationService locationService;
    /***
     * 定位监听，收到新位置时保存到本地并上报
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            JLog.e("Locate message", String.valueOf(location));
            // Null results and fixes whose locType is 167 are dropped; every other fix is saved
            // locally, even one without a city.
            if (location != null && location.getLocType() != 167) {
                LocationBean astLocationBean = new LocationBean();
                astLocationBean.setTime(location.getTime());
                astLocationBean.setLatitude(String.valueOf(location.getLatitude()));
                astLocationBean.setLontitude(String.valueOf(location.getLongitude()));
                astLocationBean.setCity(location.getCity());
                astLocationBean.setCityCode(location.getCityCode());
                astLocationBean.setCountry(location.getCountry());
                astLocationBean.setCountryCode(location.getCountryCode());
                astLocationBean.setDistrict(location.getDistrict());
                astLocationBean.setAddr(location.getAddrStr());
                astLocationBean.setProvince(location.getProvince());
                astLocationBean.setStreet(location.getStreet());
                astLocationBean.setDescribe(location.getLocationDescribe());
                LocationSPUtil.saveLocation(BaseMainActivity.this, astLocationBean);
                // The city lookup and the analytics report run only when the fix carries a city
                // name, and the lookup is keyed by the Baidu city code rather than the name.
                if (astLocationBean.getCity() != null) {
                    GeneralServiceBiz.getInstance(BaseMainActivity.this.getApplicationContext()).getCityIdBtBaiduCode(location.getCityCode());
                    AnalyEventMap analyEventMap = new AnalyEventMap();
                    analyEventMap.put("longitude", astLocationBean.getLontitude());
                    analyEventMap.put("latitude", astLocationBean.getLatitude());
                    // The page id comes from getPageId(), which is null in this class unless a
                    // subclass overrides it.
                    AnalyzeAgent.getInstance().onCustomEvent("__sys_app_location", getPageId(), analyEventMap);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onResponseEvent to receive events and must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The permission request is asynchronous, so initLocationservice below only finds location
        // granted if it already was; otherwise location is started later from
        // onRequestPermissionsResult.
        getPermissions();
        //locate
        initLocationservice();
        //set shortcuts
        setShortcuts();
    }

    /**
     * Registers mListener and applies the default client options on every call; the service is
     * started only when both fine and coarse location are already granted.
     */
    protected void initLocationservice() {
        locationService = BaseApplication.getInstance().locationService;
        //注册监听
        locationService.registerListener(mListener);
        //设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        if (ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION))
            if (ActivityUtil.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
                locationService.start();
    }

    @Override
    protected void onDestroy() {
        //停止定位
        locationService.stop();
        //移除监听
        locationService.unregisterListener(mListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void openBrowser(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置shortcut
     */
    private void setShortcuts() {
        // Runs only on releases above N_MR1; older devices get no shortcut.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager == null) return;

            List<ShortcutInfo> shortcuts = new ArrayList<>();
            Intent intent = new Intent(this, JumpUtilActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("jump_info", "jump_offline_camera");
            shortcuts.add(new ShortcutInfo.Builder(this, "01")
                    .setShortLabel("离线拍照")
                    .setLongLabel("离线拍照")
                    .setIcon(Icon.createWithResource(this, R.mipmap.ic_offline_camera_small))
                    .setIntent(intent)
                    .build());
            // setDynamicShortcuts replaces any dynamic shortcuts already published, so the app
            // ends up with only the offline-camera entry with id "01", which opens
            // JumpUtilActivity with jump_info set to jump_offline_camera.
            shortcutManager.setDynamicShortcuts(shortcuts);
        }
    }

    /**
     * 首页面板Fragment
     */
    protected Fragment getSettingFragment(PageButtonBean.ButtonListBean bean) {
        // Builds a new fragment instance on every call from the button identifier; unknown
        // identifiers fall back to EmptyFragment, so the result is never null, but the identifier
        // itself must be non-null since switching on a null string throws NullPointerException.
        Fragment fragment = null;
        switch (bean.getIdentifier()) {
            case "project_dynamic":
                fragment = new SiteAllDynamicFragment();
                break;
            case "project_calendar":
                fragment = new ConstructionCalendarFragment();
                break;
            case "user_feedback":
                fragment = new CustomerVisitFragment();
                break;
            case "project_all":
                fragment = new SiteListFragment();
                break;
            case "project_create":
                fragment = new CreateSiteStep1Fragment();
                break;
            case "app_ticket_btn":
                fragment = new MyTicketListFragment();
                break;
            case "app_clue_input":
                fragment = new ClueEntryFragment();
                break;
            case "app_min_customer":
                fragment = new MyClientListFragment();
                break;
            case "app_follow_dynamic":
                fragment = new ClueDynamicListFragment();
                break;
            case "app_customer_sign":
                fragment = new ClientSignInFragment();
                break;
            case "app_assign_manager":
                fragment = new AssignListFragment();
                break;
            case "app_all_customer":
                fragment = new AllClientListFragment();
                break;
            case "tab_todo":
                fragment = new TabTaskFragment();
                break;
            case "tab_order":
                fragment = new TabWorkformFragment();
                break;
            case "tab_message":
                fragment = new TabMessageTypeFragment();
                break;
            case "tab_workbench":
                fragment = new TabWorkbenchFragment();
                // For the workbench tab the activity's own launch extras, when present, become the
                // fragment's arguments, so a select_site extra passed to this activity reaches the
                // fragment.
                Bundle intent = getIntent().getExtras();
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    String siteJson = intent.getString("select_site");
                    bundle.putString("select_site", siteJson);
                    fragment.setArguments(intent);
                }
                break;
            case "app_btn_project_camera":
                fragment = new SiteMonitorListFragment();
                break;
            case "app_btn_scm_order_manger":
                fragment = new OrderListFragment();
                break;
            case "app_order_accept_btn_list":
                fragment = new ArrivalAcceptFragment();
                break;
            case "yxj_button_tabbar_case":
                fragment = new YXJHomeFragment();
                break;
            case "yxj_button_tabbar_customer":
                fragment = new YXJCustomerFragment();
                break;
            case "yxj_button_tabbar_product":
                fragment = new YXJGoodsStoreFragment();
                break;
            case "yxj_button_tabbar_study":
                fragment = new YXJStudyFragment();
                break;
            default:
                fragment = new EmptyFragment();
        }
        return fragment;
    }

    /**
     * 初始化x5内核
     */
    public void initX5Web() {
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        // initX5Web is called from onRequestPermissionsResult once the third requested permission
        // is granted; the callback result is only logged and nothing waits on it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Starts ChatService with the stored login token, IM id and device constants; it does nothing
     * when no login result is stored or the app is not in the foreground.
     */
    protected void StarImService() {
        LoginResult loginResult = LoginUtil.getLoginResult(this);
        if (loginResult != null) {
            Intent intent = new Intent(getApplicationContext(), ChatService.class);
            intent.putExtra("token", loginResult.getToken());
            intent.putExtra("im_uuid", loginResult.getImuuid());
            intent.putExtra("uc_key", RunTimeConstant.UC_KEY);
            intent.putExtra("device_uuid", RunTimeConstant.DEVICE_ANDROIDID);
            intent.putExtra("app_identifier", RunTimeConstant.APP_IDENTIFIER);
            if (BaseApplication.getInstance().isForeground()) {
                startService(intent);//开启服务
            }
        }
    }

    /**
     * Two-press exit: a press more than 2000 ms after the last hint shows the hint and restarts
     * the window, a press within it finishes. For example a hint at 10000 ms and a press at 11500
     * ms gives 1500, so the activity finishes; a press at 12500 ms gives 2500 and shows the hint
     * again.
     */
    protected void finishToast() {
        if (System.currentTimeMillis() - Current > 2000) {
            Current = System.currentTimeMillis();
            ToastView.showAutoDismiss(BaseMainActivity.this, "再按一次退出程序");
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the array requested in getPermissions: fine location,
        // coarse location, storage, audio, camera, phone state.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //位置权限
                boolean locationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                // Location starts only when both of the first two entries are granted, matching
                // the check in initLocationservice.
                if (writeResult == PackageManager.PERMISSION_GRANTED && locationPermission) {
                    //定位权限
                    locationService.start();
                }
                // Granting the third entry initialises the X5 kernel; this entry and each of the
                // next three add one to size when denied.
                boolean recordPermissionGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size += 1;
                } else {
                    initX5Web();
                }
                boolean cameraPermissionGranted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size += 1;
                }
                boolean phonePermissionGranted = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                if (!phonePermissionGranted) {
                    size += 1;
                }
                boolean contactPermissionGranted = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                if (!contactPermissionGranted) {
                    size += 1;
                }
                // One toast is shown however many of entries 2 to 5 were denied; denied location
                // permissions alone show none.
                if (size != 0) {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 权限申请
     */
    private void getPermissions() {
        // Checks only on Android M and above, where runtime permissions exist; if any of the six
        // is missing, all six are requested together in one dialog under GET_PERMISSION_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            boolean recordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
            boolean readCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            boolean readPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
            boolean locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean bLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (writeExternalStorage || recordAudio || readCamera || readPhonePermission || locationPermission || bLocationPermission) {
                //获取读取，录制，存储，电话，位置权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,}, GET_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 首页面板获取本地缓存
     */
    public List<PageButtonBean.ButtonListBean> getButtonList() {
        // A cached list gets the message tab inserted first and the workbench tab appended last,
        // so cached entries sit between them; with no cache the default is message, to-do, work
        // order and workbench, in that order. Each identifier added here has a matching case in
        // getSettingFragment.
        List<PageButtonBean.ButtonListBean> buttonList = AppInfoSPUtil.getTabBarSetting(this);
        if (buttonList != null) {
            PageButtonBean.ButtonListBean messageBtn = new PageButtonBean.ButtonListBean();
            messageBtn.setIdentifier("tab_message");
            messageBtn.setName("消息");
            buttonList.add(0, messageBtn);
            PageButtonBean.ButtonListBean workBtn = new PageButtonBean.ButtonListBean();
            workBtn.setIdentifier("tab_workbench");
            workBtn.setName("工作台");
            buttonList.add(workBtn);
        } else {
            buttonList = new ArrayList<>();
            PageButtonBean.ButtonListBean message = new PageButtonBean.ButtonListBean();
            message.setIdentifier("tab_message");
            message.setName("消息");
            buttonList.add(message);
            PageButtonBean.ButtonListBean taskBtn = new PageButtonBean.ButtonListBean();
            taskBtn.setIdentifier("tab_todo");
            taskBtn.setName("待办");
            buttonList.add(taskBtn);
            PageButtonBean.ButtonListBean workBtn = new PageButtonBean.ButtonListBean();
            workBtn.setIdentifier("tab_order");
            workBtn.setName("工单");
            buttonList.add(workBtn);
            PageButtonBean.ButtonListBean workBenchBtn = new PageButtonBean.ButtonListBean();
            workBenchBtn.setIdentifier("tab_workbench");
            workBenchBtn.setName("工作台");
            buttonList.add(workBenchBtn);
        }
        return buttonList;
    }

    @Override
    public String getPageId() {
        // Returning null means the location analytics event carries no page id unless a subclass
        // overrides this.
        return null;
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so starting an activity from here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(ResponseEvent event) {
        //配置变化推送
        if (Math.abs(RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP - System.currentTimeMillis()) > 5000) {
            RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP = System.currentTimeMillis();
            // Returning here also skips the service-update check below.
            if (event.getNotice() == null || event.getNotice().getConfig() == null)
                return;
            List<ConfigKeyBean> bns = JsonConverter.parseListFromJsonString(
                    event.getNotice().getConfig(), ConfigKeyBean.class);
            if (bns != null && bns.size() > 0) {
                List<ConfigKeyBean> list = new ArrayList<>();
                for (ConfigKeyBean bn : bns) {
                    // A known uuid is requested with its locally stored version only when the
                    // notice version is newer; unknown uuids are requested with version 0. For
                    // example a stored version 3 and a notice version 5 adds the uuid with version
                    // 3, while a notice version 3 adds nothing.
                    if (RunTimeConstant.configVersionMap.containsKey(bn.getUuid())) {
                        long version = RunTimeConstant.configVersionMap.get(bn.getUuid());
                        if (bn.getVersion() > version) {
                            ConfigKeyBean bean = new ConfigKeyBean();
                            bean.setUuid(bn.getUuid());
                            bean.setVersion(version);
                            list.add(bean);
                        }
                    } else {
                        ConfigKeyBean bean = new ConfigKeyBean();
                        bean.setUuid(bn.getUuid());
                        bean.setVersion(0);
                        list.add(bean);
                    }
                }
                // Called even when no entry qualified, in which case the list passed is empty.
                ConfigUtils.getInstance().getConfigList(this, list);
            }
        }

        // Checked for every event that reaches this point, throttled or not, and opens
        // ServiceErrorActivity unless it is already the top activity, so repeated update codes
        // don't stack error pages.
        if (Constants.RESPONSE_4_SERVICE_UPDATE.equals(event.getCode())) {
            //进入失败页面
            if (!AppUtils.isAppActivityTop(ServiceErrorActivity.class, this)) {
                ServiceErrorActivity.startActivity(this);
            }
        }
    }
}
