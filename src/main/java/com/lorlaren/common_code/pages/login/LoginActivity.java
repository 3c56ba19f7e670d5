/*
 * Runs the login screen. The user types a phone number, then either a password or an SMS code into
 * one shared second field, and isPasswdLogin decides which request is sent and which clear icon
 * shows. Both login requests report to the shared loginObserver. On success it saves the company
 * list, picks one company, applies per-build and device checks, stores the token data, starts
 * follow-up user-info and device requests and opens the main page. The chosen company must be
 * saved through LoginUtil before initializedAppData runs, because that method reads it back from
 * storage. Static helpers open this screen, one of them after wiping stored login data.
 */
package com.lorlaren.common_code.pages.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.MainPageEvent;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.ARouterPathUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.CustomCountDownTimer;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJDialogView;
import com.lorlaren.im.lib.chat.Const;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Code countdown started by doGetCode; a new code request cancels and replaces it, and the
     * code observer reads this field when its response arrives to end the countdown early on
     * failure.
     */
    private CustomCountDownTimer downTimer;
    /**
     * 登录切换控件
     */
    private TextView changeLoginType;
    /**
     * 重获验证码按钮
     */
    private TextView btnRegainCode;
    /**
     * 用户名输入控件
     */
    private EditText loginInputUsername;
    /**
     * 密码输入控件
     */
    private EditText loginInputPassword;
    /**
     * 顶部导航栏控件
     */
    private HeadView headView;
    /**
     * 倒计时控件
     */
    private TextView tvCountDown;
    /**
     * Company chosen for the session; onNext resets it to null for every response so a choice from
     * an earlier attempt never carries into the next one, then fills it from the response's
     * company list.
     */
    private CompanyInfo companyInfo;

    /**
     * False at start, so the screen opens in code login; the flag picks the second field's hint,
     * input type and clear icon, and which login request onClick sends.
     */
    private boolean isPasswdLogin = false;

    /**
     * Debounce flag for scrollToBottom: true while a delayed scroll is pending, so further calls
     * in that 500 ms window are dropped.
     */
    Boolean isScroll = false;
    /**
     * 登录回调
     */
    Observer<BaseResponse<LoginResultBean>> loginObserver = new Observer<BaseResponse<LoginResultBean>>() {
        @Override
        public void onCompleted() {
            // The loading dialog opened by doFastLogin or doNormalLogin is closed here on normal
            // completion, whatever branch onNext took.
            ProgressDialogUtil.dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable throwable) {
            // A failed request closes the loading dialog itself and shows a network error toast
            // built from the throwable.
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), throwable);
            JLog.e("message", throwable.toString() + "");
        }

        @Override
        public void onNext(final BaseResponse<LoginResultBean> baseResponse) {
            JLog.e("message", baseResponse.getCode() + "===" + baseResponse.getDescription());
            companyInfo = null;
            // Only a success code leads to session setup; an OK response without data returns
            // quietly and leaves the loading dialog to onCompleted.
            if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                if (baseResponse.getData() == null) {
                    return;
                }
                // save usernmae
                LoginUtil.saveLastUsername(LoginActivity.this, loginInputUsername.getText().toString());
                // Session setup continues inside this callback once the system_config column is
                // delivered, so the audit user id and phone are known; if the config or its dict
                // is null both stay empty strings.
                ConfigUtils.getInstance().getConfigByColumn(LoginActivity.this, "system_config", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        String audit_user_id = "";
                        String audit_user_phone = "";
                        if (clueConfig != null && clueConfig.getDict() != null) {
                            audit_user_id = clueConfig.getDict().getAudit_user_id();
                            audit_user_phone = clueConfig.getDict().getAudit_user_phone();
                        }
                        // Without at least one company the user only gets a toast, and nothing
                        // beyond the last username is saved.
                        if (baseResponse.getData().getBus_user_list() != null
                                && baseResponse.getData().getBus_user_list().size() > 0) {
                            // 设置用户信息
                            LoginUtil.saveCompanyList(LoginActivity.this, baseResponse.getData().getBus_user_list());
                            // Reads the company stored by an earlier session and prefers the entry
                            // in the new list with the same bus_id. The loop does not break, so
                            // with duplicate ids the last match wins. Example: list [A, B] with B
                            // stored earlier gives B; with nothing stored, or no match, it falls
                            // back to A at index 0.
                            CompanyInfo cInfo = LoginUtil.getCompanyInfo(LoginActivity.this);
                            if (cInfo != null && !TextUtils.isEmpty(cInfo.getBus_id())) {
                                for (CompanyInfo user : baseResponse.getData()
                                        .getBus_user_list()) {
                                    if (user.getBus_id().equals(cInfo.getBus_id())) {
                                        companyInfo = user;
                                    }
                                }
                            }

                            if (companyInfo == null) {
                                companyInfo = baseResponse.getData().getBus_user_list().get(0);
                            }
                            // A login matching the audit phone or the audit user id gets
                            // device_check forced to 1, so the device-binding check below, which
                            // only acts on 2, is skipped for that account.
                            if (loginInputUsername.getText().toString().equals(audit_user_phone)
                                    || baseResponse.getData()
                                    .getUser_id().equals(audit_user_id))
                            {
                                companyInfo.setDevice_check(1);
                            }
                            boolean isValid = false;
                            // 登录限定条件
                            if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
                                for (CompanyInfo user : baseResponse.getData().getBus_user_list()) {
                                    if (RunTimeConstant.IS_BETA) {
                                        if (user.getBus_id().equals("cmp#117750")) {
                                            isValid = true;
                                            companyInfo = user;
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        if (user.getBus_id().equals("cmp#120551")) {
                                            isValid = true;
                                            companyInfo = user;
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                                if (!isValid) {
                                    showNonUserInfoTip();
                                    return;
                                }
                            }
                            // When device_check is 2 and the device match fails, the login stops
                            // with a one-button notice; token and company are not saved, so the
                            // user stays on this screen.
                            if (companyInfo.getDevice_check() == 2) {//设备校验开关是开的
                                if (!LoginUtil.CheckSameDevice(companyInfo)) {//这台设备和需要绑定的设备不一致
                                    new AlertDialogUtil.AlertDialogBuilder()
                                            .setContent("账号与绑定设备不一致如需更换请联系管理员！")
                                            .setRightBtnStr("知道了")
                                            .showOneButtonAlertDialog(LoginActivity.this, new AlertDialogUtil.OnClickListener() {
                                                @Override
                                                public void onLeftButtonClickListener() {
                                                }

                                                @Override
                                                public void onRightButtonClickListener() {
                                                }
                                            });
                                    return;
                                }
                            }

                            // Saving the company must come before initializedAppData, which reads
                            // bus_id and bus_user_id back through LoginUtil.getCompanyInfo. The
                            // stored LoginResult mixes sources: the base user id and token come
                            // from the response, and the login user id comes from the chosen
                            // company.
                            LoginUtil.saveCompanyInfo(getApplicationContext(), companyInfo);
                            LoginResult loginResult = new LoginResult();
                            loginResult.setImuuid(baseResponse.getData().getUser_info().getImuuid());
                            loginResult.setLogin_base_user_id(baseResponse.getData().getUser_id());
                            loginResult.setLogin_user_id(companyInfo.getBus_user_id());
                            loginResult.setToken(baseResponse.getData().getUser_token());
                            LoginUtil.saveLoginResult(getApplicationContext(), loginResult);
                            initializedAppData();
                            try {
                                if (!TextUtils.isEmpty(baseResponse.getData().getIm_host())) {
                                    String[] hosts = baseResponse.getData().getIm_host().split("[:]", 1000);
                                    Const.HOST = hosts[0];
                                    Const.TCP_PORT = Integer.parseInt(hosts[1]);
                                }
                            } catch (Exception e) {
                            }

                            // Notifies main-page subscribers, then opens the main page in simple
                            // mode when simple_ui is 1, and finishes this screen so it leaves the
                            // back stack.
                            EventBus.getDefault().post(new MainPageEvent(false, true));

                            ARouterPathUtil.jumpToMainPage(1 == companyInfo.getSimple_ui());
                            finish();
                        } else {
                            ToastView.showAutoDismiss(LoginActivity.this, "没有公司信息");
                        }
                    }
                });

            } else if (Constants.RESPONSE_CHECK_OTHER_TOKEN.equals(baseResponse.getCode())) {
                // For the other-token code the loading dialog is closed here and a two-button
                // dialog shows the server's text; both button handlers are empty.
                ProgressDialogUtil.dismissLoadingDialog();
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent(baseResponse.getDescription())
                        .setLeftBtnStr("取消")
                        .setRightBtnStr("联系管理员")
                        .showAlertDialog(LoginActivity.this, new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {
                            }

                            @Override
                            public void onRightButtonClickListener() {
                            }
                        });
            } else if (Constants.RESPONSE_LOGIN_ERROR.equals(baseResponse.getCode())) {
                // The register path exists only for the APP_NAME_ZF build, matching the register
                // link shown in initView; other builds get the no-user tip.
                if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(baseResponse.getDescription())
                            .setLeftBtnStr("合作企业")
                            .setLeftBtnColor(getResources().getColor(R.color.color_theme))
                            .setRightBtnStr("未合作企业")
                            .setRightBtnColor(getResources().getColor(R.color.color_theme))
                            .showAlertDialog(LoginActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {
                                    // The first dialog is dismissed and the follow-up notice opens
                                    // 400 ms later on a new Handler, so the two dialogs are not
                                    // shown at the same moment.
                                    AlertDialogUtil.dismissDialog();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new AlertDialogUtil.AlertDialogBuilder()
                                                    .setContent("请联系贵公司管理员开通")
                                                    .setRightBtnStr("知道了")
                                                    .showOneButtonAlertDialog(LoginActivity.this, new AlertDialogUtil.OnClickListener() {
                                                        @Override
                                                        public void onLeftButtonClickListener() {
                                                        }

                                                        @Override
                                                        public void onRightButtonClickListener() {
                                                        }
                                                    });
                                        }
                                    }, 400l);
                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    AlertDialogUtil.dismissDialog();
                                    // Opens registration and passes the phone number currently
                                    // typed in the username field.
                                    RegisterActivity.startActivity(LoginActivity.this, loginInputUsername.getText().toString());
                                }
                            });
                } else {
                    showNonUserInfoTip();
                }
            } else if (Constants.RESPONSE_4_SERVICE_UPDATE.equals(baseResponse.getCode())) {
                // A service-update code hands off to ServiceErrorActivity without finishing this
                // screen.
                ServiceErrorActivity.startActivity(LoginActivity.this);
            } else {
                // Any other code closes the loading dialog and shows the server's description as a
                // toast.
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
            }
        }
    };
    private TextView loginBtnForgetPasswordText;
    /**
     * 登录按钮
     */
    private TextView loginBtnInto;
    private ImageView loginTopIcon;
    private View llRoot;
    /**
     * 清除用户名按钮
     */
    private ImageView ivClearLoginName;
    /**
     * 清除密码按钮
     */
    private ImageView ivClearLoginPwd;
    /**
     * 清除验证码按钮
     */
    private ImageView ivClearRegainCode;
    private TextView tv_register;

    private ScrollView scroll_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, since every lookup in it reads the inflated
        // layout.
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        scroll_container = (ScrollView) findViewById(R.id.scroll_container);
        loginTopIcon = (ImageView) findViewById(R.id.login_top_icon);

        loginInputUsername = (EditText) findViewById(R.id.login_input_username);
        ivClearLoginName = (ImageView) findViewById(R.id.iv_clear_login_name);
        ivClearLoginPwd = (ImageView) findViewById(R.id.iv_clear_login_pwd);
        loginInputPassword = (EditText) findViewById(R.id.login_input_password);
        loginBtnInto = (TextView) findViewById(R.id.login_btn_into);
        loginBtnForgetPasswordText = (TextView) findViewById(R.id.login_btn_forget_password_text);

        tv_register = (TextView) findViewById(R.id.tv_register);

        btnRegainCode = (TextView) findViewById(R.id.btn_regain_code);
        btnRegainCode.setOnClickListener(this);
        ivClearRegainCode = (ImageView) findViewById(R.id.iv_clear_regain_code);

        tvCountDown = (TextView) findViewById(R.id.text_count_down);
        changeLoginType = (TextView) findViewById(R.id.tv_change_login_type);

        llRoot = findViewById(R.id.ll_root);
        changeLoginType.setOnClickListener(this);

        loginBtnInto.setOnClickListener(this);
        loginBtnForgetPasswordText.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // The register link is visible only for the APP_NAME_ZF build; INVISIBLE rather than GONE
        // keeps its layout space in other builds.
        if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
            tv_register.setVisibility(View.VISIBLE);
        } else {
            tv_register.setVisibility(View.INVISIBLE);
        }

        // Tapping or focusing either input scrolls the form to its end through the debounced
        // scrollToBottom.
        loginInputUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        loginInputUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // Visibility changes are posted to run after the focus change finishes; the clear
                // icon shows only while the field is focused and not empty.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFocus) {
                            if (TextUtils.isEmpty(loginInputUsername.getText())) {
                                ivClearLoginName.setVisibility(View.GONE);
                            } else {
                                ivClearLoginName.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivClearLoginName.setVisibility(View.GONE);
                        }

                        scrollToBottom();
                    }
                });
            }
        });

        loginInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        // The second field has two clear icons, one per mode. At most one shows,
                        // chosen by isPasswdLogin, and only while the field is focused and holds
                        // text.
                        if (hasFocus) {
                            if (TextUtils.isEmpty(loginInputPassword.getText())) {
                                ivClearLoginPwd.setVisibility(View.GONE);
                                ivClearRegainCode.setVisibility(View.GONE);
                            } else if (isPasswdLogin) {
                                ivClearLoginPwd.setVisibility(View.VISIBLE);
                                ivClearRegainCode.setVisibility(View.GONE);
                            } else {
                                ivClearLoginPwd.setVisibility(View.GONE);
                                ivClearRegainCode.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivClearLoginPwd.setVisibility(View.GONE);
                            ivClearRegainCode.setVisibility(View.GONE);
                        }
                        scrollToBottom();
                    }
                });
            }
        });

        loginInputUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit that forms a valid phone number is stored right away, before any
                // login attempt.
                if (LoginUtil.isPhoneNumberValid(loginInputUsername.getText().toString())) {
                    LoginUtil.saveValidPhone(LoginActivity.this, loginInputUsername.getText().toString());
                }
                loginInputUsername.post(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors the focus listener, so typing or clearing updates the icon while
                        // focus stays where it is.
                        if (TextUtils.isEmpty(s)) {
                            ivClearLoginName.setVisibility(View.GONE);
                        } else if (loginInputUsername.hasFocus()) {
                            ivClearLoginName.setVisibility(View.VISIBLE);
                        } else {
                            ivClearLoginName.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        loginInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                loginInputPassword.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(s)) {
                            ivClearLoginPwd.setVisibility(View.GONE);
                            ivClearRegainCode.setVisibility(View.GONE);
                        } else if (loginInputPassword.hasFocus()) {
                            if (isPasswdLogin) {
                                ivClearLoginPwd.setVisibility(View.VISIBLE);
                                ivClearRegainCode.setVisibility(View.GONE);
                            } else {
                                ivClearLoginPwd.setVisibility(View.GONE);
                                ivClearRegainCode.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ivClearLoginPwd.setVisibility(View.GONE);
                            ivClearRegainCode.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Clearing sets empty text, which passes through the text watcher and hides the icon
        // again.
        ivClearLoginName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginInputUsername.setText("");
            }
        });
        ivClearLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginInputPassword.setText("");
            }
        });
        ivClearRegainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginInputPassword.setText("");
            }
        });
        initLoginView();
    }

    @Override
    public String getPageId() {
        return "page_login";
    }

    /**
     * Calls within 500 ms of the first one are ignored. The pending scroll then asks for y =
     * 10000, which ScrollView clamps to its maximum scroll, so it lands at the bottom for any
     * shorter content.
     */
    private void scrollToBottom() {
        if (isScroll) {
            return;
        }
        isScroll = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_container.smoothScrollTo(0, 10000);
                isScroll = false;
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Login checks run in order: username present, username passes the phone check, second
        // field present. Only then is the current mode's request sent, and each failure shows a
        // toast and returns.
        int id = v.getId();
        if (id == R.id.login_btn_into) {
            if (TextUtils.isEmpty(loginInputUsername.getText().toString())) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_please_input_name));
                return;
            }
            if (!LoginUtil.isPhoneNumberValid(loginInputUsername.getText().toString())) {
                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.phone_number_invald));
                return;
            }
            if (isPasswdLogin) {
                if (TextUtils.isEmpty(loginInputPassword.getText().toString())) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.login_please_input_password));
                    return;
                }
                doNormalLogin(loginInputUsername.getText().toString(), loginInputPassword.getText().toString());
            } else {
                if (TextUtils.isEmpty(loginInputPassword.getText().toString())) {
                    ToastView.showAutoDismiss(getApplicationContext(), "请输入验证码");
                    return;
                }
                doFastLogin(loginInputUsername.getText().toString(), loginInputPassword.getText().toString());
            }
        } else if (id == R.id.login_btn_forget_password_text) {
            FindPwdActivity.startActivity(this);
        } else if (id == R.id.btn_regain_code) {
            doGetCode();
        } else if (id == R.id.tv_change_login_type) {
            // Switching mode calls initLoginView, which also empties the second field.
            isPasswdLogin = !isPasswdLogin;
            initLoginView();
            scrollToBottom();
        } else if (id == R.id.tv_apply_use) {
            AppUtils.callPhone(this, "400-000-0000");
        } else if (id == R.id.tv_register) {
            RegisterActivity.startActivity(this);
        }
    }

    /**
     * Reconfigures the shared second field for the current mode. Password mode hides the code
     * button and countdown and masks the input. Code mode shows the code button, keeps the
     * countdown INVISIBLE so the row keeps its space, and accepts digits only. The toggle label
     * names the other mode, and the text is always cleared so a typed password never carries over
     * into code entry or back.
     */
    private void initLoginView() {
        if (isPasswdLogin) {
            ivClearRegainCode.setVisibility(View.GONE);
            btnRegainCode.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            loginInputPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_login_password), null, null, null);
            loginInputPassword.setHint("请输入密码");
            loginInputPassword.setText("");
            loginInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            changeLoginType.setText("快捷登录");
        } else {
            ivClearLoginPwd.setVisibility(View.GONE);
            btnRegainCode.setVisibility(View.VISIBLE);
            tvCountDown.setVisibility(View.INVISIBLE);
            loginInputPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_login_captcha), null, null, null);
            loginInputPassword.setHint("输入验证码");
            loginInputPassword.setText("");
            loginInputPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            changeLoginType.setText("密码登录");
        }

    }

    /**
     * 获取验证码
     */
    private void doGetCode() {

        // Runs the same phone checks as login, so no code is requested and no countdown starts for
        // an empty or invalid number.
        String phone = loginInputUsername.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastView.showAutoDismiss(getApplicationContext(),
                    getString(R.string.login_please_input_name));
            return;
        }
        if (!LoginUtil.isPhoneNumberValid(phone)) {
            ToastView.showAutoDismiss(getApplicationContext(),
                    getString(R.string.phone_number_invald));
            return;
        }
        // On a network error or a non-OK code, calling onFinish and then cancel ends the countdown
        // early. The observer reads downTimer when it fires, so it acts on the timer started at
        // the end of this method.
        Observer<BaseResponse> getCode = new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), throwable);
                downTimer.onFinish();
                downTimer.cancel();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    downTimer.onFinish();
                    downTimer.cancel();
                }
            }
        };
        // Any running timer is canceled before the request, so two timers never drive the same
        // views.
        try {
            if (downTimer != null) {
                downTimer.cancel();
                downTimer = null;
            }
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            UserLoginBiz.getInstance(getApplicationContext()).getUcCode(params, getCode);
        } catch (Exception e) {
            JLog.e("doGetCode", e.toString());
        }
        // 60 000 ms in total with 1000 ms ticks gives 60 one-second steps. The countdown starts
        // even when the request call above threw, since the catch only logs.
        downTimer = new CustomCountDownTimer(60 * 1000, 1000, btnRegainCode, tvCountDown);
        downTimer.start();
    }

    /**
     * 执行快捷登录，
     *
     * @param username 用户名
     * @param password 验证码
     */
    private void doFastLogin(String username, String password) {
        // Code login sends the phone and code keys, and its response goes to loginObserver like a
        // password login.
        ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.new_login);
        RequestParams params = new RequestParams();
        params.put("phone", username);
        params.put("code", password);
        UserLoginBiz.getInstance(getApplicationContext()).doLoginWithCode(params, loginObserver);
    }

    /**
     * 执行普通登录，
     *
     * @param username 用户名
     * @param password 密码
     */
    private void doNormalLogin(String username, String password) {
        ProgressDialogUtil.showLoadingDialog(LoginActivity.this, R.string.new_login);
        RequestParams params = new RequestParams();
        // Keys differ from code login: user_name instead of phone, and password instead of code.
        params.put("user_name", username);
        params.put("password", password);
        UserLoginBiz.getInstance(getApplicationContext()).doLoginWithPwd(params, loginObserver);
    }

    /**
     * The right button's handler does nothing; the left handler opens registration with the typed
     * number.
     */
    private void showNonUserInfoTip() {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("用户信息不存在 \n 请联系管理员")
                .setRightBtnStr("好的")
                .showOneButtonAlertDialog(LoginActivity.this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {
                        RegisterActivity.startActivity(LoginActivity.this, loginInputUsername.getText().toString());
                    }

                    @Override
                    public void onRightButtonClickListener() {

                    }
                });
    }

    /**
     * 登录成功后，初始化系统信息
     */
    private void initializedAppData() {
        // Fetches the user profile and registers this device id for the chosen company as two
        // independent requests; either observer may close the loading dialog on completion.
        Observer<BaseResponse<User>> initializedDataObserver = new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                JLog.e("tag", throwable.getMessage());
            }

            @Override
            public void onNext(final BaseResponse<User> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    try {
                        // Same host:port split as in loginObserver; when this response arrives it
                        // overwrites the IM address set there.
                        if (!TextUtils.isEmpty(baseResponse.getData().getIm_host())) {
                            String[] hosts = baseResponse.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = hosts[0];
                            Const.TCP_PORT = Integer.parseInt(hosts[1]);
                        }
                    } catch (Exception e) {
                    }
                    // The profile is stored only for an OK code; errors are only logged.
                    LoginUtil.saveUserInfo(getApplicationContext(), baseResponse.getData());
                }
            }
        };
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), initializedDataObserver);

        // Both company ids are read back from storage, so this depends on loginObserver saving the
        // company before calling this method.
        RequestParams params = new RequestParams();
        params.put("app_uuid", RunTimeConstant.DEVICE_ANDROIDID);
        params.put("bus_id", LoginUtil.getCompanyInfo(this).getBus_id());
        params.put("bus_user_id", LoginUtil.getCompanyInfo(LoginActivity.this).getBus_user_id());
        Observer<BaseResponse> upadteDeviceObserve = new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                JLog.e("tag", throwable.getMessage());
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };
        UserLoginBiz.getInstance(getApplicationContext()).doUpdateDeviceUUid(params, upadteDeviceObserve);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stops the chat service in every case. It wipes stored login data, keeping the last username,
     * and opens this screen only when a stored login with both a token and a login user id exists;
     * otherwise it returns without starting anything.
     */
    public static void startActivityForceExit(Context context) {
        context.stopService(new Intent(context.getApplicationContext(), ChatService.class));
        LoginResult loginResult = LoginUtil.getLoginResult(context);
        if (loginResult != null && loginResult.getToken() != null && loginResult.getLogin_user_id() != null) {
            LoginUtil.getLoginResult(context).getToken();
            LoginUtil.getLoginResult(context).getLogin_user_id();
            LoginUtil.deleteAllWithoutLastUserName(context);
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen through a HOME intent and returns true, so this
        // activity is not finished and stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showUpdateDialog runs on every resume for which isLatestVersion returns true.
        if (AppInfoSPUtil.isLatestVersion(this)) {
            showUpdateDialog();
        }
        // The last username fills the field only when the field is empty, so text typed before
        // leaving the screen is kept on return.
        String last_user_name = LoginUtil.getLastUsername(this);
        if (!TextUtils.isEmpty(last_user_name) && loginInputUsername != null && TextUtils.isEmpty(loginInputUsername.getText().toString())) {
            loginInputUsername.setText(last_user_name);
        }
    }


    private void showUpdateDialog() {
        // The download link defaults to the build constant and is replaced by a non-empty app_url
        // from stored app info.
        String url = RunTimeConstant.APP_DOWNLOAD_URL;
        AppInfo appInfo = AppInfoSPUtil.getAppInfo(getApplicationContext());
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getApp_url())) {
            url = appInfo.getApp_url();
        }
        WJDialogView view = new WJDialogView(LoginActivity.this);
        view.show("您需要更新到最新版本才能使用", "新功能新体验，赶快更新吧！", "立即更新");
        final String finalUrl = url;
        // The dialog's button opens the link in a browser, and its key handler closes this
        // activity.
        view.setOnClickDialogLeftBtnListener(new WJDialogView.OnClickDialogLeftBtnListener() {
            @Override
            public void clickbtn() {
                openBrowser(finalUrl);
            }

            @Override
            public void keyListener() {
                finish();
            }
        });
    }

    private void openBrowser(String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl) && !downloadUrl.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, downloadUrl + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        }
    }

}
