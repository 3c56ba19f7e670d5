/*
 * Shows a site's archive page: a list of basic project facts above one photo-group view per photo
 * category, loaded once 500 ms after the view is built and again on each pull-to-refresh.
 * getProjectBasicInfo fills the shared projectInfos map and draws each non-empty entry as a row.
 * getPhotoList rebuilds the ProjectInfoPicView children, and once that request completes or fails
 * it fetches button permissions, which decide whether the edit icon and upload controls show. The
 * picViews list lets activity results, photo-delete events and permission changes be forwarded to
 * every photo group. EventBus registration spans onCreate to onDestroy, so delete and update
 * events are received during that time.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.DecorationFileBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.DeletePhotoEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnSiteNameEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.CreateSiteStep1Activity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJProjectInfoItemView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * 装修档案页面
 */

public class ProjectInfoFragment2 extends AppBaseFragment {
    /**
     * Read from the "site_id" argument and sent as "id" for basic info and "project_id" for
     * photos; if the argument is missing, the concatenation sends the text "null".
     */
    private String siteId;
    private String csr_customer_id;

    private ImageView ivEdit;
    private LinearLayout llItemContainer;
    private View rlInfoContainer;
    /**
     * LinkedHashMap keeps insertion order, so rows appear in the order of the puts below; the keys
     * are the row labels. The map is kept across refreshes, and putting an existing key replaces
     * its value without moving its position.
     */
    private Map<String, String> projectInfos = new LinkedHashMap<>();

