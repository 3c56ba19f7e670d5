package com.quavarix.dyrsyxj.pages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.TaskUnFinishBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ChangePageEvent;
import com.lorlaren.common_code.callback.CheckTabbarPermEvent;
import com.lorlaren.common_code.callback.OnUpdateUnfinishNum;
import com.lorlaren.common_code.callback.ProtoMsgEvent;
import com.lorlaren.common_code.callback.ReadMsgNumEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.BaseMainActivity;
import com.lorlaren.common_code.pages.login.SettingActivity;
import com.lorlaren.common_code.utils.ARouterPathUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.BottomBarView;
import com.lorlaren.common_code.widget.WJDialogView;
import com.quavarix.dyrsyxj.R;
import com.raltetor.base.common.utils.JsonConverter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * The full main page: the tab bar of getButtonList(), each tab showing getSettingFragment(tab).
 * It is also the route "/xy/MainActivity", which the YXJ screens open with the extra "page"
 * naming the tab to show. A user whose simple_ui is 1 is handed to the simple main page.
 */
@Route(path = "/xy/MainActivity")
public class MainActivity extends BaseMainActivity {
    private static final String INTENT_BUNDLE_VERSION_NAME = "android_app_version";
    private static final String INTENT_BUNDLE_PAGE = "page";
    /** Tabs every user has: the two getButtonList always adds and the two the tab settings always offer. */
    private static final String[] FREE_TABS = {"tab_message", "tab_workbench", "tab_todo", "tab_order"};

