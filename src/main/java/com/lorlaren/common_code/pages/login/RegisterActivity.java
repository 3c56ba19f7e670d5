/*
 * Registers a new account from a phone number, a company name and an SMS verification code, then
 * logs the user straight in from the registration response. onCreate reads an optional prefilled
 * phone and wires the form; the code button runs doGetCode, which checks the number, requests a
 * code and starts a 60-second countdown, and the register button runs doRegister. On a successful
 * response doRegister fetches the "system_config" column, picks and saves a company and the login
 * result, applies the device check, sets the IM host and opens the main page. After 500 ms it runs
 * initializedAppData and finishes. The companyInfo field carries the chosen company between these
 * steps, and initializedAppData reads the saved company, so it must run after doRegister has
 * stored it.
 */
package com.lorlaren.common_code.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.TransFerDataEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.ARouterPathUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.CustomCountDownTimer;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.im.lib.chat.Const;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 注册页面
 */

public class RegisterActivity extends AppBaseActivity {
    private HeadView mHeadView;
    /**
     * Phone number taken from the "phone" intent extra; it stays null when the activity was
     * started without it.
     */
    private String phone;
    private TextView btnRegainCode, textCountDown, tvRegainCode;
    private EditText etCompany;
    private EditText etRegainCode;
    private EditText etPhone;
    private WJBlueButton wjBtnRegister;
    /**
     * Countdown that runs while a code request is in flight; doGetCode cancels and replaces it on
     * each request, and the request callbacks end it early on failure.
     */
    private CustomCountDownTimer downTimer;
    /**
     * Company chosen from the registration response; reset to null at the start of each response
     * so an earlier selection cannot carry over.
     */
    private CompanyInfo companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniParam must run before initView, because initView copies the extracted phone into the
        // phone field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        iniParam();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so analytics can time each visit to this page.
        AnalyzeAgent.getInstance().onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the end of the visit under the identifier returned by getPageId.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(),null);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same as the plain launcher but passes the phone under the "phone" key that iniParam reads,
     * so the field opens prefilled.
     */
    public static void startActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    private void iniParam() {
        Intent intent = getIntent();
        // Guards against a missing intent; phone then stays null and the field is left blank.
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
    }

    /**
     * Sets up the title bar: hides the right-hand buttons, sets the title and colours, and makes
     * the left arrow close the page.
     */
    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle(getString(R.string.login_btn_i_want_join));
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * Binds the form fields, their clear icons, the code button, the countdown label and the
     * register button, then wires listeners. The clear icons are locals captured by the listeners,
     * so nothing outside this method can reach them.
     */
    private void initView() {
        initHead();
        etCompany = (EditText) findViewById(R.id.et_register_company);
        ImageView ivClearRegisterCompany = (ImageView) findViewById(R.id.iv_clear_register_company);
        etPhone = (EditText) findViewById(R.id.et_register_username);
        ImageView ivClearRegisterName = (ImageView) findViewById(R.id.iv_clear_register_name);
        etRegainCode = (EditText) findViewById(R.id.et_register_password);
        ImageView ivClearRegainCode = (ImageView) findViewById(R.id.iv_clear_regain_code);
        btnRegainCode = (TextView) findViewById(R.id.btn_regain_code);
        textCountDown = (TextView) findViewById(R.id.text_count_down);
        wjBtnRegister = (WJBlueButton) findViewById(R.id.wj_btn_register);
        btnRegainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetCode();
            }
        });
        wjBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        // Prefills only a non-empty phone; a null or empty extra leaves the field as laid out.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        // Each clear icon empties its own field; the text watcher below then hides the icon
        // because the field is empty.
        ivClearRegisterCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCompany.setText("");
            }
        });
        ivClearRegisterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setText("");
            }
        });
        ivClearRegainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etRegainCode.setText("");
            }
        });

        // Shows the clear icon only while the field has focus and holds text. The check is posted
        // to the view so it runs after the focus change has been handled, rather than inside the
        // callback.
        etCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean b) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            if (!TextUtils.isEmpty(etCompany.getText())) {
                                ivClearRegisterCompany.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegisterCompany.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegisterCompany.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // Same focus rule as the company field, applied to the phone field and its clear icon.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean b) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            if (!TextUtils.isEmpty(etPhone.getText())) {
                                ivClearRegisterName.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegisterName.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegisterName.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // Same focus rule, applied to the verification code field and its clear icon.
        etRegainCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean b) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            if (!TextUtils.isEmpty(etRegainCode.getText())) {
                                ivClearRegainCode.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegainCode.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegainCode.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Applies the same visible-only-when-focused-and-non-empty rule on each edit, so the icon
        // tracks both focus and content. For example, typing the first character into a focused
        // field shows it, and deleting the last character hides it.
        etCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etCompany.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(etCompany.getText().toString())) {
                            if (etCompany.hasFocus()) {
                                ivClearRegisterCompany.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegisterCompany.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegisterCompany.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Same text rule for the phone field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etPhone.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                            if (etPhone.hasFocus()) {
                                ivClearRegisterName.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegisterName.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegisterName.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Same text rule for the verification code field.
        etRegainCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etRegainCode.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(etRegainCode.getText().toString())) {
                            if (etRegainCode.hasFocus()) {
                                ivClearRegainCode.setVisibility(View.VISIBLE);
                            } else {
                                ivClearRegainCode.setVisibility(View.GONE);
                            }
                        } else {
                            ivClearRegainCode.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getPageId() {
        // Identifier passed to the analytics agent in onPause.
        return "page_reset_password";
    }

    /**
     * Requests an SMS code for the entered phone. An empty or invalid number only shows a toast
     * and returns before any countdown starts. Otherwise any running countdown is cancelled, the
     * request is sent, and a fresh countdown is started. The callbacks read the downTimer field
     * when they arrive, so they act on the timer current at that moment.
     */
    private void doGetCode() {
        String phoneNumber = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastView.showAutoDismiss(
                    getApplicationContext(),
                    getString(R.string.login_please_input_name));
            return;
        }
        if (!LoginUtil.isPhoneNumberValid(phoneNumber)) {
            ToastView.showAutoDismiss(
                    getApplicationContext(), getString(R.string.phone_number_invald));
            return;
        }
        try {
            // Cancelling first keeps two countdowns from driving the same button and label at
            // once.
            if (downTimer != null) {
                downTimer.cancel();
                downTimer = null;
            }
            RequestParams params = new RequestParams();
            params.put("phone", phoneNumber);
            // Fixed site identifier sent with every code request.
            params.put("site_id", "3");
            UserLoginBiz.getInstance(getApplicationContext()).getTelCode(params,
                    new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastView.showNetWorkExceptionAutoDissmiss(
                                    getApplicationContext(), e);
                            // A failed request ends the countdown at once so the user can ask for
                            // a new code without waiting out the 60 seconds.
                            downTimer.onFinish();
                            downTimer.cancel();
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // The server's description is toasted whether the code was sent or
                            // refused.
                            ToastView.showAutoDismiss(getApplicationContext(),
                                    baseResponse.getDescription());
                            // Any code other than RESPONSE_OK is treated as a refusal and ends the
                            // countdown like a network error.
                            if (!Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                                downTimer.onFinish();
                                downTimer.cancel();
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building or sending the request is only logged, and the countdown
            // below still starts.
            JLog.e("doGetCode", e.toString());
        }

        // 60 * 1000 = 60000 ms total with 1000 ms steps, so the countdown shown over btnRegainCode
        // and textCountDown ticks about 60 times.
        downTimer = new CustomCountDownTimer(60 * 1000, 1000, btnRegainCode, textCountDown);
        downTimer.start();
    }

    /**
     * Sends the three fields exactly as typed, with no local checks. A loading dialog is shown,
     * and onCompleted or onError dismisses it. A successful code continues the login in the config
     * callback; any other code shows the server's description and leaves the user on the page.
     */
    private void doRegister() {
        RequestParams params = new RequestParams();
        params.put("phone", etPhone.getText().toString());
        params.put("company_name", etCompany.getText().toString());
        params.put("code", etRegainCode.getText().toString());
        ProgressDialogUtil.showLoadingDialog(RegisterActivity.this, R.string.register_loading);
        GeneralServiceBiz.getInstance(RegisterActivity.this).appRegister(params, new
                Observer<BaseResponse<LoginResultBean>>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                    }

                    @Override
                    public void onNext(final BaseResponse<LoginResultBean> baseResponse) {
                        companyInfo = null;
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            // Remembers the phone as the last username before the asynchronous
                            // config lookup, so it is stored even if the later steps stop early.
                            LoginUtil.saveLastUsername(RegisterActivity.this, etPhone.getText().toString());
                            ConfigUtils.getInstance().getConfigByColumn(RegisterActivity.this, "system_config", new ICallBack() {
                                @Override
                                public void asyncConfig(ClueConfig clueConfig) {
                                    String[] split;
                                    String managerId = "";
                                    String managerPhone = "";
                                    // The audit account's user id and phone come from the system
                                    // config; both stay "" when the config or its dict is missing.
                                    if (clueConfig != null && clueConfig.getDict() != null) {
                                        managerId = clueConfig.getDict().getAudit_user_id();
                                        managerPhone = clueConfig.getDict().getAudit_user_phone();
                                    }
                                    // Login can only go on with at least one company in the
                                    // response; an empty or missing list ends in a toast.
                                    if (baseResponse.getData().getBus_user_list() != null && baseResponse.getData().getBus_user_list().size() > 0) {
                                        LoginUtil.saveCompanyList(RegisterActivity.this, baseResponse.getData().getBus_user_list());
                                        // Reads the company saved from an earlier session. At this
                                        // point saveCompanyInfo has not yet overwritten it, so the
                                        // loop can reselect the same bus_id.
                                        CompanyInfo company = LoginUtil.getCompanyInfo(RegisterActivity.this);
                                        if (company != null) {

                                            if (!TextUtils.isEmpty(company.getBus_id())) {
                                                // 优先选中上次使用的公司
                                                for (CompanyInfo info : baseResponse.getData().getBus_user_list()) {
                                                    // Every entry is checked without breaking, so if two
                                                    // entries share the bus_id the last one wins.
                                                    if (info.getBus_id().equals(company.getBus_id())) {
                                                        companyInfo = info;
                                                    }
                                                }
                                            }
                                        }
                                        if (companyInfo == null) {
                                            // Falls back to the first company when nothing was
                                            // saved or no entry matched.
                                            companyInfo = baseResponse.getData().getBus_user_list().get(0);
                                        }
                                        LoginUtil.saveCompanyInfo(getApplicationContext(), companyInfo);
                                        // Builds the stored login from the response: IM uuid, base
                                        // user id, the chosen company's bus_user_id and the token.
                                        // It is saved before the device check below.
                                        LoginResult result = new LoginResult();
                                        result.setImuuid(baseResponse.getData().getUser_info().getImuuid());
                                        result.setLogin_base_user_id(baseResponse.getData().getUser_id());
                                        result.setLogin_user_id(companyInfo.getBus_user_id());
                                        result.setToken(baseResponse.getData().getUser_token());
                                        LoginUtil.saveLoginResult(getApplicationContext(), result);
                                        // 审核账号不做设备校验
                                        if (etPhone.getText().toString().equals(managerPhone)) {
                                            // A device_check of 1 exempts the audit account,
                                            // matched by phone or by user id, from the
                                            // bound-device check that follows.
                                            companyInfo.setDevice_check(1);
                                        } else {
                                            if (baseResponse.getData().getUser_id().equals(managerId)) {
                                                companyInfo.setDevice_check(1);

                                            }
                                        }
                                        // Only a device_check of 2 enforces the bound device. On a
                                        // mismatch an alert is shown and the return skips
                                        // navigation, although the company and login result above
                                        // are already saved.
                                        if (companyInfo.getDevice_check() == 2) {
                                            if (!LoginUtil.CheckSameDevice(companyInfo)) {
                                                new AlertDialogUtil.AlertDialogBuilder()
                                                        .setContent("账号与绑定设备不一致如需更换请联系管理员！")
                                                        .setRightBtnStr("知道了")
                                                        .showOneButtonAlertDialog(RegisterActivity.this, new AlertDialogUtil.OnClickListener() {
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
                                        // im_host 格式为 host:port
                                        try {
                                            if (!TextUtils.isEmpty(baseResponse.getData().getIm_host())) {
                                                split = baseResponse.getData().getIm_host().split("[:]", 1000);
                                                Const.HOST = split[0];
                                                Const.TCP_PORT = Integer.parseInt(split[1]);
                                            }
                                        } catch (Exception e) {

                                        }
                                        // A simple_ui of 1 opens the simplified main page; any
                                        // other value opens the standard one.
                                        ARouterPathUtil.jumpToMainPage(1 == companyInfo.getSimple_ui());
                                        // Waits 500 ms after starting the main page, then loads
                                        // the user data and closes this page.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                initializedAppData();
                                                finish();
                                            }
                                        }, 500);
                                    } else {
                                        ToastView.showAutoDismiss(RegisterActivity.this, "没有公司信息");
                                    }
                                }
                            });
                        } else {
                            // A refused registration shows the server's description in a
                            // one-button dialog that only dismisses.
                            new AlertDialogUtil.AlertDialogBuilder().setContent(baseResponse.getDescription())
                                    .setRightBtnStr("确定")
                                    .showOneButtonAlertDialog(RegisterActivity.this, new AlertDialogUtil.OnClickListener() {
                                        @Override
                                        public void onLeftButtonClickListener() {
                                        }

                                        @Override
                                        public void onRightButtonClickListener() {
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Fires two independent requests back to back: user info and device binding. Each dismisses
     * the loading dialog when it completes. Both use the application context, because this
     * activity finishes right after calling this method.
     */
    private void initializedAppData() {
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(),
                new Observer<BaseResponse<User>>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        JLog.e("tag", e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<User> baseResponse) {
                        // On success it repeats the IM host parsing from the user info, saves the
                        // user, and posts TransFerDataEvent on the default EventBus so subscribers
                        // can refresh.
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            String[] split;
                            try {
                                if (!TextUtils.isEmpty(baseResponse.getData().getIm_host())) {
                                    split = baseResponse.getData().getIm_host().split("[:]", 1000);
                                    Const.HOST = split[0];
                                    Const.TCP_PORT = Integer.parseInt(split[1]);
                                }
                            } catch (Exception e) {

                            }
                            LoginUtil.saveUserInfo(getApplicationContext(), baseResponse.getData());
                            EventBus.getDefault().post(new TransFerDataEvent());
                        }
                    }
                });
        // Binds this device's Android id to the company saved in doRegister; getCompanyInfo
        // depends on saveCompanyInfo having run first. The response body is ignored.
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uuid", RunTimeConstant.DEVICE_ANDROIDID);
        requestParams.put("bus_id", LoginUtil.getCompanyInfo(RegisterActivity.this).getBus_id());
        requestParams.put("bus_user_id", LoginUtil.getCompanyInfo(RegisterActivity.this).getBus_user_id());
        UserLoginBiz.getInstance(getApplicationContext()).doUpdateDeviceUUid(requestParams,
                new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        JLog.e("tag", e.getMessage());

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
    }
}
