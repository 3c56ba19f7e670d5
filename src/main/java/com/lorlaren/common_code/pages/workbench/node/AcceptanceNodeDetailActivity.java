/*
 * Shows one acceptance node of a project: the launcher passes a project id and node id, and the
 * screen builds a header, a two-tab pager and a split bottom button around them. The node details
 * are fetched again on every onResume. The result is kept in data, which the share, remarks and
 * bottom-button handlers read. Site status is fetched once on create and stored in projectBase;
 * only then are the page's permitted buttons requested, and these decide which bottom-button
 * halves appear and which options the dynamic tab shows. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy; a step-2 event moves the pager to the second tab.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.AcceptanceNodeEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.RadioGroupsPagerAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.ProjectNodeRemarksActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.site.share.WJBottomShareDialog;
import com.lorlaren.common_code.pages.workbench.acceptance.AddAcceptanceActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.WxShareProgram;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJSingleRowView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class AcceptanceNodeDetailActivity extends AppBaseActivity {

    private ViewPager viewPager;
    private WJBlueButton wjbbProjectChangeBtn;
    private RequestParams params;
    /**
     * Stays null until the GetSiteStatus callback in initView fills it; the bottom-button
     * listeners and getButtonList read its status, name and customer id.
     */
    private ProjectBase projectBase;
    private HeadView mHeadView;
    private TextView tvName;
    private TextView tv_user;
    private TextView tvTools;
    private TextView tvInfo;
    private WJLabel tvStatus;
    /**
     * Fixed order that defines the tab positions: index 0 is the AcceptanceFragment and index 1
     * the AcceptanceDynamicFragment. The app-bar offset listener casts by these positions.
     */
    private Fragment[] fragments; //fragment集合
    private WJSingleRowView wjSingleRowView;
    /**
     * Null until the first successful node-info response; the share, remarks and bottom-button
     * handlers all depend on it.
     */
    private ProjectNodeInfo data;
    private String projectId;
    private WJBottomShareDialog shareDialog;

    private Context mContext;

    /**
     * Stays 0 when the launching intent carries no "NODE_IDS" extra, and that 0 is then sent as
     * the node id.
     */
    private int projectNodeId = 0;
    private AcceptanceDynamicFragment acceptanceDynamicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_acceptance_node_detail);
        // Paired with the unregister in onDestroy so the event subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
        // initParams must run first because the head buttons and fragment arguments read projectId
        // and projectNodeId. The offset listener reads fragments, which initView sets; offset
        // callbacks come with layout passes after onCreate returns, so fragments is set by then.
        initParams();
        initHead();
        initNewHeadView();
        initView();
    }

    /**
     * 初始化基本参数
     */
    private void initParams() {
        params = new RequestParams();
        params.put("page_size", "24");
        params.put("page", "1");
        projectId = getIntent().getStringExtra("project_id");
        // This key must match the one written by startActivity and the one put into the fragments'
        // bundle in initView.
        projectNodeId = getIntent().getIntExtra("NODE_IDS", 0);
    }

    private void initHead() {
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("节点详情");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadView.setRightOneBtn(R.mipmap.ic_question, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {//验收标准
                // The node id is turned into a string by concatenation, so 57 becomes "57".
                AcceptanceStandardActivity.startActivity(AcceptanceNodeDetailActivity.this, projectNodeId + "");
            }
        });

        mHeadView.setRightTwoBtn(R.mipmap.ic_share_blue, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        mHeadView.setRightThreeBtn(R.mipmap.ic_node_remarks, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Before the node info arrives data is null, and tapping the remarks button does
                // nothing.
                if (data != null)
                    ProjectNodeRemarksActivity.startActivity(AcceptanceNodeDetailActivity.this, projectId, data.getId(), data.getName());
            }
        });
    }

    private void showShareDialog() {
        // The whole share path is skipped until node info has loaded.
        if (data != null) {
            String site_id = "" + data.getId();
            String project_id = data.getProject_id();
            String name = data.getName();// 节点名称
            String share_url = data.getShare_url();
            String dynamicContent = ""; //最新进展内容
            String dynamicImg = ""; //最新进展图片
            // The share image comes from the first attachment of the first progress entry. It
            // stays "" when there is no entry, the attachment list is null or empty, or that
            // attachment has no original image.
            if (acceptanceDynamicFragment.getFirstProcess() != null) {
                dynamicContent = acceptanceDynamicFragment.getFirstProcess().getContent();
                List<AttachListBean> attach_list = acceptanceDynamicFragment.getFirstProcess().getAttach_list();
                if (attach_list != null && attach_list.size() > 0) {
                    if (attach_list.get(0).getOrigin_img() != null)
                        dynamicImg = attach_list.get(0).getOrigin_img().getFile_path();
                }
            }

            shareDialog = new WJBottomShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("site_id", site_id);
            bundle.putString("project_id", project_id);
            bundle.putString("share_title", name);
            bundle.putString("share_wx_path", share_url);
            bundle.putString("share_img_url", dynamicImg);
            bundle.putInt("share_type", 3);
            shareDialog.setArguments(bundle);
            // The dialog is built in both branches but shown only when is_share is not 0. When
            // is_share is 0, sharing goes straight to shareWx and the built dialog goes unused.
            if (data.getProject().getIs_share() == 0) {
                shareWx();
            } else {
                shareDialog.show(getSupportFragmentManager(), "shareDialog");
            }
        }
    }

    private void shareWx() {
        // On API 23 and above, both storage permissions are checked at runtime. If either is
        // missing, both are requested and the method returns without sharing; the result arrives
        // under REQUEST_EXTERNAL_STORAGE_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_GRANTED
                    || getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_EXTERNAL_STORAGE_CODE);
                return;
            }
        }
        if (data != null) {
            String dynamicContent = ""; //最新进展内容
            String dynamicImg = ""; //最新进展图片
            if (acceptanceDynamicFragment.getFirstProcess() != null) {
                dynamicContent = acceptanceDynamicFragment.getFirstProcess().getContent();
                List<AttachListBean> attach_list = acceptanceDynamicFragment.getFirstProcess().getAttach_list();
                if (attach_list != null && attach_list.size() > 0) {
                    if (attach_list.get(0).getOrigin_img() != null)
                        dynamicImg = attach_list.get(0).getOrigin_img().getFile_path() + "!m";
                }
            }
            // Uses the node name as the title, the latest progress text as the description and the
            // node's share_url as the target.
            WxShareProgram.doShareMiniProgram(this, data.getName(), dynamicContent, data.getShare_url(), dynamicImg, 1);
        }
    }

    /**
     * 添加头部监听
     */
    private void initNewHeadView() {
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is enabled in both tabs only while the app bar is fully
                // expanded. For example, an offset of -120 gives abs 120, which is not 0, so
                // refreshing is disabled until the bar is scrolled fully back to offset 0.
                if (fragments.length > 0) {
                    ((AcceptanceFragment) fragments[0]).setSwipeRefreshLayoutEnable(Math.abs(i) == 0);
                    ((AcceptanceDynamicFragment) fragments[1]).setSwipeRefreshLayoutEnable(Math.abs(i) == 0);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        RadioGroup radioGroup = findViewById(R.id.rg_tab);
        viewPager = findViewById(R.id.viewPager);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab clicks move the pager. Swipes move the checked tab the other way, through
                // the adapter, which is given the radio group and is registered as the page-change
                // listener further down.
                if (checkedId == R.id.rb_1) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_2) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(1);

        AcceptanceFragment acceptanceFragment = new AcceptanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putInt("NODE_IDS", projectNodeId);
        // Both fragments receive the same bundle, so each gets the same project id and node id.
        acceptanceFragment.setArguments(bundle);

        acceptanceDynamicFragment = new AcceptanceDynamicFragment();
        acceptanceDynamicFragment.setArguments(bundle);
        fragments = new Fragment[]{acceptanceFragment, acceptanceDynamicFragment};
        RadioGroupsPagerAdapter madapter = new RadioGroupsPagerAdapter(getSupportFragmentManager(), fragments, radioGroup);
        viewPager.setAdapter(madapter);
        viewPager.addOnPageChangeListener(madapter);
        wjbbProjectChangeBtn = findViewById(R.id.wjbb_detail_btn);

        wjbbProjectChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main half of the button opens the step screen with the current node info,
                // but only if the permission check for code 1000 passes against the site status.
                if (PermSpUtil.checkPermPass(AcceptanceNodeDetailActivity.this, 1000, projectBase.getStatus()))
                    AcceptanceStepActivity.startActivity(mContext, data);
            }
        });

        wjbbProjectChangeBtn.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left half is gated by permission code 1002 and opens the add screen with the
                // project name, a true flag and the current node info.
                if (PermSpUtil.checkPermPass(AcceptanceNodeDetailActivity.this, 1002, projectBase.getStatus())) {
                    AddAcceptanceActivity.startActivity(AcceptanceNodeDetailActivity.this, projectId, projectBase.getName(), true, data);
                }
            }
        });

        initListHeaderView();

        //获取工地状态
        new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
            @Override
            public void siteStatus(ProjectBase project) {
                projectBase = project;
                wjSingleRowView.setVisibility(View.VISIBLE);
                wjSingleRowView.setLeftText(projectBase.getName());
                getButtonList();
            }
        });

    }

    private void getButtonList() {
        // Buttons are requested for the "inspect_node_info" page, scoped to the project's customer
        // id.
        new PagePermButton(this, "inspect_node_info", projectBase.getCsr_customer_id(), new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // Each returned identifier enables one feature and unknown identifiers are
                // ignored. The first two cases set the left and main text of the same split
                // button, so either one makes the whole button visible.
                for (PageButtonBean.ButtonListBean pageButtonBean : list) {
                    switch (pageButtonBean.getIdentifier()) {
                        case "inspect_report_notice":
                            wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            wjbbProjectChangeBtn.setLeftText("通知验收");
                            break;


                        case "inspect_diary_add":
                            wjbbProjectChangeBtn.setVisibility(View.VISIBLE);
                            wjbbProjectChangeBtn.setText("添加进展");
                            break;

                        case "allow_owner_see":
                            // These flags only change the dynamic tab's options for delete and
                            // owner visibility; that tab was created in initView before this
                            // callback can run.
                            if (acceptanceDynamicFragment != null) {
                                acceptanceDynamicFragment.setShowOwnerSee(true);
                            }
                            break;

                        case "project_diary_del":
                            if (acceptanceDynamicFragment != null) {
                                acceptanceDynamicFragment.setShowDelete(true);
                            }
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String msg) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the step, add or remarks screens
        // shows the updated status and remarks icon.
        getProjectNodeInfo();
    }

    private void initListHeaderView() {
        tvName = findViewById(R.id.tv_name);
        tv_user = findViewById(R.id.tv_user);
        tvTools = findViewById(R.id.tv_tools);
        tvInfo = findViewById(R.id.tv_info);
        tvStatus = findViewById(R.id.tv_status);
        wjSingleRowView = findViewById(R.id.wj_single_row_view);

        wjSingleRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteDetailActivity.startActivity(AcceptanceNodeDetailActivity.this, projectId);
            }
        });
    }

    private void getProjectNodeInfo() {
        RequestParams params = new RequestParams();
        // The node id is sent as "id"; it is "0" when the launch extra was missing.
        params.put("id", String.valueOf(projectNodeId));

        // Copies each request parameter into eventData before the request is sent.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(this).getProjectNodeInfo(params, new Observer<BaseResponse<ProjectNodeInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<ProjectNodeInfo> resultBaseResponse) {
                // Only "1000" updates the screen. "1004" also forces a return to login. Every
                // other code only shows the server's description. onError shows a short notice, and
                // a failed request leaves the header as it was.
                if (Constants.RESPONSE_OK.equals(resultBaseResponse.getCode())) {
                    // Storing the response here is what enables the share, remarks and
                    // bottom-button actions.
                    data = resultBaseResponse.getData();
                    setProjectNodeInfo(data);
                } else if (Constants.RESPONSE_RELOGIN.equals(resultBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), resultBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(AcceptanceNodeDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(resultBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), resultBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), resultBaseResponse.getDescription());
                }
            }
        });
    }

    private void setProjectNodeInfo(ProjectNodeInfo resultList) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setTextSize(13);
        tvStatus.setStatusContent(resultList.getType(), resultList.getStatus(), 0);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText(resultList.getName());

        // Tools are joined with "、", so ["a","b"] becomes "a、b". An empty list joins to "", which
        // hides the tools line.
        String toolsString = TextUtils.join("、", resultList.getTools());
        if (!TextUtils.isEmpty(toolsString)) {
            tvTools.setVisibility(View.VISIBLE);
            tvTools.setText("工具：" + TextUtils.join("、", resultList.getTools()));
        } else {
            tvTools.setVisibility(View.GONE);
        }
        List<String> nicknames = new ArrayList<>();
        // Users are collected as nicknames; an empty list hides the people line.
        for (UserBean userBean : resultList.getUsers()) {
            nicknames.add(userBean.getNickname());
        }
        if (nicknames.size() > 0) {
            tv_user.setVisibility(View.VISIBLE);
            tv_user.setText("人员：" + TextUtils.join("、", nicknames));
        } else {
            tv_user.setVisibility(View.GONE);
        }
        // Any remark count above 0 switches the remarks button to the icon that marks existing
        // remarks.
        if (resultList.getComment_num() > 0) {
            mHeadView.setRightThreeBtnRes(R.mipmap.ic_node_remarks_has);
        } else {
            mHeadView.setRightThreeBtnRes(R.mipmap.ic_node_remarks);
        }
        // Status 0 shows the planned range and stage, status 1 adds a day counter, and status 2
        // compares the actual end with the planned end. Any other status leaves the previous
        // tvInfo text in place.
        switch (resultList.getStatus()) {
            case 0://未完成
                tvInfo.setText(DateUtils.getDay(resultList.getPlan_start_date()) + " 至 " + DateUtils.getDay(resultList.getPlan_end_date()) + " | " + resultList.getStage_name());
                break;
            case 1://进行中
                // The counter is one-based: a start date with a difference of 0 shows 第1天, and a
                // difference of 4 shows 第5天.
                int differToDay = DateUtils.getDifferToDay(resultList.getPlan_start_date());
                tvInfo.setText(DateUtils.getDay(resultList.getPlan_start_date()) + " 至 " + DateUtils.getDay(resultList.getPlan_end_date()) + " | 第" + (differToDay + 1) + "天 | " + resultList.getStage_name());
                break;
            case 2://已完成
                // A positive difference is shown as finished early (提前) and a negative one as
                // overdue (逾期). For example, -3 shows 逾期3天完成, and 0 shows on time (按期完成).
                int differDay = DateUtils.getDifferDay(resultList.getEnd_date(), resultList.getPlan_end_date());
                if (differDay == 0) {
                    tvInfo.setText(DateTimeUtils.getTydyMonthAndDay(resultList.getEnd_date()) + " | 按期完成" + " | " + resultList.getStage_name());
                } else if (differDay > 0) {
                    tvInfo.setText(DateTimeUtils.getTydyMonthAndDay(resultList.getEnd_date()) + " | 提前" + Math.abs(differDay) + "天完成" + " | " + resultList.getStage_name());
                } else {
                    tvInfo.setText(DateTimeUtils.getTydyMonthAndDay(resultList.getEnd_date()) + " | 逾期" + Math.abs(differDay) + "天完成" + " | " + resultList.getStage_name());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void acceptanceNodeSuccess(AcceptanceNodeEvent acceptanceNodeEvent) {
        // Only a step-2 event received while the first tab is showing moves the pager to the
        // dynamic tab; every other event is ignored.
        if (acceptanceNodeEvent.getStep() == 2 && viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 启动当前Activity
     */
    public static void startActivity(Context context, String projectId, int id) {
        // The extra keys written here must match the ones initParams reads back.
        Intent intent = new Intent(context, AcceptanceNodeDetailActivity.class);
        intent.putExtra("project_id", projectId);
        intent.putExtra("NODE_IDS", id);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "page_site_plan_detail_acceptance_node";
    }
}
