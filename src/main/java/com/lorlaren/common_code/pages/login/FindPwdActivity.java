/*
 * Lets a user reset a forgotten password by phone number: request an SMS code, then submit the
 * code with a new password. initView fills the phone field from the last valid phone stored by
 * LoginUtil and hooks up the two buttons. The code button goes to doGetCode, which sends the
 * request and starts a 60-second countdown. The submit button goes to doResetPwd, which checks the
 * input before calling the server. On success the phone and new password go back to a caller that
 * opened this page with startActivityForResult. onResume and onPause report page start and end to
 * the analytics agent under getPageId.
 */
package com.lorlaren.common_code.pages.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.CustomCountDownTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class FindPwdActivity extends AppBaseActivity implements View.OnClickListener {
    private static String TAG = "FindPwdActivity";
    private static final String IS_FROM_LOGIN = "isFromLogin";

    private TextView btnRegainCode;
    private CustomCountDownTimer downTimer;
    private HeadView mHeadView;
    private EditText textPhone;
    private EditText textCode;
    private TextView textCountDown;
    private EditText textNewPwd;
    private TextView login_btn_into;

    private String validPhone;
    /**
     * Request code passed by startActivityForResult; a caller matches it in onActivityResult to
     * read the returned username and password.
     */
    public static final int REQUEST_RESETPWD_CODE = 1108;

    /**
     * activity跳转
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only this entry point lets the result set in doResetPwd reach the caller; startActivity gets
     * nothing back.
     */
    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivityForResult(intent, REQUEST_RESETPWD_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyzeAgent.getInstance().onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page span begun in onResume, tagged with the id from getPageId.
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), null);
    }

    @Override
    public String getPageId() {
        return "page_reset_password";
    }


    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle(getString(R.string.find_pwd));
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // Read once at start; a null or empty value leaves the phone field blank.
        validPhone = LoginUtil.getValidPhone(this);
        initHead();
        textPhone = (EditText) findViewById(R.id.text_phone);
        textCode = (EditText) findViewById(R.id.text_code);
        btnRegainCode = (TextView) findViewById(R.id.btn_regain_code);
        btnRegainCode.setOnClickListener(this);
        textCountDown = (TextView) findViewById(R.id.text_count_down);
        textNewPwd = (EditText) findViewById(R.id.text_new_pwd);
        login_btn_into = (TextView) findViewById(R.id.login_btn_into);
        login_btn_into.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doResetPwd();
            }
        });

        if (!TextUtils.isEmpty(validPhone)) {
            textPhone.setText(validPhone);
            textPhone.setSelection(textPhone.getText().length());// 光标移动到文本末尾
        }
    }

    @Override
    public void onClick(View v) {
        // Only the code button uses this listener; the submit button has its own anonymous
        // listener.
        if (v == btnRegainCode) {
            doGetCode();
        }
    }


    /**
     * 验证码
     */
    private void doGetCode() {
        // Only emptiness is checked here, not the phone format that doResetPwd checks, and the
        // untrimmed text is sent, so input made only of spaces passes.
        if (TextUtils.isEmpty(textPhone.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.phone_number_empty));
            return;
        }
        try {
            // Cancelling and dropping any running countdown first means a repeated request never
            // leaves two timers updating the same views.
            if (downTimer != null) {
                downTimer.cancel();
                downTimer = null;
            }
            Map<String, String> map = new HashMap<>();
            map.put("phone", textPhone.getText().toString());
            UserLoginBiz.getInstance(getApplicationContext()).getTelCode(map, new Observer<BaseResponse>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                    // On a network failure the timer's finish step runs at once and the timer is
                    // cancelled, ending the wait before the 60 seconds pass.
                    downTimer.onFinish();
                    downTimer.cancel();

                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    // The server's description is shown for every reply, success or not.
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or issuing the request are only logged; the
            // countdown below still starts.
            JLog.e("AlertDialogUtil", e.toString());
        }
        // 发送完验证码开始计时
        downTimer = new CustomCountDownTimer(60000, 1000, btnRegainCode,
                textCountDown);
        // The countdown starts as soon as the request is sent, not when the reply arrives: 60000
        // ms in total, in 1000 ms ticks, driving the code button and the countdown text.
        downTimer.start();
    }


    /**
     * 重置密码
     */
    private void doResetPwd() {
        // All three inputs are trimmed before the checks, so entries made only of spaces count as
        // empty.
        final String phone = textPhone.getText().toString().trim();
        final String code = textCode.getText().toString().trim();
        final String newPwd = textNewPwd.getText().toString().trim();

        // The checks run in a fixed order and stop at the first failure, showing one toast: empty
        // phone, phone format, empty code, empty password, then password rules.
        if (TextUtils.isEmpty(phone)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.phone_number_empty));
            return;
        } else if (!LoginUtil.isPhoneNumberValid(phone)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.phone_number_invald));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.code_empty));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.new_password_empty));
            return;
        }
        if (!LoginUtil.isPasswordValid(newPwd)) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.password_invald));
            return;
        }

        // The loading dialog opened here is closed in both onCompleted and onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.pwd_modify);
        RequestParams params = new RequestParams();
        // The trimmed values go to the server under phone, telcode and password.
        params.put("phone", phone);
        params.put("telcode", code);
        params.put("password", newPwd);

        UserLoginBiz.getInstance(getApplicationContext()).doFindPwd(params, new Observer<BaseResponse>() {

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
            public void onNext(BaseResponse baseResponse) {
                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                // Only an OK code ends the page; on any other code the message is shown and the
                // user stays to correct the input.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    Intent intent = new Intent();
                    // These values are read from the fields again, not from the trimmed copies, so
                    // spaces the user typed around them are kept in the result.
                    intent.putExtra(Constants.USERNAME, textPhone.getText().toString());
                    intent.putExtra("password", textNewPwd.getText().toString());
                    // RESULT_OK with this intent reaches a caller only when the page was opened
                    // with startActivityForResult.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }
}
