/*
 * Lets the user set a first password or change an existing one, then refreshes the locally saved
 * user profile. onCreate creates the shared request params and the views, and whether LoginUtil
 * reports a saved password decides if the old-password field is shown and which title appears.
 * Tapping the button runs doResetPwd, which checks the fields in a fixed order and sends the
 * request. A success reply chains into doGetUserInfo, which updates the chat host and port, saves
 * the user and closes the screen. onResume and onPause report page start and end for analytics.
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
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.net.UserLoginBiz;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.NoPermissionsJumpUtil;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.im.lib.chat.Const;

import rx.Observer;

/**
 * 设置密码
 */

public class ModifyPassWordActivity extends AppBaseActivity {

    /**
     * Created once in onCreate and reused for every submit, so keys put by an earlier tap stay in
     * it for later taps.
     */
    private RequestParams params;
    private EditText textOldPwd;
    private EditText textNewPwd;
    private EditText textNewPwdAgain;
    private TextView login_btn_into;
    private HeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_password);
        // Params must exist before initViews wires the button that fills them.
        initParams();
        initViews();
    }

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, ModifyPassWordActivity.class));
    }

    private void initParams() {
        params = new RequestParams();
    }

    /**
     * Back arrow only closes this screen; both right-hand buttons are hidden.
     */
    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
        mHeadView.setRightTextStatue(true);
        mHeadView.setLeftBtn(R.mipmap.arrow_left
                , new HeadView.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModifyPassWordActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        initHead();
        textOldPwd = (EditText) findViewById(R.id.text_old_pwd);
        // The same hasPwd check drives the field's visibility here and the old-password validation
        // and key in doResetPwd, so all three stay consistent.
        if (LoginUtil.hasPwd(getApplicationContext())) {
            textOldPwd.setVisibility(View.VISIBLE);
            mHeadView.setTitle("修改密码");
        } else {
            textOldPwd.setVisibility(View.GONE);
            mHeadView.setTitle("设置密码");
        }
        textNewPwd = (EditText) findViewById(R.id.text_new_pwd);
        textNewPwdAgain = (EditText) findViewById(R.id.text_new_pwd_again);
        Util.showSoftInputFromWindow(textOldPwd);
        login_btn_into = (TextView) findViewById(R.id.login_btn_into);
        login_btn_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doResetPwd();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its own toast: old password (only
     * when one exists), new password, repeat, then equality. For example, entering "abc" and "abd"
     * passes the empty checks but fails the equality check.
     */
    private void doResetPwd() {
        if (LoginUtil.hasPwd(getApplicationContext()) && TextUtils.isEmpty(textOldPwd.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(),getString(R.string.old_pwd_empty));
            return;
        }
        if (TextUtils.isEmpty(textNewPwd.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(),getString(R.string.new_password_empty));
            return;
        }
        if (TextUtils.isEmpty(textNewPwdAgain.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(),getString(R.string.new_password_again_empty));
            return;
        }
        if (!textNewPwd.getText().toString().equals(textNewPwdAgain.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(),getString(R.string.new_password_different));
            return;
        }

        // The loading dialog opened here is dismissed in onCompleted or onError of the request
        // observer.
        ProgressDialogUtil.showLoadingDialog(this, R.string.pwd_changing);
        if (LoginUtil.hasPwd(getApplicationContext())) {
            params.put("old_pwd", textOldPwd.getText().toString());
        }
        params.put("new_pwd", textNewPwd.getText().toString());
        // The confirm value is read from the new-password field, which equals the repeat field
        // once the check above has passed.
        params.put("confirm_new_pwd", textNewPwd.getText().toString());
        UserLoginBiz.getInstance(getApplicationContext()).doResetPwd(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(),throwable);
            }

            @Override
            public void onNext(BaseResponse user) {
                ToastView.showAutoDismiss(getApplicationContext(),user.getDescription());
                if (Constants.RESPONSE_OK.equals(user.getCode())) {
                    doGetUserInfo();
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(user.getCode())) {
                    // A no-permissions code hands the description to NoPermissionsJumpUtil to
                    // leave for the home flow instead of loading the profile.
                    NoPermissionsJumpUtil.jumpHome(ModifyPassWordActivity.this, user.getDescription());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyzeAgent.getInstance().onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyzeAgent.getInstance().onPageEnd(getPageId(), null);
    }


    @Override
    public String getPageId() {
        // Analytics identifier passed to onPageEnd in onPause.
        return "page_change_password";
    }

    /**
     * 获取用户信息
     */
    private void doGetUserInfo() {
        ProgressDialogUtil.showLoadingDialog(ModifyPassWordActivity.this, R.string.loading);
        UserLoginBiz.getInstance(getApplicationContext()).getUserInfo(new RequestParams(), new Observer<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors just close the dialog; the screen stays open and nothing is saved.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<User> user) {
                if (Constants.RESPONSE_OK.equals(user.getCode())) {
                    try {
                        if (!TextUtils.isEmpty(user.getData().getIm_host())) {
                            // im_host is split on colons; a value such as name:9000 sets HOST to
                            // name and TCP_PORT to 9000.
                            String[] address = user.getData().getIm_host().split("[:]", 1000);
                            Const.HOST = address[0];
                            Const.TCP_PORT = Integer.parseInt(address[1]);
                        }
                    } catch (Exception e) {
                    }
                    LoginUtil.saveUserInfo(getApplicationContext(), user.getData());
                    finish();
                }
            }
        });
    }
}
