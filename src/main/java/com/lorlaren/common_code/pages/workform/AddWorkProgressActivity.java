/*
 * Lets the user write a progress note for a task, optionally attach photos, and submit it to the
 * server, returning result code 66 to the caller on success. The task id, the project id and
 * whether a photo is required arrive as intent extras, which initParams reads before the views are
 * set up. The photo grid gets photos through onActivityResult and through an EventBus event, so
 * the activity registers in onCreate and unregisters in onDestroy. The submit button waits until
 * no upload is pending, then submitData checks the input, rebuilds the request and calls the
 * service. Both back paths ask for confirmation once text or photos have been entered.
 */
package com.lorlaren.common_code.pages.workform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Description:添加进展
 * <p>
 */
public class AddWorkProgressActivity extends AppBaseActivity implements View.OnClickListener {

    private Context mContext;
    private HeadView mHeadView;
    /**
     * Rebuilt by initParams on every submit, so an attachment key from an earlier failed attempt
     * never carries over; page_size and page are always included.
     */
    private RequestParams requestParams;

    private EditText etWorkCreateInput;
    private AddImageGridLastButton gvPhotos;
    private WJBlueButton wjbbWorkCreateBtn;

    private int taskId;
    private String projectId;

    private View llMustInput;

    /**
     * When true, the required marker is shown, at least one photo must be attached, and is_finish
     * is sent as "1".
     */
    private boolean isFinishImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_add_work_progress);
        // Must be registered before photo events are posted; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Runs before initView because initView reads projectId and isFinishImg.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {

        requestParams = new RequestParams();
        requestParams.put("page_size", "24");
        requestParams.put("page", "1");

        // A missing task_id falls back to 0, and a missing is_finish_img falls back to false.
        taskId = getIntent().getIntExtra("task_id", 0);
        projectId = getIntent().getStringExtra("site_id");
        isFinishImg = getIntent().getBooleanExtra("is_finish_img", false);
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitle("添加进展");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as onBackPressed, so the header arrow and the system back key behave
                // alike.
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(AddWorkProgressActivity.this);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the photo grid, which decides for itself which request
        // codes it handles.
        gvPhotos.setActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives a photo path posted through EventBus and adds it to the grid; with the default
     * thread mode it runs on the thread that posted the event.
     */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        gvPhotos.setPhoto(event.getSrcPath());
    }

    private void initView() {
        etWorkCreateInput = (EditText) findViewById(R.id.et_work_create_input);
        wjbbWorkCreateBtn = (WJBlueButton) findViewById(R.id.wjbb_work_create_btn);
        gvPhotos = (AddImageGridLastButton) findViewById(R.id.gv_photos);
        llMustInput = findViewById(R.id.ll_must_input);
        // The grid is given projectId as its catalog.
        gvPhotos.setCatalog(projectId);

        wjbbWorkCreateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above zero means uploads are still running; the tap is refused and the
                // user has to press again once they finish.
                if (gvPhotos.getUpLoadings() > 0) {
                    ToastView.showAutoDismiss(
                            AddWorkProgressActivity.this,
                            AddWorkProgressActivity.this.getResources().getString(R.string.photo_uploading));
                    return;
                }
                submitData();
            }
        });

        if (isFinishImg) {
            llMustInput.setVisibility(View.VISIBLE);
        } else {
            llMustInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void submitData() {
        // Trimmed, so input that is only whitespace counts as empty.
        String content = etWorkCreateInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastView.showAutoDismiss(mContext, "请输入内容");
            return;
        }

        String pic = gvPhotos.getPicsObj();
        if (isFinishImg) {
            // Treats a null or empty string and the literal "[]" alike as no photos attached.
            if (TextUtils.isEmpty(pic) || pic.equals("[]")) {
                //如果是必选 判断
                ToastView.showAutoDismiss(mContext, getResources().getString(R.string.least_load_one_photo));
                return;
            }
        }
        // Resets the request map and rereads the extras, so only this attempt's keys are sent.
        initParams();
        if (!TextUtils.isEmpty(pic) && !pic.equals("[]")) {
            requestParams.put("attachment", gvPhotos.getPicsObj());
        }
        requestParams.put("tid", String.valueOf(taskId));
        requestParams.put("content", content);
        // The server receives "1" or "0" depending on whether a photo was required.
        requestParams.put("is_finish", isFinishImg ? "1" : "0");


        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        // Disabled while the request is in flight to block duplicate submits; onError and the
        // no-permission and other-code branches re-enable it.
        wjbbWorkCreateBtn.setClickEnable(false);
        GeneralServiceBiz.getInstance(mContext).submitAppTaskProgressCreate(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Only the dialog is closed here; the button is handled in onNext and onError.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                wjbbWorkCreateBtn.setClickEnable(true);
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    // RectificationWorkFormActivity treats result code 66 as the signal to reload
                    // its list.
                    AddWorkProgressActivity.this.setResult(66, new Intent());
                    AddWorkProgressActivity.this.finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    // The button stays disabled because the app is sent to the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    wjbbWorkCreateBtn.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    wjbbWorkCreateBtn.setClickEnable(true);
                }
            }
        });
    }

    /**
     * Needs an Activity because the result is delivered through startActivityForResult with
     * request code 0.
     */
    public static void startActivity(Activity context, int taskId, String projectId, boolean isFinishImg) {
        Intent intent = new Intent(context, AddWorkProgressActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("site_id", projectId);
        intent.putExtra("is_finish_img", isFinishImg);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public String getPageId() {
        return "page_site_plan_add_project_node";
    }

    @Override
    public void onBackPressed() {
        if (needAlertDialog()) {
            BackDialogUtil.alertDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when the editor holds any text, with spaces counted since it is not trimmed, or the
     * grid holds at least one photo.
     */
    private boolean needAlertDialog() {
        return !TextUtils.isEmpty(etWorkCreateInput.getText()) || gvPhotos.getPicsSize() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
