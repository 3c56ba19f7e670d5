package com.lorlaren.common_code.pages.crm.client.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.sign.ClientSignInActivity;
import com.lorlaren.common_code.widget.WJBlueButton;

/**
 * CRM 操作成功页. After a clue or customer is created it offers to enter another one or to go on
 * (the new customer's profile, or back to the sign-in search); any other success shows its message
 * and closes itself after 3 seconds.
 */
public class CRMSuccessActivity extends AppBaseActivity {

    /**
     * What succeeded, which decides the page's text and buttons.
     */
    public enum PageType {
        /** A clue entered from the clue entry page. */
        CLUE_CREATE_SUCCESS,
        /** A customer clue created from the sign-in search, so the customer can now sign in. */
        CLIENT_CREATE_SUCCESS,
        /** A customer added from the YXJ customer list. */
        YXJ_ADD_CUSTOMER,
        /** Any other success: the message alone. */
        COMMON_USE_PAGE
    }

    private PageType pageType;
    private String message;
    private int customerId;
    private CountDownTimer countDownTimer;

    /**
     * A success with a message only (usually {@link PageType#COMMON_USE_PAGE}).
     */
    public static void startActivity(Context context, PageType pageType, String message) {
        Intent intent = new Intent(context, CRMSuccessActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    /**
     * A created customer; customerId is 0 when the server returned none.
     */
    public static void startActivity(Context context, PageType pageType, int customerId) {
        Intent intent = new Intent(context, CRMSuccessActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("customer_id", customerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_success);
        pageType = (PageType) getIntent().getSerializableExtra("pageType");
        message = getIntent().getStringExtra("message");
        customerId = getIntent().getIntExtra("customer_id", 0);
        // The clue entry tab starts no page type: its clue is a plain clue.
        if (pageType == null) {
            pageType = PageType.CLUE_CREATE_SUCCESS;
        }
        initViews();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("提交成功");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvInfo1 = (TextView) findViewById(R.id.tv_crm_success_info1);
        TextView tvInfo2 = (TextView) findViewById(R.id.tv_crm_success_info2);
        TextView tvInfo3 = (TextView) findViewById(R.id.tv_crm_success_info3);
        WJBlueButton wjBottomBtn = (WJBlueButton) findViewById(R.id.wj_bottom_btn);
        findViewById(R.id.wj_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (pageType == PageType.COMMON_USE_PAGE) {
            tvInfo1.setText(message);
            tvInfo2.setVisibility(View.GONE);
            wjBottomBtn.setVisibility(View.GONE);
            setCountDownTimer(tvInfo3);
            return;
        }
        tvInfo3.setVisibility(View.GONE);
        wjBottomBtn.setLeftText(pageType == PageType.YXJ_ADD_CUSTOMER ? "继续添加" : "继续录入");
        wjBottomBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClueEntryActivity.startActivity(CRMSuccessActivity.this, pageType, "");
                finish();
            }
        });
        switch (pageType) {
            case CLIENT_CREATE_SUCCESS:
                tvInfo1.setText("客户线索创建成功");
                tvInfo2.setText("现在可以为客户签到");
                wjBottomBtn.setText("去签到");
                wjBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClientSignInActivity.startActivity(CRMSuccessActivity.this);
                        finish();
                    }
                });
                break;
            case YXJ_ADD_CUSTOMER:
                tvInfo1.setText("客户添加成功");
                tvInfo2.setVisibility(View.GONE);
                wjBottomBtn.setText("");
                break;
            default:
                tvInfo1.setText("线索录入成功");
                tvInfo2.setText("可在客户详情中继续跟进");
                // Without the new customer's id there is no profile to open (an empty text hides
                // the button).
                wjBottomBtn.setText(customerId > 0 ? "查看客户" : "");
                wjBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomerProfileDetailActivity.startActivity(CRMSuccessActivity.this, customerId + "");
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Counts 3 s down in 1 s ticks ("3s自动返回", "2s...", "1s...") and then closes the page.
     */
    private void setCountDownTimer(final TextView tvCountDown) {
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(millisUntilFinished / 1000 + 1 + "s自动返回");
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public String getPageId() {
        return "page_crm_success";
    }
}
