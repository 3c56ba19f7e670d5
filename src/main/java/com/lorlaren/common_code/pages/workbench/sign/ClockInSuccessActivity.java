/*
 * Confirms a successful clock-in by showing the site name and address and a distance text colored
 * by the abnormal flag. The intent carries the site, location text, coordinates, distance and an
 * inspection id. Once the views are found, the server's button permissions for the
 * "signin_success" page decide what the bottom button does. It can go to the safety-check entry,
 * open the clock-in records, or stay hidden when the lookup fails. Each of those button actions
 * closes this page after starting the next one.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.widget.WJBlueButton;

import java.util.List;

/**
 * 签到成功页面
 */

public class ClockInSuccessActivity extends AppBaseActivity {

    /**
     * Assigned and started only inside setCountDownTimer.
     */
    private CountDownTimer countDownTimer;//定时器,3秒后finish

    private HeadView mHeadView;//头部控件
    private TextView tvCrmSuccessInfo1;//打卡信息标题
    private TextView tvWorkbenchSiteName;
    private TextView tvSiteAddress;
    private TextView tvDes;
    private TextView tvCrmSuccessInfo3;
    private WJBlueButton wjBottomBtn;

    private ProjectInfoBean siteBean;
    private String location;
    private boolean is_abnormal;
    private double mLatitude;
    private double mLongtitude;
    /**
     * Boxed because it arrives as a Double extra. It is read with a default of 0, so a missing
     * extra becomes 0.
     */
    private Double showDis;
    private String routine_inspect_id;
    
    /**
     * All the clock-in details go into separate extras; initParams reads each one back under the
     * same key.
     */
    public static void startActivity(Context context
            , ProjectInfoBean beanInfo
            , String location
            , boolean is_abnormal
            , double mLatitude
            , double mLongtitude
            , String routine_inspect_id
            , Double showDis) {
        Intent intent = new Intent(context, ClockInSuccessActivity.class);
        intent.putExtra("project_info", beanInfo);
        intent.putExtra("location", location);
        intent.putExtra("is_abnormal", is_abnormal);
        intent.putExtra("mLatitude", mLatitude);
        intent.putExtra("mLongtitude", mLongtitude);
        intent.putExtra("show_dis", showDis);
        intent.putExtra("routine_inspect_id",routine_inspect_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);
        // initParams must come first, because findViews reads siteBean, is_abnormal and showDis.
        initParams();
        initHead();
        findViews();
    }

    private void initParams() {
        Bundle bundle  = getIntent().getExtras();
        if (bundle != null) {
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_info");
            location = bundle.getString("location");
            is_abnormal = bundle.getBoolean("is_abnormal");
            mLatitude = bundle.getDouble("mLatitude");
            mLongtitude = bundle.getDouble("mLongtitude");
            // When the key is absent, the distance falls back to 0 before DataUtils formats it.
            showDis = bundle.getDouble("show_dis", 0);
            routine_inspect_id = bundle.getString("routine_inspect_id");
        }
    }

    private void findViews() {
        tvCrmSuccessInfo1 = (TextView) findViewById(R.id.tv_crm_success_info1);
        tvWorkbenchSiteName = (TextView) findViewById(R.id.tv_workbench_site_name);
        tvSiteAddress = (TextView) findViewById(R.id.tv_site_address);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvCrmSuccessInfo3 = (TextView) findViewById(R.id.tv_crm_success_info3);
        wjBottomBtn = (WJBlueButton) findViewById(R.id.wj_bottom_btn);

        findViewById(R.id.wj_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCrmSuccessInfo1.setText("打卡成功");
        tvDes.setText(DataUtils.getDistance(showDis));
        // A true flag makes the distance text green ("#3CBD27"), and false makes it orange
        // ("#FE6012").
        if (is_abnormal) {
            tvDes.setTextColor(Color.parseColor("#3CBD27"));
        } else {
            tvDes.setTextColor(Color.parseColor("#FE6012"));
        }
        if (siteBean != null) {
            tvWorkbenchSiteName.setText(siteBean.getName());
            tvSiteAddress.setText(siteBean.getAddress());
        }
        // Called last so the views it writes to (wjBottomBtn) are already bound. It dereferences
        // siteBean, which is null when the extra was absent.
        getPermButton();
    }

    private void getPermButton() {
        // The page key is "signin_success", and the query is scoped by the site's customer id sent
        // as a string.
        new PagePermButton(this, "signin_success", siteBean.getCsr_customer_id() + "", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
                for (PageButtonBean.ButtonListBean bean : buttonListBeans) {
                    // Identifiers other than the two cases are ignored. If both are granted, one
                    // button carries a left action and a main action, and both make it visible.
                    switch (bean.getIdentifier()) {
                        //去安全检查
                        case "project_patrol_add":
                            wjBottomBtn.setVisibility(View.VISIBLE);
                            wjBottomBtn.setLeftText("去安全检查");
                            wjBottomBtn.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes this page's location, flag and coordinates on to the
                                    // safety-check entry, then closes, so Back does not return
                                    // here.
                                    AddSignRecordActivity.startActivity(ClockInSuccessActivity.this, siteBean, location, is_abnormal, mLatitude, mLongtitude);
                                    finish();
                                }
                            });
                            break;
                        //查看打卡记录
                        case "signin_read":
                            wjBottomBtn.setVisibility(View.VISIBLE);
                            wjBottomBtn.setText("查看打卡记录");
                            wjBottomBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the records for the same site and closes this page.
                                    ClockInRecordActivity.startActivity(ClockInSuccessActivity.this, siteBean);
                                    finish();
                                }
                            });
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {
                // A failed permission lookup hides the button, even if it was shown.
                wjBottomBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化头部view
     */
    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        //设置页面标题
        mHeadView.setTitle("打卡成功");
        //设置右边文字按钮的背景状态
        mHeadView.setRightTextStatue(true);
        //设置左边按钮背景图以及点击监听
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置倒计时
     */
    private void setCountDownTimer() {
        // Runs for 3000 ms with a tick every 1000 ms and closes the page at the end.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 1 to the whole seconds left so the first tick (just under 3000 ms) shows
                // "3s", and the last shows "1s".
                tvCrmSuccessInfo3.setText(millisUntilFinished / 1000 + 1 + "s自动返回");
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public String getPageId() {
        // Unlike the other pages here, this one reports a fixed page id.
        return "page_clock_in_success";
    }
}