    private BottomBarView bottomBarView;
    /** The fragment of each tab opened so far, by identifier. */
    private final Map<String, Fragment> fragments = new HashMap<>();
    private Fragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomBarView = findViewById(R.id.bottom_bar_view);
        bottomBarView.setOnBottomTabBarListener(new BottomBarView.OnBottomTabBarListener() {
            @Override
            public void onCheck(int i) {
                showTab(i);
            }
        });
        // the settings, with the row of the tab-bar settings
        findViewById(R.id.ll_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(MainActivity.this, true);
            }
        });
        setTabs();
        showPage(getIntent());
    }

    /** The tabs start pickers and cameras from this activity: each tab's fragment reads the answer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments.values()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragments.values()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        StarImService();
        showPage(intent);
        Bundle b = intent.getExtras();
        if (b != null && !TextUtils.isEmpty(b.getString(INTENT_BUNDLE_VERSION_NAME))) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppInfoSPUtil.isLatestVersion(this)) {
            showUpdateDialog();
        }
        User user = LoginUtil.getUserInfo(this);
        if (user != null) {
            jumpModePage(user);
            StarImService();
        } else {
            UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(BaseResponse<User> response) {
                    if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                        LoginUtil.saveUserInfo(getApplicationContext(), response.getData());
                        jumpModePage(response.getData());
                        StarImService();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finishToast();
    }

    @Override
    public String getPageId() {
        return "page_main";
    }

    /** The tab settings changed: the bar is built again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePage(ChangePageEvent event) {
        setTabs();
    }

    /**
     * The workbench reports every button the user may use: the permitted tabs are kept, and a tab
     * the user has lost goes from the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabbarPerm(CheckTabbarPermEvent event) {
        Map<String, String> perms = new LinkedHashMap<>();
        for (PageButtonBean.ButtonListBean bean : event.getCheckButtonList()) {
            perms.put(bean.getIdentifier(), bean.getName());
        }
        boolean changed = false;
        for (PageButtonBean.ButtonListBean bean : bottomBarView.getBarList()) {
            changed |= !perms.containsKey(bean.getIdentifier()) && !isFreeTab(bean.getIdentifier());
        }
        AppInfoSPUtil.saveTabBarPermBtn(this, perms);
        if (changed) {
            setTabs();
        }
    }

    /** A pushed message: the unread count is fetched again, and the unfinished one on a task (type 20). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveProtoMsg(ProtoMsgEvent event) {
        getSortMessageListData();
        MessageBean bean = JsonConverter.parseObjectFromJsonString(event.getMsg(), MessageBean.class);
        if (bean != null && 20 == bean.getType()) {
            getTaskUnfinishNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMsgEventBus(ReadMsgNumEvent event) {
        getSortMessageListData();
    }

    /** A work form was finished. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnfinishNum(OnUpdateUnfinishNum event) {
        getTaskUnfinishNum();
    }

    /** The unread count, the sum of the message groups' totals: saved, and shown on the message tab. */
    private void getSortMessageListData() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        GeneralServiceBiz.getInstance(this).getSortMessageListData(params, new Observer<BaseResponse<List<MessageBean>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<List<MessageBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    int unReadNum = 0;
                    for (MessageBean bean : response.getData()) {
                        unReadNum += bean.getTotal();
                    }
                    AppInfoSPUtil.saveUnReadNum(MainActivity.this, unReadNum);
                    setTabNum("tab_message", unReadNum);
                }
            }
        });
    }

    /** The count of unfinished work forms, shown on the work-form tab. */
    private void getTaskUnfinishNum() {
        GeneralServiceBiz.getInstance(this).getTaskUnfinishNum(new RequestParams(), new Observer<BaseResponse<TaskUnFinishBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<TaskUnFinishBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    setTabNum("tab_order", response.getData().getNum());
                }
            }
        });
    }

    /** Shows {@code num} on the badge of the tab {@code identifier}, when the bar has it. */
    private void setTabNum(String identifier, int num) {
        List<PageButtonBean.ButtonListBean> tabs = bottomBarView.getBarList();
        for (int i = 0; i < tabs.size(); i++) {
            if (identifier.equals(tabs.get(i).getIdentifier())) {
                bottomBarView.setUnReadNum(i, num);
            }
        }
    }

    /**
     * Builds the bar (the tabs of the settings that are permitted), shows the first tab and fetches
     * the counts of its badges.
     */
    private void setTabs() {
        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments.values()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
            fragments.clear();
        }
        shownFragment = null;
        List<PageButtonBean.ButtonListBean> buttons = getButtonList();
        Map<String, String> perms = new HashMap<>(AppInfoSPUtil.getTabBarPermBtn(this));
        if (perms.isEmpty()) {
            // not checked yet: the settings are trusted until the workbench reports
            for (PageButtonBean.ButtonListBean bean : buttons) {
                perms.put(bean.getIdentifier(), bean.getName());
            }
        }
        for (String tab : FREE_TABS) {
            perms.put(tab, tab);
        }
        bottomBarView.setButtonList(buttons, perms);
        showTab(0);
        getSortMessageListData();
        getTaskUnfinishNum();
    }

    private static boolean isFreeTab(String identifier) {
        for (String tab : FREE_TABS) {
            if (tab.equals(identifier)) {
                return true;
            }
        }
        return false;
    }

    /** Shows tab {@code i}, making its fragment the first time. */
    private void showTab(int i) {
        bottomBarView.check(i);
        PageButtonBean.ButtonListBean bean = bottomBarView.getBarList().get(i);
        Fragment fragment = fragments.get(bean.getIdentifier());
        if (fragment == shownFragment && fragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownFragment != null) {
            transaction.hide(shownFragment);
            shownFragment.setUserVisibleHint(false);
        }
        if (fragment == null) {
            fragment = getSettingFragment(bean);
            fragments.put(bean.getIdentifier(), fragment);
            transaction.add(R.id.fl_main_content, fragment);
        } else {
            transaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }
        transaction.commitAllowingStateLoss();
        shownFragment = fragment;
    }

    /** Shows the tab named by the extra "page", when the bar has it. */
    private void showPage(Intent intent) {
        String page = intent.getStringExtra(INTENT_BUNDLE_PAGE);
        List<PageButtonBean.ButtonListBean> tabs = bottomBarView.getBarList();
        for (int i = 0; page != null && i < tabs.size(); i++) {
            if (page.equals(tabs.get(i).getIdentifier())) {
                showTab(i);
            }
        }
    }

    private void jumpModePage(User user) {
        if (user.getSimple_ui() == 1) {
            ARouterPathUtil.jumpToMainPage(true);
            finish();
        }
    }

    private void showUpdateDialog() {
        AppInfo appInfo = AppInfoSPUtil.getAppInfo(getApplicationContext());
        final String url = appInfo != null && !TextUtils.isEmpty(appInfo.getApp_url()) ? appInfo.getApp_url() : RunTimeConstant.APP_DOWNLOAD_URL;
        WJDialogView dialogView = new WJDialogView(this);
        dialogView.show("您需要更新到最新版本才能使用", "新功能新体验，赶快更新吧！", "立即更新", false);
        dialogView.setOnClickDialogLeftBtnListener(new WJDialogView.OnClickDialogLeftBtnListener() {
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
}
