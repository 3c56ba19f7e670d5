/*
 * Edits a project owner's name, phone and gender, and binds, changes or unbinds the customer
 * linked to that project. Launch extras give the project id and a JSON service team. initParam
 * parses them, then initViews fills the form, draws the binding state and wires the buttons. A
 * pick returned from BindCustomerActivity is confirmed in a dialog and then sent by
 * customerModify, which redraws the binding row and replaces the customer held in serviceTeamBean.
 * Saving sends the form through modifyOwnerInfo and closes the screen on success. Back and the
 * header arrow ask for confirmation only when the form differs from the customer held in
 * serviceTeamBean.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.client.clue.BindCustomerActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.widget.WJEditRowView;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class EditOwnerActivity extends AppBaseActivity {
    private WJEditRowView wjName;
    private WJEditRowView wjPhone;
    private RadioGroup rg_contanier;
    private RadioButton rb_1;
    private RadioButton rb_2;
    /**
     * Gender code taken from the customer and changed by the radio group. 0 means neither button
     * is marked, 1 marks rb_1, and any other loaded value marks rb_2. It is sent as text on save
     * and compared in needAlertDialog.
     */
    private int gender;
    private HeadView headView;
    /**
     * Read from the "site_id" extra and sent as project_id by both the binding request and the
     * save request.
     */
    private String projectId;
    /**
     * Stays null until the GetSiteStatus callback stores a value; it is only read for
     * csr_customer_id when saving.
     */
    private ProjectBase projectBase;

    private TextView tvLinkCustomerInfo;
    private TextView tvBindAndUnbind;
    private ImageView ivLinkCustomer;
    private TextView tvChangeBind;
    /**
     * Non-null once initParam has run. Its customer is the current binding: it is set to null
     * after an unbind and to the new bean after a bind or change.
     */
    private ServiceTeamBean serviceTeamBean;

    /**
     * serviceTeam is expected to be a ServiceTeamBean as a JSON string; siteId becomes projectId.
     */
    public static void startActivity(Context context, String siteId, String serviceTeam) {
        Intent intent = new Intent(context, EditOwnerActivity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("serviceTeam", serviceTeam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_owner);
        // initParam has to run first, because initViews reads serviceTeamBean and projectId.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            serviceTeamBean = JsonConverter.parseObjectFromJsonString(intent.getStringExtra(
                    "serviceTeam"), ServiceTeamBean.class);
        }
        // A missing or unparsable extra leaves a team without a customer.
        if (serviceTeamBean == null) {
            serviceTeamBean = new ServiceTeamBean();
        }
    }

    private void initHead() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("编辑");
        // Same choice as onBackPressed: ask before leaving only when needAlertDialog reports
        // edits.
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(EditOwnerActivity.this);
                } else {
                    finish();
                }
            }
        });
        headView.setRightText("保存", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                modifyOwnerInfo();
            }
        });
    }

    private void initViews() {
        initHead();

        wjName = (WJEditRowView) findViewById(R.id.wj_name);
        wjPhone = (WJEditRowView) findViewById(R.id.wj_phone);
        findViewById(R.id.layout_bind_info_view);

        ivLinkCustomer = (ImageView) findViewById(R.id.iv_link_customer);
        tvLinkCustomerInfo = (TextView) findViewById(R.id.tv_link_customer_info);
        tvBindAndUnbind = (TextView) findViewById(R.id.tv_bind_and_unbind);
        tvChangeBind = (TextView) findViewById(R.id.tv_change_bind);

        rg_contanier = (RadioGroup) findViewById(R.id.rg_contanier);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);

        // The form is prefilled from the customer when there is one. With no customer the fields
        // keep their layout content and gender stays 0.
        if (serviceTeamBean != null && serviceTeamBean.getCustomer() != null) {
            wjName.setEtInfoContent(serviceTeamBean.getCustomer().getCustomer_name());
            wjPhone.setEtInfoContent(serviceTeamBean.getCustomer().getCustomer_phone());
            gender = serviceTeamBean.getCustomer().getGender();
        }

        // Only the left drawables are set here; no RadioButton is checked from code. For example,
        // a loaded gender of 2 reaches the inner else branch, so rb_2 shows ic_selected and rb_1
        // shows ic_unselected.
        if (gender == 0) {
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected),
                    null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected),
                    null, null, null);
        } else {
            if (gender == 1) {
                rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected),
                        null, null, null);
                rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected),
                        null, null, null);
            } else {
                rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected),
                        null, null, null);
                rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected),
                        null, null, null);
            }
        }

        // A customer counts as bound only if customer_id is non-empty and parses to a non-zero
        // number. A customer_id of "0" is therefore shown as unbound, with the change button
        // hidden.
        if (serviceTeamBean.getCustomer() != null && !TextUtils.isEmpty(serviceTeamBean.getCustomer().getCustomer_id())
                && Integer.parseInt(serviceTeamBean.getCustomer().getCustomer_id()) != 0) {
            ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_blue);
            // The phone is shown through DataUtils.hidePhoneNum, while the edit field keeps the
            // phone as given.
            tvLinkCustomerInfo.setText("已绑定 " + serviceTeamBean.getCustomer().getCustomer_name() + " "
                    + DataUtils.hidePhoneNum(serviceTeamBean.getCustomer().getCustomer_phone()));
            tvBindAndUnbind.setVisibility(View.VISIBLE);
            tvBindAndUnbind.setText("解绑");
            tvChangeBind.setText("更换");
            tvChangeBind.setVisibility(View.VISIBLE);
        } else {
            ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_gray);
            tvLinkCustomerInfo.setText("未绑定用户");
            tvBindAndUnbind.setVisibility(View.VISIBLE);
            tvBindAndUnbind.setText("绑定用户");
            tvChangeBind.setVisibility(View.GONE);
        }

        // Checking a button sets gender to 1 or 2 and swaps the icons. Any other id leaves both
        // untouched, so gender can only return to 0 by recreating the screen.
        rg_contanier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    gender = 1;
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.mipmap.ic_selected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.mipmap.ic_unselected), null, null, null);
                } else if (checkedId == R.id.rb_2) {
                    gender = 2;
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.mipmap.ic_unselected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.mipmap.ic_selected), null, null, null);
                }

            }
        });

        tvBindAndUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same bound test as the initial drawing. When bound, the button unbinds
                // after a confirm dialog; when not bound, it opens the customer picker.
                if (null != serviceTeamBean.getCustomer()
                        && !TextUtils.isEmpty(
                        serviceTeamBean.getCustomer().getCustomer_id())
                        && Integer.parseInt(
                        serviceTeamBean.getCustomer().getCustomer_id()) != 0) {
                    new AlertDialogUtil.AlertDialogBuilder().setContent("确定要解绑该客户吗?")
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定").showAlertDialog(EditOwnerActivity.this,
                            new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    // A null bean tells customerModify to unbind.
                                    customerModify(null);
                                }

                                @Override
                                public void onLeftButtonClickListener() {
                                }
                            });
                } else {
                    // The pick comes back in onActivityResult under REQUEST_CODE_BIND.
                    BindCustomerActivity.startActivityForResult(EditOwnerActivity.this, BindCustomerActivity.REQUEST_CODE_BIND);
                }
            }
        });

        tvChangeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only while a customer is bound; the pick comes back under
                // REQUEST_CODE_CHANGE.
                BindCustomerActivity.startActivityForResult(EditOwnerActivity.this, BindCustomerActivity.REQUEST_CODE_CHANGE);
            }
        });

        // The callback only keeps the ProjectBase it is given. A save made before it arrives sends
        // an empty csr_customer_id.
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {

            @Override
            public void siteStatus(ProjectBase projectBase) {
                EditOwnerActivity.this.projectBase = projectBase;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent is handled. A return without data does
        // nothing.
        if (data != null) {
            if (requestCode == BindCustomerActivity.REQUEST_CODE_BIND) {
                String customerJson = data.getStringExtra("customer_info");
                // A missing or unparsable "customer_info" gives null, and then no dialog appears.
                CustomerInfo customerInfo = JsonConverter.parseObjectFromJsonString(
                        customerJson, CustomerInfo.class);
                if (null != customerInfo) {
                    // Only id, name and phone are copied. Nothing reaches the server until the
                    // user confirms.
                    final ServiceTeamBean.CustomerBean customerBean = new ServiceTeamBean.CustomerBean();
                    customerBean.setCustomer_id(customerInfo.getId());
                    customerBean.setCustomer_name(customerInfo.getName());
                    customerBean.setCustomer_phone(customerInfo.getPhone());
                    AlertDialogUtil.AlertDialogBuilder alertDialogBuilder = new AlertDialogUtil.AlertDialogBuilder();
                    alertDialogBuilder.setContent("确定要绑定该客户吗？").setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            customerModify(customerBean);
                        }

                        @Override
                        public void onLeftButtonClickListener() {
                            // 点击取消
                        }
                    });
                }
            } else if (requestCode == BindCustomerActivity.REQUEST_CODE_CHANGE) {
                // Same handling as the bind branch. Only the dialog text differs, and the same
                // customerModify request follows.
                String customerJson = data.getStringExtra("customer_info");
                CustomerInfo customerInfo = JsonConverter.parseObjectFromJsonString(
                        customerJson, CustomerInfo.class);
                if (null != customerInfo) {
                    final ServiceTeamBean.CustomerBean customerBean = new ServiceTeamBean.CustomerBean();
                    customerBean.setCustomer_id(customerInfo.getId());
                    customerBean.setCustomer_name(customerInfo.getName());
                    customerBean.setCustomer_phone(customerInfo.getPhone());
                    AlertDialogUtil.AlertDialogBuilder alertDialogBuilder = new AlertDialogUtil.AlertDialogBuilder();
                    alertDialogBuilder.setContent("确定更换吗?").setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            customerModify(customerBean);
                        }

                        @Override
                        public void onLeftButtonClickListener() {
                            // 点击取消
                        }
                    });
                }

            }
        }
    }

    /**
     * 绑定和解绑用户接口
     *
     * @param customerBean 用户为null 代表解绑
     */
    private void customerModify(final ServiceTeamBean.CustomerBean customerBean) {
        // project_id is always sent. customer_id is added only when a bean is passed, so its
        // absence asks the server to unbind.
        RequestParams params = new RequestParams();
        params.put("project_id", projectId + "");
        if (null != customerBean) {
            params.put("customer_id", customerBean.getCustomer_id() + "");
        }
        // The loading dialog is closed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        GeneralServiceBiz.getInstance(this).customerModify(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(EditOwnerActivity.this, throwable);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The UI and serviceTeamBean change only on RESPONSE_OK, so a failed request
                // leaves the binding row as it was.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //通知列表刷新
                    EventBus.getDefault().post(new OnUpdateListEvent(3));
                    if (null == customerBean) {
                        //解绑用户刷新UI
                        ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_gray);
                        tvLinkCustomerInfo.setText("未绑定用户");
                        tvBindAndUnbind.setVisibility(View.VISIBLE);
                        tvBindAndUnbind.setText("绑定用户");
                        tvChangeBind.setVisibility(View.GONE);
                        // With the customer cleared, needAlertDialog returns false from now on,
                        // and back leaves without a prompt.
                        serviceTeamBean.setCustomer(null);
                    } else {
                        //绑定用户刷新UI
                        ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_blue);
                        tvLinkCustomerInfo.setText("已绑定 " + customerBean.getCustomer_name() + " "
                                + DataUtils.hidePhoneNum(customerBean.getCustomer_phone()));
                        tvBindAndUnbind.setVisibility(View.VISIBLE);
                        tvBindAndUnbind.setText("解绑");
                        tvChangeBind.setText("更换");
                        tvChangeBind.setVisibility(View.VISIBLE);
                        // The new bean carries only what onActivityResult copied from
                        // CustomerInfo; this code sets no gender on it.
                        serviceTeamBean.setCustomer(customerBean);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    // A relogin code sends the user to login through startActivityForceExit, and
                    // the binding row stays unchanged.
                    LoginActivity.startActivityForceExit(EditOwnerActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /*
     * 修改业主信息
	 */
    private void modifyOwnerInfo() {
        // Validation only checks for empty name and phone; the phone format is not checked here.
        if (TextUtils.isEmpty(wjName.getInfoContent())) {
            ToastView.showAutoDismiss(this, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(wjPhone.getInfoContent())) {
            ToastView.showAutoDismiss(this, "电话不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        params.put("nickname", wjName.getInfoContent());
        // Sent even when it is 0, meaning no gender was loaded or chosen.
        params.put("gender", gender + "");
        params.put("phone", wjPhone.getInfoContent());
        // The value comes from projectBase if it has arrived, else an empty string.
        params.put("csr_customer_id", projectBase != null ? (projectBase.getCsr_customer_id() + "") : "");
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        // Save is disabled while the request runs. It is re-enabled on every non-success path, and
        // success finishes the activity.
        headView.setRightTextBgStatue(false);
        GeneralServiceBiz.getInstance(this).projectOwnerModify(params, new Observer<BaseResponse>() {

            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(EditOwnerActivity.this, throwable);
                headView.setRightTextBgStatue(true);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The server description is toasted for every response, including success, before
                // the code is checked.
                ToastView.showAutoDismiss(EditOwnerActivity.this, baseResponse.getDescription());
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    //通知列表刷新
                    EventBus.getDefault().post(new OnUpdateListEvent(3));
                    // Listeners of OnUpdateListEvent get the refresh before the screen closes.
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(EditOwnerActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    headView.setRightTextBgStatue(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    headView.setRightTextBgStatue(true);
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Falls through to the default back handling when needAlertDialog finds no edits.
        if (needAlertDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * 判断是否编辑过
     */
    private boolean needAlertDialog() {
        // Without a customer there is nothing to compare against, so edits never trigger the
        // prompt.
        if (null == serviceTeamBean.getCustomer()) {
            return false;
        }
        // Any difference in name, phone or gender counts as an edit. For example, a customer
        // loaded with gender 1 and then switched to rb_2 gives 2 != 1, so the prompt shows.
        if (!wjName.getInfoContent().equals(serviceTeamBean.getCustomer().getCustomer_name()) ||
                !wjPhone.getInfoContent().equals(serviceTeamBean.getCustomer().getCustomer_phone())
                || gender != serviceTeamBean.getCustomer().getGender()) {
            return true;
        }
        return false;
    }

    @Override
    public String getPageId() {
        // Returns the fixed page id this screen reports to AppBaseActivity.
        return "page_edit_owner_info";
    }
}
