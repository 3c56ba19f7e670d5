/*
 * Second step of site creation: the user picks a start date in a dialog, and "下一步" sends it with
 * the site id. On success it posts a list-update event and hands over to the template step. The
 * site id and the finish destination come in as extras and are passed on unchanged to step 3. The
 * next button is disabled while a request runs, so a double tap cannot send the date twice.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Second step of creating a site: the user sets the construction start date, which is sent with
 * projectStartSet; then the third step (choosing the plan) opens.
 */
public class CreateSiteStep2Activity extends AppBaseActivity {

    /**
     * The site id from the intent. It is sent as the request's id and passed on to step 3.
     */
    private String projectId;
    /** Passed on to step 3: {@link CreateSiteStep3Activity#FINISH_TO_SITE_DETAILE} or FINISH_TO_CLOSE. */
    private int finishTo;
    private String startDate;
    private TextView tvSelectStartDate;
    private WJBlueButton wjNextStep;

    public static void startActivity(Context context, String id, int finishTo) {
        Intent intent = new Intent(context, CreateSiteStep2Activity.class);
        intent.putExtra("site_id", id);
        intent.putExtra("finish_to", finishTo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_site_step_2);
        projectId = getIntent().getStringExtra("site_id");
        // Without a destination extra, step 3 is told to just close when done.
        finishTo = getIntent().getIntExtra("finish_to", CreateSiteStep3Activity.FINISH_TO_CLOSE);
        initViews();
    }

    private void initViews() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("创建工地");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Steps 1 and 2 are done or current: their markers take the theme colour.
        findViewById(R.id.view_line_1).setBackgroundResource(R.color.color_theme);
        findViewById(R.id.tv_step_2).setBackground(getResources().getDrawable(R.drawable.shape_blue_oval_btn));
        ((TextView) findViewById(R.id.tv_start_date)).setTextColor(getResources().getColor(R.color.color_theme));

        tvSelectStartDate = findViewById(R.id.tv_select_start_date);
        tvSelectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date string is stored as given and sent unchanged as plan_start_date.
                new WJDateDialogSimple(CreateSiteStep2Activity.this).show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String date) {
                        startDate = date;
                        tvSelectStartDate.setText(date);
                    }
                });
            }
        });
        wjNextStep = findViewById(R.id.wj_next_step);
        wjNextStep.setText("下一步");
        wjNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStartDate();
            }
        });
    }

    /**
     * Sends the chosen start date. Nothing is sent until a date has been picked.
     */
    private void submitStartDate() {
        if (TextUtils.isEmpty(startDate)) {
            ToastView.showAutoDismiss(this, "请选择开工日期");
            return;
        }
        // The button stays disabled on success, since the page closes, and after a relogin. It is
        // re-enabled after a network error or a rejected reply.
        wjNextStep.setClickEnable(false);
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        RequestParams params = new RequestParams();
        params.put("id", projectId);
        params.put("plan_start_date", startDate);
        // eventData, held by the base activity, gets a copy of the request's parameters.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(this).projectStartSet(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(CreateSiteStep2Activity.this, e);
                wjNextStep.setClickEnable(true);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Posts an OnUpdateListEvent(4) for subscribers, then opens step 3 with the
                    // same site and destination. This step finishes, so going back does not return
                    // to it.
                    EventBus.getDefault().post(new OnUpdateListEvent(4));
                    CreateSiteStep3Activity.startActivity(CreateSiteStep2Activity.this, projectId, finishTo);
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(CreateSiteStep2Activity.this);
                } else {
                    // For any other code the server's message is shown and the button comes back,
                    // so the user can retry.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    wjNextStep.setClickEnable(true);
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_site_add_2";
    }
}
