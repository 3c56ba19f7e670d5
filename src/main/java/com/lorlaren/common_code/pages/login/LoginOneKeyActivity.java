/*
 * Drives a one-tap phone-number login through the gateway auth SDK and turns the outcome into a
 * saved session. onCreate calls init, which builds one TokenResultListener, registers it with the
 * PhoneNumberAuthHelper, sets per-app SDK info and UI, and asks for a login token. A token result
 * whose code is "600000" goes to doOneKeyLogin, and loginObserver handles the server reply. On
 * success it saves the user, company and login headers, sets the IM host, then opens the main
 * page. Other reply codes show dialogs that call getLoginToken again, and the isToRegister flag
 * routes the next "600001" result to RegisterActivity.
 */
package com.lorlaren.common_code.pages.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.TransFerDataEvent;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.ARouterPathUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJDialogView;
import com.lorlaren.im.lib.chat.Const;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * @desc 一键登录页
 */
public class LoginOneKeyActivity extends AppBaseActivity {

    /**
     * Phone number taken from the last successful login response, or "" when it has none; it is
     * passed to RegisterActivity when the register route fires.
     */
    private String phone;
    /**
     * Single listener shared by getInstance and setAuthListener, so every token result from the
     * helper goes through the same two callbacks.
     */
    private TokenResultListener mTokenListener;
    /**
     * Created lazily by showLoadingDialog and reused afterwards; null until the first call.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set in init before any token request; loginObserver and the dialog callbacks use it to hide
     * the SDK's loading view, close the auth page or request a new token.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;

    /**
     * Set to true by some buttons of the not-registered dialogs; onTokenSuccess reads it together
     * with code "600001" and clears it after opening RegisterActivity, so each set triggers at
     * most one register jump.
     */
    private boolean isToRegister;

