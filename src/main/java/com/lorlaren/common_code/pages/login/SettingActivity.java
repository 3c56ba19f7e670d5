/*
 * Android settings screen for the signed-in user: it shows the profile header, a simple/normal
 * view-mode switch, password, protocol, version and hand-over entries, and logout. The header is
 * filled from the locally stored user in onResume, or fetched from the server when nothing is
 * stored. Changing the view mode updates the highlight first, submits the choice, then on success
 * re-fetches the user, saves it and closes the screen. A logout confirmation calls the server and
 * always moves to the login screen. The screen also closes itself when a ChangePageEvent is posted
 * on the EventBus.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ChangePageEvent;
import com.lorlaren.common_code.callback.Logout;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.WebViewActivity;
import com.lorlaren.common_code.pages.login.handover.HandOverActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.NoPermissionsJumpUtil;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.im.lib.chat.Const;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Registered with EventBus between onCreate and onDestroy, so the subscriber below only runs while
 * the activity exists.
 */
public class SettingActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView ivUserHead;
    private TextView tvNameImg;
    private TextView tvName;
    private TextView tvCompanyJob;
    private LinearLayout llSetPassword;
    private TextView tvLoginOut;
    private HeadView mHeadView;
    private RelativeLayout rlUserInfo;
    private LinearLayout ll_scan_qrcode, ll_function_area, ll_app_version;
    private LinearLayout ll_protocol, ll_mode;
    private LinearLayout ll_version_info;
    private TextView tvTel;
    private TextView tvVersion;
    private TextView tv_show_pass_name;

    private FrameLayout flSimple, flNormal;
    private ImageView ivSimple, ivNormal;
    /**
     * Current view mode as a string, "1" for simple and "2" for normal, set only by changSimpleUI.
     * It starts empty, so neither mode button is ignored before user data has loaded.
     */
    private String simple_ui = "";
    /**
     * Read from the "show_tabbar" extra; it decides whether the function-area entry is shown. It
     * stays false when the intent has no extras.
     */
    private boolean isShowTabbar;

    /**
     * Any ChangePageEvent closes this screen, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPageAdapter(ChangePageEvent event) {
        finish();
    }

    /**
     * Entry point that puts isShowTabbar into the "show_tabbar" extra read by initView.
     */
    public static void startActivity(Context context, boolean isShowTabbar) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("show_tabbar", isShowTabbar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration must be paired with the unregister in onDestroy; otherwise the default bus
        // keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds views and listeners, applies the app-specific visibility rules, then starts a server
     * fetch of the user without a loading dialog.
     */
    private void initView() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isShowTabbar = b.getBoolean("show_tabbar", false);
        }

        // The header has to be set up before the rest of the layout is used, because initHead
        // looks up the head view itself.
        initHead();

        rlUserInfo = (RelativeLayout) findViewById(R.id.rl_user_info);
        ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        tvNameImg = (TextView) findViewById(R.id.tv_name_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompanyJob = (TextView) findViewById(R.id.tv_company_job);
        llSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        ll_version_info = (LinearLayout) findViewById(R.id.ll_version_info);
        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        ll_mode = (LinearLayout) findViewById(R.id.ll_mode);
        ll_scan_qrcode = (LinearLayout) findViewById(R.id.ll_scan_qrcode);
        ll_function_area = (LinearLayout) findViewById(R.id.ll_function_area);
        ll_app_version = (LinearLayout) findViewById(R.id.ll_app_version);

        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvLoginOut = (TextView) findViewById(R.id.tv_login_out);
        tv_show_pass_name = (TextView) findViewById(R.id.tv_show_pass_name);

        flSimple = (FrameLayout) findViewById(R.id.fl_simple);
        ivSimple = (ImageView) findViewById(R.id.iv_simple);

        flNormal = (FrameLayout) findViewById(R.id.fl_normal);
        ivNormal = (ImageView) findViewById(R.id.iv_normal);

        flSimple.setOnClickListener(this);
        flNormal.setOnClickListener(this);

        ll_version_info.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        ll_scan_qrcode.setOnClickListener(this);
        ll_function_area.setOnClickListener(this);
        ll_app_version.setOnClickListener(this);
        // The password row label depends on whether LoginUtil reports that a password is already
        // stored.
        if (LoginUtil.hasPwd(getApplicationContext())) {
            tv_show_pass_name.setText("修改密码");
        } else {
            tv_show_pass_name.setText("设置密码");
        }
        rlUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivtiy.startActivity(SettingActivity.this);
            }
        });

        llSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPassWordActivity.startActivity(SettingActivity.this);
            }
        });

        // In the app whose name equals APP_NAME_XY, the version-info entry is hidden.
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
            ll_version_info.setVisibility(View.GONE);
        }

        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogout();
            }
        });
        tvVersion.setText(RunTimeConstant.APP_VERSION);

        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials a fixed number hard-coded here through AppUtils.callPhone.
                AppUtils.callPhone(SettingActivity.this, "9999999999999");
            }
        });

        // The listener gets the button list for the "app_user_center" key. Only the "app_ui_turn"
        // identifier is handled: it shows the mode switch, except in the XY app. Without that
        // identifier, ll_mode keeps its layout visibility, and on failure it is hidden.
        new PagePermButton(this,
                "app_user_center",
                new PagePermButton.PageButtonListener() {

                    @Override
                    public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                        for (PageButtonBean.ButtonListBean bean : list) {
                            switch (bean.getIdentifier()) {
                                case "app_ui_turn":
                                    if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
                                        ll_mode.setVisibility(View.GONE);
                                    } else {
                                        ll_mode.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void buttonFailed(String resultString) {
                        ll_mode.setVisibility(View.GONE);
                    }
                });

        if (isShowTabbar) {
            ll_function_area.setVisibility(View.VISIBLE);
        } else {
            ll_function_area.setVisibility(View.GONE);
        }

        // isFirst is true here, so no loading dialog is shown and a successful response saves the
        // user without closing the screen.
        doGetUserInfo(true);
    }

    /**
     * Shared click handler for the mode buttons and the list entries. Other rows have their own
     * anonymous listeners set in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_simple) {
            // A tap on the mode that is already active does nothing, so no dialog or request is
            // made.
            if (simple_ui.equals(String.valueOf(1))) {
                return;
            }

            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("确认要切换视图模式?")
                    .setLeftBtnStr("取消")
                    .setRightBtnStr("确认")
                    .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            // The highlight and simple_ui change before the request is sent,
                            // because doUpdateUserInfo reads simple_ui; if the request fails, the
                            // stored user's mode is restored.
                            changSimpleUI(1);
                            doUpdateUserInfo();
                        }

                        @Override
                        public void onLeftButtonClickListener() {

                        }
                    });
        } else if (id == R.id.fl_normal) {
            if (simple_ui.equals(String.valueOf(2))) {
                return;
            }

            new AlertDialogUtil.AlertDialogBuilder()
                    .setContent("确认要切换视图模式?")
                    .setLeftBtnStr("取消")
                    .setRightBtnStr("确认")
                    .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            changSimpleUI(2);
                            doUpdateUserInfo();
                        }

                        @Override
                        public void onLeftButtonClickListener() {

                        }
                    });
        } else if (id == R.id.ll_version_info) {
            VersionActivity.startActivity(this);
        } else if (id == R.id.ll_scan_qrcode) {
            HandOverActivity.startActivity(this);
        } else if (id == R.id.ll_protocol) {
            if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
                WebViewActivity.startActivity(this, getResources().getString(R.string.privacy_agreement_wjkj), "隐私协议", "");
            } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
                ProtocolActivity.startActivity(this);
            } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
                WebViewActivity.startActivity(this, getResources().getString(R.string.privacy_agreement_wjkj), "隐私协议", "");
            }
        } else if (id == R.id.ll_function_area) {
            FunctionAreaSettingActivtiy.startActivity(this);
        } else if (id == R.id.ll_app_version) {
            showAppInfo();
        }
    }

    /**
     * Time of the previous version-row tap, used by showAppInfo to detect rapid tapping.
     */
    long pressTime;
    //连点此事数量
    int step = 0;

    /**
     * 点击显示APP版本信息
     */
    private void showAppInfo() {
        // Counts taps that come less than 500 ms after the previous one. For example, the first
        // tap resets step to 0, and six quick taps after it raise step to 6. On the sixth, step >
        // 5 holds, so the version code is shown and the count resets. Any slower gap resets step
        // to 0.
        if (System.currentTimeMillis() - pressTime < 500) {
            step++;
            if (step > 5) {
                ToastView.showAutoDismiss(this, RunTimeConstant.APP_VERSION_CODE);
                step = 0;
            }
        } else {
            step = 0;
        }

        // Updated on every tap, so each gap is measured from the immediately previous tap.
        pressTime = System.currentTimeMillis();
    }

    /**
     * 改变User界面模式
     */
    private void changSimpleUI(int uiType) {
        // Any value other than 1, including 0 or an unknown mode from the server, selects normal
        // mode and sets simple_ui to "2". Each branch highlights one frame and clears the other so
        // that only one looks selected.
        if (1 == uiType) {
            simple_ui = "1";
            flSimple.setBackgroundResource(R.drawable.shape_blue_line);
            ivSimple.setImageResource(R.mipmap.icon_setting_simple_select);

            flNormal.setBackgroundResource(R.drawable.shape_translate);
            ivNormal.setImageResource(R.drawable.shape_translate);
        } else {
            simple_ui = "2";
            flNormal.setBackgroundResource(R.drawable.shape_blue_line);
            ivNormal.setImageResource(R.mipmap.icon_setting_simple_select);

            flSimple.setBackgroundResource(R.drawable.shape_translate);
            ivSimple.setImageResource(R.drawable.shape_translate);
        }
    }

    /**
     * 初始化头布局
     */
    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        // Only the left back button and the title are used on this header; the right-side buttons
        // are hidden.
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle("个人中心");

        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));

        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置个人信息
        User user = LoginUtil.getUserInfo(this);
        if (user != null) {
            setHeadData(user);
        } else {
            // With no stored user, the header stays as laid out until the server fetch succeeds
            // and calls setHeadData.
            getUserInfoData();
        }
    }

    /**
     * Fills the header from a user object and syncs the mode highlight with the user's saved
     * simple_ui.
     */
    private void setHeadData(User user) {
        if (TextUtils.isEmpty(user.getAvatar_url_small())) {
            ivUserHead.setVisibility(View.GONE);
            tvNameImg.setVisibility(View.VISIBLE);
            // Without an avatar URL, the first character of the nickname is shown in place of the
            // image, or nothing if the nickname is empty.
            tvNameImg.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname().substring(0, 1) : "");
        } else {
            ivUserHead.setVisibility(View.VISIBLE);
            tvNameImg.setVisibility(View.GONE);
            ImageManager.getInstance().showImage(SettingActivity.this, user.getAvatar_url_small(), ivUserHead);
        }

        tvName.setText(user.getNickname());
        tvCompanyJob.setText(user.getPosition());
        changSimpleUI(user.getSimple_ui());
    }

    @Override
    public String getPageId() {
        return "page_setting";
    }

    /**
     * 退出登录
     */
    private void doLogout() {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确定退出？")
                .setLeftBtnStr("取消")
                .setRightBtnStr("退出")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                        UserLoginBiz.getInstance(getApplicationContext()).userLogout(new Observer<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                                // The Logout event is posted only when the request completes
                                // normally; in both completion and error the user is sent to the
                                // login screen through startActivityForceExit.
                                EventBus.getDefault().post(new Logout());
                                LoginOneKeyActivity.startActivityForceExit(SettingActivity.this);


                            }

                            @Override
                            public void onError(Throwable e) {
                                LoginOneKeyActivity.startActivityForceExit(SettingActivity.this);


                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {

                            }
                        });
                    }

                    @Override
                    public void onLeftButtonClickListener() {
                        //nothing to do
                    }
                });
    }

    /**
     * 更新用户信息
     */
    private void doUpdateUserInfo() {
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        RequestParams requestParams = new RequestParams();
        requestParams.put("simple_ui", simple_ui);
        UserLoginBiz.getInstance(getApplicationContext()).submitUserUi(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                // On failure the highlight is reverted to the mode in the locally stored user,
                // which has not changed yet. If no user is stored, the optimistic selection stays.
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                ProgressDialogUtil.dismissLoadingDialog();
                User savedUser = LoginUtil.getUserInfo(getApplicationContext());
                if (savedUser != null) {
                    changSimpleUI(savedUser.getSimple_ui());
                }
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the user is fetched again with isFirst false, so the screen closes
                // after saving. A no-permission code jumps home with the server message. The
                // description is shown as a toast for every code, including success.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    doGetUserInfo(false);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    NoPermissionsJumpUtil.jumpHome(SettingActivity.this, baseResponse.getDescription());
                }
                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
            }
        });
    }

    /**
     * Fetches the user and stores it through LoginUtil. With isFirst false, a loading dialog is
     * shown, and the screen finishes after a successful save; the header is not redrawn here.
     */
    private void doGetUserInfo(final boolean isFirst) {
        if (!isFirst) {
            ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        }

        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                if (Constants.RESPONSE_OK.equals(userBaseResponse.getCode())) {
                    try {
                        if (!TextUtils.isEmpty(userBaseResponse.getData().getIm_host())) {
                            // im_host is expected as host:port, for example "h:5222" gives HOST
                            // "h" and TCP_PORT 5222. A value without a colon or with a non-numeric
                            // port throws, and the catch leaves both Const fields unchanged.
                            String[] imHost = userBaseResponse.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = imHost[0];
                            Const.TCP_PORT = Integer.parseInt(imHost[1]);
                        }
                    } catch (Exception e) {
                    }
                    // The user is saved even when the IM host could not be parsed, because the
                    // catch above only skips the Const update.
                    LoginUtil.saveUserInfo(getApplicationContext(), userBaseResponse.getData());
                    if (!isFirst) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Same fetch and save as doGetUserInfo with no dialog and no finish; the header is drawn only
     * from this response. Errors are ignored, so the header stays as it was.
     */
    private void getUserInfoData() {
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                if (Constants.RESPONSE_OK.equals(userBaseResponse.getCode())) {
                    try {
                        if (!TextUtils.isEmpty(userBaseResponse.getData().getIm_host())) {
                            String[] imHost = userBaseResponse.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = imHost[0];
                            Const.TCP_PORT = Integer.parseInt(imHost[1]);
                        }
                    } catch (Exception e) {
                    }
                    LoginUtil.saveUserInfo(getApplicationContext(), userBaseResponse.getData());
                    // The null check guards only setHeadData; the save above runs with whatever
                    // data the response holds.
                    if (userBaseResponse.getData() != null) {
                        setHeadData(userBaseResponse.getData());
                    }
                }
            }
        });
    }
}