    private ClueConfig configItemType;
    private ClueConfig configDecorationType;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private LinearLayout ll_container;//所有照片容器
    /**
     * Set by the permission callback in getButtonList and then pushed into every photo group by
     * setCanUpImg.
     */
    private boolean isCanUpImg = false;
    /**
     * Kept in step with the children of ll_container: both are cleared together and filled
     * together in initListData.
     */
    private List<ProjectInfoPicView> picViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_info;
    }

    @Override
    public String getPageId() {
        return "page_archives_info";
    }

    private void initparams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            siteId = bundle.getString("site_id");
            csr_customer_id = bundle.getString("csr_customer_id");
        }
    }

    @Override
    protected void initView(View view) {
        // Must run first because the click handler and both loaders read siteId and
        // csr_customer_id.
        initparams();

        ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        llItemContainer = (LinearLayout) view.findViewById(R.id.ll_item_container);
        rlInfoContainer = view.findViewById(R.id.rl_info_container);
        // Stays hidden until the first successful basic-info response makes it visible.
        rlInfoContainer.setVisibility(View.GONE);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateSiteStep1Activity.startActivity(mContext, siteId, null, "edit_info");
            }
        });
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);

        mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProjectBasicInfo();
                getPhotoList();
            }
        });
        // Both loads start after a 500 ms delay; the same pair of calls runs on every swipe
        // refresh.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getProjectBasicInfo();
                getPhotoList();
            }
        }, 500);

    }


    /**
     * 获取按钮权限
     */
    private void getButtonList() {
        // Asks for the "project_info" page buttons for this customer; the answer decides whether
        // editing and uploading are allowed.
        new PagePermButton(mContext, "project_info", csr_customer_id, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> bottonList) {
                for (PageButtonBean.ButtonListBean buttonListBean : bottonList) {
                    // Only "project_info_edit" changes state; "app_construction_map" matches but
                    // does nothing, and other identifiers are ignored. Without the edit button the
                    // flag keeps its earlier value, which is false at first.
                    switch (buttonListBean.getIdentifier()) {
                        case "project_info_edit":
                            ivEdit.setVisibility(View.VISIBLE);
                            isCanUpImg = true;
                            break;
                        case "app_construction_map":

                            break;
                    }
                }
                // Runs after the loop so every photo group receives the final flag value.
                setCanUpImg();
            }

            @Override
            public void buttonFailed(String msg) {
                setCanUpImg();
                ivEdit.setVisibility(View.GONE);
                isCanUpImg = false;
            }
        });
    }

    /**
     * 初始化档案信息（装修图片）
     */
    protected void getPhotoList() {
        // Avoids restarting the spinner when a swipe has already turned it on.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        params.put("project_id", "" + siteId);
        // Copies each request parameter into eventData, inherited from the base fragment.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }

        // Rx delivers onNext before onCompleted, so picViews is rebuilt before getButtonList
        // applies permissions. Fetching permissions earlier could apply them to an empty or
        // outdated list of views.
        GeneralServiceBiz.getInstance(mContext).getAttachmentList(params, new Observer<BaseResponse<DecorationFileBean>>() {
            @Override
            public void onCompleted() {
                getButtonList();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                getButtonList();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<DecorationFileBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Layout and list are cleared together so the fan-out methods never reach
                    // views that are no longer shown.
                    ll_container.removeAllViews();
                    picViews.clear();
                    List<DecorationFileBean.PhotoBean> list = response.getData().getPhoto();
                    initListData(list);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * 初始化所有档案（装修图片）
     *
     * @param list
     */
    private void initListData(List<DecorationFileBean.PhotoBean> list) {
        // One view per category in server order, each capped at 9 images and given this fragment
        // so its pickers report results here.
        for (DecorationFileBean.PhotoBean bean : list) {
            ProjectInfoPicView picView = new ProjectInfoPicView(mContext);
            picView.setData(bean, siteId, csr_customer_id);
            picView.setMaxImageNum(9);
            picView.setFragment(this);
            picViews.add(picView);
            ll_container.addView(picView);
        }
    }

    /**
     * 获取工地基本信息
     */
    protected void getProjectBasicInfo() {
        // Unlike getPhotoList, this turns the spinner on even when it is already showing.
        mSwipeRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("id", "" + siteId);
        GeneralServiceBiz.getInstance(mContext).getProjectInfo(params, new Observer<BaseResponse<ProjectInfoBean>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<ProjectInfoBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Posts the site name as an OnSiteNameEvent before building the rows.
                    EventBus.getDefault().post(new OnSiteNameEvent(response.getData().getName()));
                    rlInfoContainer.setVisibility(View.VISIBLE);
                    ProjectInfoBean projectInfo = response.getData();
                    projectInfos.put("内部编号：", projectInfo.getProject_no());
                    projectInfos.put("工地标题：", projectInfo.getName());
                    projectInfos.put("客户姓名：", projectInfo.getNickname());
                    String gender = "";
                    // 0 shows as unknown, 1 as male, and any other value as female.
                    if (projectInfo.getGender() == 0) {
                        gender = "未知";
                    } else if (projectInfo.getGender() == 1) {
                        gender = "男";
                    } else {
                        gender = "女";
                    }
                    projectInfos.put("性别：", gender);
                    projectInfos.put("手机号：", projectInfo.getPhone());
                    String province_city = "";
                    // When province and city names match, only the city is shown; otherwise both
                    // are joined by a space, for example "P C".
                    if (projectInfo.getProvince_name().equals(projectInfo.getCity_name())) {
                        province_city = projectInfo.getCity_name();
                    } else {
                        province_city = projectInfo.getProvince_name() + " " + projectInfo.getCity_name();
                    }
                    projectInfos.put("省市区：", province_city);
                    projectInfos.put("楼盘名称：", projectInfo.getBuild_name());
                    projectInfos.put("楼盘地址：", projectInfo.getAddress());
                    projectInfos.put("门牌号：", projectInfo.getHouse_number());
                    // Area appears only when positive, e.g. 120 becomes "120m²"; zero or negative
                    // leaves no new entry.
                    if (projectInfo.getArea() > 0) {
                        projectInfos.put("房屋面积：", projectInfo.getArea() + "m²");
                    }
                    // The layout row is skipped only when all four counts are zero; counts 3, 2,
                    // 1, 2 give "3室2厅1厨2卫".
                    if (!(projectInfo.getRoom() == 0 && projectInfo.getParlour() == 0 &&
                            projectInfo.getKitchen() == 0 && projectInfo.getToilet() == 0)) {
                        projectInfos.put("户型：", projectInfo.getRoom() + "室" +
                                projectInfo.getParlour() + "厅" + projectInfo.getKitchen() + "厨" +
                                projectInfo.getToilet() + "卫");
                    }

                    // Start and end dates are each formatted by DateUtils and joined with "～".
                    projectInfos.put("合同工期：", DateUtils.getFormat(projectInfo.getContract_start_date()) +
                            "～" + DateUtils.getFormat(projectInfo.getContract_end_date()));


                    // The site type and decoration mode entries are added only when their config
                    // is non-null. They show in this render only if the callback has run before
                    // the loop below; otherwise they appear on a later refresh because the map is
                    // kept.
                    ConfigUtils.getInstance().getConfigByColumn(mContext, "item_type",
                            new ICallBack() {
                                @Override
                                public void asyncConfig(ClueConfig clueConfig) {
                                    if (clueConfig != null) {
                                        configItemType = clueConfig;
                                        projectInfos.put("工地类型：", configItemType.getNameById(projectInfo.getItem_type()));
                                    }
                                }
                            });
                    ConfigUtils.getInstance().getConfigByColumn(mContext, "decoration_mode",
                            new ICallBack() {
                                @Override
                                public void asyncConfig(ClueConfig clueConfig) {
                                    if (clueConfig != null) {
                                        configDecorationType = clueConfig;
                                        projectInfos.put("装修方式：", configDecorationType.getNameById(projectInfo.getDecoration_mode()));
                                    }
                                }
                            });
                    // Rows are rebuilt from the whole map; a row is inflated for every entry but
                    // added only when its value is non-empty.
                    llItemContainer.removeAllViews();
                    for (Map.Entry<String, String> entry : projectInfos.entrySet()) {
                        View infoItem = LayoutInflater.from(mContext).inflate(R.layout.item_header_project_info, null);
                        WJProjectInfoItemView wjProjectInfoItemView = (WJProjectInfoItemView) infoItem.findViewById(R.id.wj_project_info);
                        wjProjectInfoItemView.setTitleText(entry.getKey());
                        wjProjectInfoItemView.setContentText(entry.getValue());
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            llItemContainer.addView(infoItem);
                        }
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every photo group gets every result; each passes it to its grid together with its own
        // group type.
        for (ProjectInfoPicView picView : picViews) {
            picView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the two @Subscribe methods get events only
        // between these calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPhotoDelete(DeletePhotoEvent event) {
        // A delete event goes to all groups; each grid removes the photo matching the event's id.
        for (ProjectInfoPicView picView : picViews) {
            picView.onPhotoDelete(event);
        }
    }

    /**
     * Only views already in picViews are updated; views built later get the flag when
     * getButtonList next calls this.
     */
    public void setCanUpImg() {
        for (ProjectInfoPicView picView : picViews) {
            picView.setCanUpImg(isCanUpImg);
        }
    }

    public void setMaxImageNum(int num) {
        // Overrides the cap of 9 set in initListData for every current group.
        for (ProjectInfoPicView picView : picViews) {
            picView.setMaxImageNum(num);
        }
    }

    @Subscribe
    public void onUpdateProjectInfo(OnUpdateListEvent event) {
        // Only type 0 reloads the basic info; the photo groups are not reloaded here.
        if (event.getType() == 0) {
            getProjectBasicInfo();
        }
    }
}
