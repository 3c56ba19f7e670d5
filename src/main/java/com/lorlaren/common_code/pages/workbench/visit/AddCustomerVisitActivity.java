/*
 * Form for one customer visit to a site: a satisfaction radio group sets the score, an edit box
 * gives the content, and a photo grid collects pictures. The camera's EventBus event adds photos
 * to the grid, and activity results are handed to it too. submitData checks the score and content
 * first, sends the request, and disables the button until a reply allows a retry. On success the
 * screen closes with the submit-OK result. The activity stays registered on EventBus from onCreate
 * to onDestroy.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * Records a return visit to a site's customer: how satisfied he is (score 2, 4, 6 or 8, as the
 * visit list shows them), what was said, and photos. A saved visit ends the screen with result
 * code 97, on which the visit list reloads.
 */
public class AddCustomerVisitActivity extends AppBaseActivity {
    private String projectId;
    /**
     * 0 means no customer was given, and then user_id is left out of the request.
     */
    private int userId;
    /**
     * Stays 0 until a radio button is checked. submitData refuses to send while it is 0, so an
     * unrecognised checked id also blocks submission.
     */
    private int score;
    private EditText etInput;
    private AddImageGridLastButton gvPhotos;
    private WJBlueButton wjbbSubmit;

    public static void startActivity(Context context, String projectId, String projectName) {
        // This path sends userId 0 and expects no result back.
        context.startActivity(intent(context, projectId, projectName, 0));
    }

    /**
     * @param userId the visited customer (the site's owner)
     */
    public static void startActivityForResult(Activity activity, String projectId, String projectName, int userId) {
        // Request code 0. The caller reloads when the result code is Constants.RESULT_SUBMIT_OK.
        activity.startActivityForResult(intent(activity, projectId, projectName, userId), 0);
    }

    private static Intent intent(Context context, String projectId, String projectName, int userId) {
        Intent intent = new Intent(context, AddCustomerVisitActivity.class);
        intent.putExtra("project_id", projectId);
        intent.putExtra("project_name", projectName);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_visit);
        // Registered before the photo grid exists, so an event arriving during onCreate would meet
        // a null gvPhotos.
        EventBus.getDefault().register(this);
        projectId = getIntent().getStringExtra("project_id");
        userId = getIntent().getIntExtra("user_id", 0);

        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("添加回访");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WJSingleRowSite) findViewById(R.id.wjsrs_add_visit_site)).setText(getIntent().getStringExtra("project_name"));
        ((RadioGroup) findViewById(R.id.rg_visit_score)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_score_2) {
                    score = 2;
                } else if (checkedId == R.id.rb_score_4) {
                    score = 4;
                } else if (checkedId == R.id.rb_score_6) {
                    score = 6;
                } else if (checkedId == R.id.rb_score_8) {
                    score = 8;
                }
            }
        });
        etInput = findViewById(R.id.et_add_visit_input);
        gvPhotos = findViewById(R.id.gv_photos);
        gvPhotos.setCatalog(projectId);
        wjbbSubmit = findViewById(R.id.wjbb_add_visit_btn);
        wjbbSubmit.setText("提交");
        wjbbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /** Photos taken with the watermark camera join the grid. */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // No thread mode is given, so EventBus runs this on the thread that posted the event.
        gvPhotos.setPhoto(event.getSrcPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the photo grid, whatever its request code.
        gvPhotos.setActivityResult(requestCode, resultCode, data);
    }

    private void submitData() {
        // The checks run in order, so with neither a score nor text only the score message shows.
        if (score == 0) {
            ToastView.showAutoDismiss(this, "请选择客户满意度");
            return;
        }
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastView.showAutoDismiss(this, "请输入回访内容");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        // Sent only for a real customer id. startActivity passes 0, so the request then has no
        // user_id.
        if (userId > 0) {
            params.put("user_id", String.valueOf(userId));
        }
        params.put("score", String.valueOf(score));
        params.put("content", content);
        String pics = gvPhotos.getPicsObj();
        // Left out when the grid reports nothing or the empty-list text "[]".
        if (!TextUtils.isEmpty(pics) && !"[]".equals(pics)) {
            params.put("attach", pics);
        }
        // Copies every request parameter into the inherited eventData.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // Disabled while the request runs so that the visit is not saved twice.
        wjbbSubmit.setClickEnable(false);
        GeneralServiceBiz.getInstance(this).submitProjectReturnVisitSave(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Re-enabled on a network failure so that the user can send again. The form keeps
                // its input.
                wjbbSubmit.setClickEnable(true);
                ToastView.showNetWorkExceptionAutoDissmiss(AddCustomerVisitActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // The result comes before finish so that the caller's onActivityResult
                    // receives it.
                    setResult(Constants.RESULT_SUBMIT_OK, new Intent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // The button stays disabled, since the app leaves for login.
                    LoginActivity.startActivityForceExit(AddCustomerVisitActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjbbSubmit.setClickEnable(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
