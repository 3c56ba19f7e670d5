/*
 * Tells the user that the site has no construction plan, then asks the server which buttons the
 * plan-creation page allows for the site's customer. That reply decides between a tip with a
 * create button and a tip to contact an admin. The site arrives whole as a serialized
 * ProjectInfoBean extra.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import java.util.List;

/**
 * Shown instead of a site job when the site has no construction plan yet (plan_step below
 * {@link Constants#SITE_PLAN_STEP_FINISH}). A user with the plan-create button goes on to the
 * creation step the site has reached: the start date (step 2) or the plan template (step 3).
 */
public class CreatePlanPreActivity extends AppBaseActivity {

    private ProjectInfoBean info;
    private TextView tvPlanTip;
    private WJBlueButton wjCreatePlan;

    /**
     * The site is passed as a Serializable extra under "project_info"; onCreate reads it back
     * under the same key, and initViews needs it non-null.
     */
    public static void startActivity(Context context, ProjectInfoBean info) {
        Intent intent = new Intent(context, CreatePlanPreActivity.class);
        intent.putExtra("project_info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_plan_pre);
        info = (ProjectInfoBean) getIntent().getSerializableExtra("project_info");
        initViews();
    }

    private void initViews() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("施工计划");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WJSingleRowSite) findViewById(R.id.wj_site_name)).setText(info.getName());
        tvPlanTip = findViewById(R.id.tv_plan_tip);
        wjCreatePlan = findViewById(R.id.wj_create_plan);
        wjCreatePlan.setText("创建施工计划");
        // Stays hidden until the permission reply below finds the create button, so users without
        // that permission never see it.
        wjCreatePlan.setVisibility(View.GONE);
        wjCreatePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A site at the time step still needs its start date, so it goes to step 2; any
                // other step goes straight to the template step. Both are told to just close when
                // done. This page finishes at once, so going back skips it.
                if (info.getPlan_step() == Constants.SITE_PLAN_STEP_TIME) {
                    CreateSiteStep2Activity.startActivity(CreatePlanPreActivity.this, info.getId(), CreateSiteStep3Activity.FINISH_TO_CLOSE);
                } else {
                    CreateSiteStep3Activity.startActivity(CreatePlanPreActivity.this, info.getId(), CreateSiteStep3Activity.FINISH_TO_CLOSE);
                }
                finish();
            }
        });

        // The customer id scopes the permission check; the reply sets the tip text and may show
        // the button.
        new PagePermButton(this, PagePermButton.PAGE_ID_CREATE_PLAN, info.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // One entry with the create identifier is enough. Returning there keeps the
                // fallback tip below from overwriting the text.
                for (PageButtonBean.ButtonListBean bean : list) {
                    if (Constants.BUTTON.PROEJCT_PLAN_CREATE.equals(bean.getIdentifier())) {
                        wjCreatePlan.setVisibility(View.VISIBLE);
                        tvPlanTip.setText("该工地还没有施工计划，创建后才能使用此功能");
                        return;
                    }
                }
                tvPlanTip.setText("该工地还没有施工计划，请联系管理员创建");
            }

            // A failed check is handled like a missing permission: the same contact-an-admin tip,
            // and the button stays hidden.
            @Override
            public void buttonFailed(String msg) {
                tvPlanTip.setText("该工地还没有施工计划，请联系管理员创建");
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_site_plan_pre";
    }
}