    /**
     * Plain start with no extra flags or checks; the caller's context starts the activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginOneKeyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stops ChatService first, before any check, so the IM service stops even when the method
     * returns early without opening this page.
     */
    public static void startActivityForceExit(Context context) {
        //退出IM登录
        context.stopService(new Intent(context.getApplicationContext(), ChatService.class));

        // 做一些过期清空数据
        LoginResult loginResult = LoginUtil.getLoginResult(context);
        // Opens this page only when the stored login has a token and a login user id; a null
        // result or either field null ends the call here with stored data untouched.
        if (loginResult == null || loginResult.getToken() == null || loginResult.getLogin_user_id() == null) {
            return;
        }
        // Clears the stored login data except the last username before relaunching.
        LoginUtil.deleteAllWithoutLastUserName(context);
        Intent intent = new Intent(context, LoginOneKeyActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, which may start LoginActivity or open the auth page on
        // top of this one.
        setContentView(R.layout.activity_one_key_login);

        init();
    }

    /**
     * 各种回调，
     * 请求token的结果回调
     */
    private void init() {
        // Both callbacks hop to the UI thread with runOnUiThread because they hide dialogs and
        // start activities.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the "checking environment" dialog for any success result, whatever
                        // its code.
                        hideLoadingDialog();
                        TokenRet tokenRet = null;
                        try {
                            // A parse failure is caught and leaves tokenRet null, so none of the
                            // code checks below match and nothing else happens.
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ((tokenRet != null) && ("600024").equals(tokenRet.getCode())) {
                        }
                        // 未注册时跳转注册页面
                        if ((tokenRet != null) && ("600001").equals(tokenRet.getCode()) && isToRegister) {
                            // Taken only when the code is "600001" and isToRegister is true;
                            // resetting the flag afterwards stops a later "600001" from opening
                            // the register page again.
                            RegisterActivity.startActivity(LoginOneKeyActivity.this, phone);
                            isToRegister = false;
                        }
                        //拿到token后登录
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            // Only code "600000" carries a token used for login; it goes straight
                            // to the server through doOneKeyLogin.
                            String token = tokenRet.getToken();
                            doOneKeyLogin(token);
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a token failure both the local dialog and the SDK's loading view are
                        // hidden before falling back to the normal LoginActivity.
                        hideLoadingDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                        LoginActivity.startActivity(LoginOneKeyActivity.this);
                    }
                });
            }
        };
        //初始化 & 设置各种回调
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        // The same listener passed to getInstance is set again here.
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        // 开启 log 开关
        mAlicomAuthHelper.setLoggerEnable(true);

        // 设置三方信息
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
            // SDK info is chosen by RunTimeConstant.APP_NAME; when it matches neither app, no SDK
            // info is set here.
            mAlicomAuthHelper.setAuthSDKInfo("AUTH_SDK_INFO_ZF_PLACEHOLDER");
        } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
            mAlicomAuthHelper.setAuthSDKInfo("AUTH_SDK_INFO_JYJ_PLACEHOLDER");
        }
        // 授权页控件点击回调
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {

                // Only "700001" does anything, opening LoginActivity; every other code, listed or
                // not, falls through to default and is ignored.
                switch (code) {
                    case "700001"://切换到其他登录方式
                        LoginActivity.startActivity(LoginOneKeyActivity.this);
                        break;
                    case "700000":
                    case "700002":
                    case "700003":
                    case "700004":
                    default:
                        break;
                }
            }
        });
        // When AppInfoSPUtil.isLatestVersion returns true, the update dialog is shown and init
        // returns before the auth page is configured or any token is requested.
        if (AppInfoSPUtil.isLatestVersion(this)) {
            showUpdateDialog();
            return;
        }
        // 授权页
        if (mAlicomAuthHelper.checkEnvAvailable()) {
            // The UI config must be in place before getLoginToken opens the auth page, so
            // configLoginTokenPort runs first.
            configLoginTokenPort();
            showLoadingDialog("正在检查登录环境...");
            // Requests a token with a timeout argument of 5000; the result arrives in
            // mTokenListener.
            mAlicomAuthHelper.getLoginToken(this, 5000);
        } else {
            // When the environment check fails, the normal LoginActivity is opened and no token is
            // requested.
            LoginActivity.startActivity(this);
        }
    }

    /**
     * Reuses one spinner dialog and only swaps its message, so repeated calls never stack dialogs;
     * it is cancelable, so the user can dismiss it with back.
     */
    public void showLoadingDialog(String tip) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(tip);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created, so callers may call it on any path.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    // 授权界面的配置
    private void configLoginTokenPort() {
        // 清除UI设置
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        // Both XML and view registrations are removed before new ones are added, so calling this
        // again does not pile up duplicate custom views.
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        // 通过自定义控件设置登录页自定义view
        mAlicomAuthHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                .setView(new TextView(this)).setRootViewId(0)
                .setCustomInterface(new CustomInterface() {

                    // Clicking the custom "switch_acc_tv" view only closes the auth page; no other
                    // login page is started here.
                    @Override
                    public void onClick(Context context) {
                        mAlicomAuthHelper.quitLoginPage();
                    }
                }).build());

        // Android 8.0 的屏幕方向单独处理
        int screenType;
        // Only API 26 gets SCREEN_ORIENTATION_BEHIND, which follows the orientation of the
        // activity underneath; every other version is locked to sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // Stays empty when APP_NAME matches none of the three apps, and that empty path is what
        // setLogoImgPath receives.
        String logoPath = "";
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
            logoPath = "logo_corner_zf";
        } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
            logoPath = "logo_corner_jyj";
        } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
            logoPath = "logo_corner_xy";
        }
        // The vertical offsets place the parts top to bottom: logo at 60, number field at 135,
        // slogan at 190, login button at 270, switch text at 335. Changing one can overlap its
        // neighbours.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setNavHidden(true)
                .setLogoImgPath(logoPath)
                .setLogoHidden(false)
                .setLogoHeight(45)
                .setLogoWidth(45)
                .setLogoOffsetY(60)
                .setLogoOffsetY_B(35)
                .setLogoScaleType(ImageView.ScaleType.FIT_XY)
                .setSloganOffsetY(190)
                .setSloganOffsetY_B(0)
                .setSloganTextColor(Color.parseColor("#898989"))
                .setSloganTextSize(12)
                .setNumberColor(Color.parseColor("#333333"))
                .setNumberSize(30)
                .setNumberLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setNumFieldOffsetY(135)
                .setNumFieldOffsetY_B(0)

                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnTextSize(15)
                .setLogBtnHeight(45)
                .setLogBtnWidth(300)
                .setLogBtnMarginLeftAndRight(37)
                .setLogBtnOffsetY(270)
                .setLogBtnOffsetY_B(0)
                .setLogBtnBackgroundPath("bg_button_blue_round")

                .setSwitchAccText("切换到其他登录方式")
                .setSwitchAccTextColor(Color.parseColor("#666666"))
                .setSwitchAccTextSize(15)
                .setSwitchOffsetY(335)
                .setSwitchOffsetY_B(0)
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#3396FB"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(screenType)
                .create());
    }


    /**
     * 快捷登录
     */
    private void doOneKeyLogin(String accessToken) {
        // The request carries the SDK token as access_token plus fixed User-System-Id and
        // App-Identifier values.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("access_token", accessToken);
        mRequestParams.put("User-System-Id", "2");
        mRequestParams.put("App-Identifier", RunTimeConstant.APP_IDENTIFIER);
        // This loading dialog is separate from mProgressDialog and is dismissed by loginObserver,
        // by the not-OK branches or by initializedAppData's callbacks.
        ProgressDialogUtil.showLoadingDialog(LoginOneKeyActivity.this, R.string.register_loading);
        UserLoginBiz.getInstance(this).doLoginWithQuick(mRequestParams, loginObserver);
    }

    /**
     * Field initializer, so it exists before onCreate. Its callbacks use mAlicomAuthHelper, which
     * init sets before any request can be sent.
     */
    Observer<BaseResponse<LoginResultBean>> loginObserver = new Observer<BaseResponse<LoginResultBean>>() {
        @Override
        public void onCompleted() {
            // Completion hides all three loading indicators, the local dialog, the SDK loading
            // view and ProgressDialogUtil, whatever the outcome was.
            hideLoadingDialog();
            mAlicomAuthHelper.hideLoginLoading();
            ProgressDialogUtil.dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            hideLoadingDialog();
            mAlicomAuthHelper.hideLoginLoading();
            ProgressDialogUtil.dismissLoadingDialog();
            // Network errors show a toast and leave the auth page open, so the user can tap login
            // again.
            ToastView.showNetWorkExceptionAutoDissmiss(LoginOneKeyActivity.this.getApplicationContext(), e);
            JLog.e("message", e.toString() + "");
        }

        @Override
        public void onNext(BaseResponse<LoginResultBean> response) {
            JLog.e("message", response.getCode() + "===" + response.getDescription());

            if (Constants.RESPONSE_OK.equals(response.getCode())) {
                hideLoadingDialog();
                mAlicomAuthHelper.hideLoginLoading();
                // On success the auth page is closed before the session data is saved.
                mAlicomAuthHelper.quitLoginPage();

                if (response.getData() != null && response.getData().getUser_info() != null
                        && response.getData().getUser_info().getAttri() != null
                        && !TextUtils.isEmpty(response.getData().getUser_info().getAttri().getPhone())) {
                    // The phone is copied only when every link in data → user_info → attri is
                    // non-null and the phone is non-empty; otherwise it becomes "".
                    LoginOneKeyActivity.this.phone = response.getData().getUser_info().getAttri().getPhone();
                } else {
                    LoginOneKeyActivity.this.phone = "";
                }
                LoginUtil.saveLastUsername(LoginOneKeyActivity.this, LoginOneKeyActivity.this.phone);

                // 判断是否有公司信息
                if (response.getData().getBus_user_list() == null || response.getData().getBus_user_list().size() <= 0) {
                    ToastView.showAutoDismiss(LoginOneKeyActivity.this, "没有公司信息");
                    return;
                }
                LoginUtil.saveCompanyList(LoginOneKeyActivity.this, response.getData().getBus_user_list());
                // 获取当前选中的公司信息
                CompanyInfo selectCompanyInfo = null;
                CompanyInfo cInfo = LoginUtil.getCompanyInfo(LoginOneKeyActivity.this);
                if (cInfo != null && !TextUtils.isEmpty(cInfo.getBus_id())) {
                    // The loop has no break, so if several entries share the stored bus_id the
                    // last match wins.
                    for (CompanyInfo itemInfo : response.getData().getBus_user_list()) {
                        if (itemInfo.getBus_id().equals(cInfo.getBus_id())) {
                            selectCompanyInfo = itemInfo;
                        }
                    }
                }
                // Falls back to the first company when nothing was stored or no entry matched.
                // Example: stored bus_id "B" with list [A, C] gives A, and with list [A, B] gives
                // B.
                if (selectCompanyInfo == null) {
                    selectCompanyInfo = response.getData().getBus_user_list().get(0);
                }
                LoginUtil.saveCompanyInfo(getApplicationContext(), selectCompanyInfo);

                // 保存请求头所需要的信息
                LoginResult loginResult = new LoginResult();
                loginResult.setImuuid(response.getData().getUser_info().getImuuid());
                loginResult.setLogin_base_user_id(response.getData().getUser_id());
                // The login user id is the bus_user_id of the chosen company, not the base user
                // id; the base user id is saved separately on the line above.
                loginResult.setLogin_user_id(selectCompanyInfo.getBus_user_id());
                loginResult.setToken(response.getData().getUser_token());
                LoginUtil.saveLoginResult(getApplicationContext(), loginResult);

                // 登录成功后初始化数据
                initializedAppData();
                //设置IM服务器
                try {
                    if (!TextUtils.isEmpty(response.getData().getIm_host())) {
                        // Splits on ':' and sets the IM host and port. Example: "h:9000" gives
                        // HOST "h" and TCP_PORT 9000. A value with no colon or a non-numeric port
                        // throws inside the try, and Const keeps its old values.
                        String[] items = response.getData().getIm_host().split("[:]", 1000);
                        Const.HOST = items[0];
                        Const.TCP_PORT = Integer.parseInt(items[1]);
                    }
                } catch (Exception e) {
                }

                //跳转到主页
                ARouterPathUtil.jumpToMainPage(1 == selectCompanyInfo.getSimple_ui());

                // This activity finishes one second after the jump to the main page instead of at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginOneKeyActivity.this.finish();
                    }
                }, 1000);

            } else if (Constants.RESPONSE_CHECK_OTHER_TOKEN.equals(response.getCode())) {
                hideLoadingDialog();
                mAlicomAuthHelper.hideLoginLoading();
                mAlicomAuthHelper.quitLoginPage();
                ProgressDialogUtil.dismissLoadingDialog();

                // Both buttons do the same thing here: they request a new token, which reopens the
                // auth page.
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent(response.getDescription())
                        .setLeftBtnStr("取消")
                        .setRightBtnStr("联系管理员")
                        .setCancelable(false)
                        .showAlertDialog(LoginOneKeyActivity.this, new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {
                                mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                            }

                            @Override
                            public void onRightButtonClickListener() {
                                mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                            }
                        });
            } else if (Constants.RESPONSE_LOGIN_ERROR.equals(response.getCode())) {
                // 用户未注册
                hideLoadingDialog();
                mAlicomAuthHelper.hideLoginLoading();
                mAlicomAuthHelper.quitLoginPage();

                // 根据不同的App显示不同的提示信息
                if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(response.getDescription())
                            .setLeftBtnStr("合作企业")
                            .setLeftBtnColor(LoginOneKeyActivity.this.getResources().getColor(R.color.color_theme))
                            .setRightBtnStr("未合作企业")
                            .setCancelable(false)
                            .setRightBtnColor(LoginOneKeyActivity.this.getResources().getColor(R.color.color_theme))
                            .showAlertDialog(LoginOneKeyActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {
                                    //确定合作企业
                                    AlertDialogUtil.dismissDialog();
                                    // The first dialog is dismissed at once, and the follow-up
                                    // dialog is posted 400 later so it appears after that
                                    // dismissal.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialogUtil.AlertDialogBuilder()
                                                    .setContent("请联系贵公司管理员开通")
                                                    .setRightBtnStr("知道了")
                                                    .setCancelable(false)
                                                    .showOneButtonAlertDialog(LoginOneKeyActivity.this, new AlertDialogUtil.OnClickListener() {
                                                        @Override
                                                        public void onLeftButtonClickListener() {
                                                            mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                                                        }

                                                        @Override
                                                        public void onRightButtonClickListener() {
                                                            mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                                                        }
                                                    });
                                        }
                                    }, 400);
                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    //确定未合作企业
                                    AlertDialogUtil.dismissDialog();
                                    // Requests a new token and sets isToRegister, so the next
                                    // "600001" token result opens RegisterActivity with the saved
                                    // phone.
                                    mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                                    isToRegister = true;
                                }
                            });
                } else {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent("用户信息不存在 \n 请联系管理员")
                            .setRightBtnStr("好的")
                            .setCancelable(false)
                            .showOneButtonAlertDialog(LoginOneKeyActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {
                                    // In this dialog only the left callback sets isToRegister; the
                                    // right one just requests a new token.
                                    mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                                    isToRegister = true;
                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    mAlicomAuthHelper.getLoginToken(LoginOneKeyActivity.this, 5000);
                                }
                            });
                }
            } else if (Constants.RESPONSE_4_SERVICE_UPDATE.equals(response.getCode())) { // 跳转到维护页

                // Opens the maintenance page; this branch hides no dialogs itself.
                ServiceErrorActivity.startActivity(LoginOneKeyActivity.this);

            } else {
                // Any other reply code dismisses the request loading dialog and shows the server's
                // description as a toast, leaving the auth page up.
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(LoginOneKeyActivity.this.getApplicationContext(), response.getDescription());
            }
        }
    };

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * 获取用户信息
     */
    private void initializedAppData() {
        // 获取用户信息保存
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                JLog.e("tag", e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    //设置IM服务器
                    try {
                        // Same host:port parsing as in loginObserver; this value from the user
                        // info overwrites the one set from the login response if it arrives later.
                        if (!TextUtils.isEmpty(response.getData().getIm_host())) {
                            String[] items = response.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = items[0];
                            Const.TCP_PORT = Integer.parseInt(items[1]);
                        }
                    } catch (Exception e) {
                    }
                    // The user is saved before TransFerDataEvent is posted, so subscribers can
                    // read the stored user when they receive it.
                    LoginUtil.saveUserInfo(getApplicationContext(), response.getData());
                    EventBus.getDefault().post(new TransFerDataEvent());
                }
            }
        });
        // 更新设备ID
        RequestParams params = new RequestParams();
        params.put("app_uuid", RunTimeConstant.DEVICE_ANDROIDID);
        // Reads the company info saved moments earlier by loginObserver, so this must run only
        // after saveCompanyInfo.
        params.put("bus_id", LoginUtil.getCompanyInfo(LoginOneKeyActivity.this).getBus_id());
        params.put("bus_user_id", LoginUtil.getCompanyInfo(LoginOneKeyActivity.this).getBus_user_id());
        UserLoginBiz.getInstance(getApplicationContext()).doUpdateDeviceUUid(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                JLog.e("tag", e.getMessage());
            }

            // The device update response is ignored; only errors are logged.
            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        });
    }

    private void showUpdateDialog() {
        // Prefers the stored app URL and falls back to RunTimeConstant.APP_DOWNLOAD_URL when no
        // AppInfo is stored or its URL is empty.
        AppInfo appInfo = AppInfoSPUtil.getAppInfo(getApplicationContext());
        String appUrl;
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getApp_url())) {
            appUrl = appInfo.getApp_url();
        } else {
            appUrl = RunTimeConstant.APP_DOWNLOAD_URL;
        }

        final WJDialogView wjDialogView = new WJDialogView(this);
        // The dialog has a single "update now" button, wired to the left-button listener below.
        wjDialogView.show("您需要更新到最新版本才能使用",
                "新功能新体验，赶快更新吧！",
                "立即更新");
        wjDialogView.setOnClickDialogLeftBtnListener(new WJDialogView.OnClickDialogLeftBtnListener() {
            @Override
            public void clickbtn() {
                openBrowser(appUrl);
            }

            @Override
            public void keyListener() {
                // The key callback finishes the activity, so leaving the dialog also leaves this
                // page, since init never requested a token on this path.
                finish();
            }
        });

    }

    private void openBrowser(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
            // The page finishes only after the view intent has been started.
            finish();

        } else {

            Toast toast = Toast.makeText(this, url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
