/*
 * Form for adding a warranty item to a site: it is launched with a site id, site name and customer
 * id, collects an item name, date range, description and photos, validates them and submits
 * through projectWarrantAdd. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so watermarked-photo events reach the photo widget in between. A successful submit
 * posts OnUpdateListEvent(1) and closes the screen. Both back paths ask for confirmation once any
 * input is filled.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.CommonDateEditYMD;
import com.lorlaren.common_code.widget.CommonTextPicUpdate;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class AddRepairInfoActivity extends AppBaseActivity {

    private HeadView headView;
    private WJSingleRowSite rowSite;
    private CommonDateEditYMD dateEdit;
    private CommonTextPicUpdate ctpu;
    private WJEditRowView wjWarrantProject;
    private WJBlueButton submitBtn;

    private String projectId;
    private String projectName;
    private String csr_customer_id;

    /**
     * The project id travels under the "site_id" key; initParam reads the same three keys back.
     */
    public static void startActivity(Context context, String projectId, String projectName, String site_customer_id) {
        Intent intent = new Intent(context, AddRepairInfoActivity.class);
        intent.putExtra("site_id", projectId);
        intent.putExtra("site_name", projectName);
        intent.putExtra("csr_customer_id",site_customer_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_repair);
        // Registration is needed for the @Subscribe method to receive events; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // initParam must run before initViews, because initViews shows projectName in the site
        // row.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("site_id");
            projectName = intent.getStringExtra("site_name");
            csr_customer_id = intent.getStringExtra("csr_customer_id");
        }
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("添加保修信息");
        // Same confirm-or-finish rule as onBackPressed, so both exits behave alike.
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                if (needAlertDailog()) {
                    BackDialogUtil.alertDialog(AddRepairInfoActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        initHeadView();


        rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        dateEdit = (CommonDateEditYMD) findViewById(R.id.date_edit);
        ctpu = (CommonTextPicUpdate) findViewById(R.id.ctpu);

        wjWarrantProject = (WJEditRowView) findViewById(R.id.wj_warrant_project);
        submitBtn = (WJBlueButton) findViewById(R.id.submit_btn);
        dateEdit.seStarDate("");

        rowSite.setText(projectName);

        ctpu.setMaximage(27);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

    }

    /**
     * Results from the photo picker are handed to the photo widget, which owns the picked images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ctpu.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered by EventBus while the activity is registered; the source path is passed to the
     * photo widget.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        ctpu.onSetPhotoEvent(event.getSrcPath());
    }

    private void submitData() {
        // Submission is refused while any photo upload is still counted as in progress, so the
        // attachment JSON is not built from a partial set.
        if (ctpu.getUpLoadings() > 0) {
            ToastView.showAutoDismiss(AddRepairInfoActivity.this, "图片正在上传，请稍后");
            return;
        }
        if (TextUtils.isEmpty(wjWarrantProject.getInfoContent())) {
            ToastView.showAutoDismiss(AddRepairInfoActivity.this, "请输入保修项目");
            return;
        }

        // Both dates are required; either one empty stops the submit with a prompt.
        if (TextUtils.isEmpty(dateEdit.getEndDate()) || TextUtils.isEmpty(dateEdit.getStartDate())) {
            ToastView.showAutoDismiss(AddRepairInfoActivity.this, "请选择保修期限");
            return;
        }


        ProgressDialogUtil.showLoadingDialog(AddRepairInfoActivity.this, R.string.submit);
        RequestParams requestParams = new RequestParams();
        // String concatenation turns a null id into the text "null" rather than throwing.
        requestParams.put("project_id", projectId + "");

        // The customer id is sent only when present, so the request carries no empty customer
        // field.
        if(!TextUtils.isEmpty(csr_customer_id)){
            requestParams.put("csr_customer_id",csr_customer_id +"");
        }

        requestParams.put("name", wjWarrantProject.getInfoContent());
        requestParams.put("begin_time", dateEdit.getStartDate());
        if (!TextUtils.isEmpty(dateEdit.getEndDate()))
            requestParams.put("end_time", dateEdit.getEndDate());
        requestParams.put("description", ctpu.getDescription());
        requestParams.put("attachment", ctpu.getPicJson());

        // The button stays disabled until a response arrives, which blocks double submits. It is
        // re-enabled on error and on non-OK codes, but not on success (the screen closes) or on
        // relogin.
        submitBtn.setClickEnable(false);

        GeneralServiceBiz.getInstance(AddRepairInfoActivity.this).projectWarrantAdd(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // An RxJava Observer gets either onCompleted or onError, so each path dismisses
                // the loading dialog itself.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                submitBtn.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(AddRepairInfoActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Any subscriber to OnUpdateListEvent is told before this screen closes.
                    EventBus.getDefault().post(new OnUpdateListEvent(1));
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // A relogin code forces the user out to the login screen instead of
                    // re-enabling the form.
                    LoginActivity.startActivityForceExit(AddRepairInfoActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    submitBtn.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    submitBtn.setClickEnable(true);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (needAlertDailog()) {
            BackDialogUtil.alertDialog(AddRepairInfoActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True if any of the five inputs holds data; for example, a single attached photo with every
     * text field empty gives getPicsSize() 1 > 0, so the discard dialog is shown.
     */
    private boolean needAlertDailog() {
        return !TextUtils.isEmpty(wjWarrantProject.getInfoContent()) ||
                !TextUtils.isEmpty(dateEdit.getStartDate()) ||
                !TextUtils.isEmpty(dateEdit.getEndDate()) ||
                !TextUtils.isEmpty(ctpu.getDescription()) ||
                ctpu.getPicsSize() > 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "page_add_repair_info";
    }

}
