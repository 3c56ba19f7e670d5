/*
 * Fetches and shows the standard for one project node: its requirement text and a banner of sample
 * pictures. The node id arrives in the launching Intent. onCreate builds the request parameters
 * from the extras, wires the header's back button, then binds the views and posts the fetch so it
 * runs after onCreate returns. On a successful response, the node's type picks the title and the
 * name and standard text fill two text views. Each standard picture becomes a banner page, and
 * tapping a page opens the full-size viewer on the same picture list. projectNodeInfo is shared
 * between the response handler and the banner click listener.
 */
package com.lorlaren.common_code.pages.workbench.node;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.pages.banner.ConvenientBanner;
import com.raltetor.base.common.pages.banner.holder.CBViewHolderCreator;
import com.raltetor.base.common.pages.banner.listener.OnItemClickListener;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.lorlaren.common_code.widget.banner.NetworkImageSpaceView;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 验收标准界面
 */

public class AcceptanceStandardActivity extends AppBaseActivity {

    /**
     * Set to the activity itself at the start of onCreate.
     */
    private Context mContext;

    private ConvenientBanner convenientBanner;
    private TextView tvMallLoopCount;
    private HeadView mHeadView;
    private TextView tvChangeDetailDate;
    private TextView tvChangeDetailContent;
    /**
     * Built once in initParams and reused by getProjectNodeStandard, with page size 24 and page 1
     * fixed.
     */
    private RequestParams params;
    private View rl_banner_container;
    private String node_id;
    /**
     * Stays null until a successful response sets it; the banner click handler reads it later to
     * open the photo viewer.
     */
    private ProjectNodeInfo projectNodeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_acceptance_standard);

        // Order matters: params must exist before initView posts the fetch, and mHeadView must be
        // bound before the response handler sets the title.
        initParams();
        initHead();
        initView();
    }

    private void initParams() {
        params = new RequestParams();
        params.put("page_size", "24");
        params.put("page", "1");
        // Without extras, "id" is never added and the request is sent with no node id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            node_id = extras.getString("node_id");
            params.put("id", node_id);
        }
    }

    private void initHead() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        tvMallLoopCount = (TextView) findViewById(R.id.tv_mall_loop_count);
        tvChangeDetailDate = (TextView) findViewById(R.id.tv_change_detail_date);
        tvChangeDetailContent = (TextView) findViewById(R.id.tv_change_detail_content);
        rl_banner_container = findViewById(R.id.rl_banner_container);
        // Posting defers the network call until the view's message queue runs it, so every view
        // bound above is ready when the response is handled.
        tvChangeDetailContent.post(new Runnable() {
            @Override
            public void run() {
                getProjectNodeStandard();
            }
        });

    }

    /**
     * An empty list hides the whole banner container and returns before any banner setup, so the
     * counter and indicator are never touched.
     */
    public void initBanner(final List<BannerItemBean> beanList) {

        if (beanList.size() == 0) {
            rl_banner_container.setVisibility(View.GONE);
            return;
        } else {
            rl_banner_container.setVisibility(View.VISIBLE);
        }

        // The counter starts at page one; three pictures show "1/3" until onPageSelected updates
        // it.
        tvMallLoopCount.setText("1" + "/" + beanList.size());
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageSpaceView>() {
                    @Override
                    public NetworkImageSpaceView createHolder() {
                        return new NetworkImageSpaceView();
                    }
                }, beanList)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // The banner index is passed straight into the server's picture list. This
                        // works because the banner list was built from that list one to one, in
                        // the same order.
                        PhotoPageActivity.startActivity(AcceptanceStandardActivity.this,
                                projectNodeInfo.getStandard_pic(), i, false);
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        int size = beanList.size();
                        if (size > 0) {
                            tvMallLoopCount.setVisibility(View.VISIBLE);
                            // The index is zero-based, so selecting the second of five pages gives
                            // i = 1 and shows "2/5".
                            tvMallLoopCount.setText((i + 1) + "/" + size);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

        // Auto-turning every 3000 ms and the dot indicator are set only for two or more pictures,
        // so a single picture stays still without dots.
        if (beanList.size() > 1) {
            convenientBanner.startTurning(3000);
            convenientBanner.setPageIndicator(new int[]{R.drawable.shape_dot_gray, R.drawable.shape_dot_blue});
        }

    }

    /**
     * Sends the node-standard request with the shared params; a network failure only shows a toast
     * and leaves the page empty.
     */
    private void getProjectNodeStandard() {
        GeneralServiceBiz.getInstance(this).getProjectNodeStandard(params, new Observer<BaseResponse<ProjectNodeInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<ProjectNodeInfo> projectNodeInfoBaseResponse) {
                if (Constants.RESPONSE_OK.equals(projectNodeInfoBaseResponse.getCode())) {
                    String titleName = "";
                    projectNodeInfo = projectNodeInfoBaseResponse.getData();
                    // Null data falls to type 0, which matches no case, so the title stays the
                    // empty string.
                    switch (projectNodeInfo == null ? 0 : projectNodeInfo.getType()) {
                        case 1:
                            titleName = "施工要求";
                            break;
                        case 2:
                            titleName = "安装要求";
                            break;
                        case 3:
                            titleName = "验收要求";
                            break;
                    }
                    // The title is set even when data is null, in which case it is cleared to the
                    // empty string.
                    mHeadView.setTitle(titleName);
                    if (projectNodeInfo != null) {
                        tvChangeDetailContent.setText(projectNodeInfo.getName() + " " + titleName);
                        tvChangeDetailDate.setText(projectNodeInfo.getStandard());
                        List<BannerItemBean> bannerItemBeans = new ArrayList<>();
                        // Each standard picture's big path becomes one banner item, keeping the
                        // server's order for the click handler.
                        for (PhotoQualityBean photoQualityBean : projectNodeInfo.getStandard_pic()) {
                            BannerItemBean tempBean = new BannerItemBean();
                            tempBean.setPic(photoQualityBean.getPath_big());
                            bannerItemBeans.add(tempBean);
                        }
                        initBanner(bannerItemBeans);
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(projectNodeInfoBaseResponse.getCode())) {
                    // A relogin code shows the server's description and then forces exit to the
                    // login page.
                    ToastView.showAutoDismiss(getApplicationContext(), projectNodeInfoBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(AcceptanceStandardActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(projectNodeInfoBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), projectNodeInfoBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), projectNodeInfoBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * The node id travels under "node_id", the same key initParams reads back.
     */
    public static void startActivity(Context context, String nodeId) {
        Intent starter = new Intent(context, AcceptanceStandardActivity.class);
        starter.putExtra("node_id", nodeId);
        context.startActivity(starter);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
