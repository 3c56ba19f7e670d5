/*
 * Shows the clock-in records for a single project in a fragment declared in the layout. When a
 * project is passed, its name appears in a site row and its id is handed to that fragment as a
 * string. Without a project, the row is hidden.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.site.dynamicNew.ClockInRecordFragment;
import com.lorlaren.common_code.widget.WJSingleRowSite;

/**
 * 打卡记录
 */

public class ClockInRecordActivity extends AppBaseActivity {

    private ClockInRecordFragment fragment;

    private HeadView mHeadView;//头部控件
    private WJSingleRowSite wjsrvWorkDetailSite;


    public static void startActivity(Context context, ProjectInfoBean info) {
        Intent intent = new Intent(context, ClockInRecordActivity.class);
        // ProjectInfoBean is read back through getSerializable, so it travels as a Serializable
        // extra.
        intent.putExtra("project_info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        initHead();
        wjsrvWorkDetailSite = (WJSingleRowSite) findViewById(R.id.row_site);
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, neither branch runs, so the site row keeps its layout visibility
        // and the fragment is given no project id.
        if (bundle != null) {
            ProjectInfoBean siteBean = (ProjectInfoBean) bundle.getSerializable("project_info");
            if (siteBean != null) {
                wjsrvWorkDetailSite.setVisibility(View.VISIBLE);
                wjsrvWorkDetailSite.setText(siteBean.getName());
                // The fragment comes from the layout with id fragment1, so it exists once
                // setContentView has run. The project id is pushed into it here instead of being
                // passed as arguments.
                fragment = (ClockInRecordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);
                fragment.setProject_id(siteBean.getId() + "");
            } else {
                wjsrvWorkDetailSite.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 初始化头部view
     */
    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        //设置页面标题
        mHeadView.setTitle("打卡记录");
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

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }

}
