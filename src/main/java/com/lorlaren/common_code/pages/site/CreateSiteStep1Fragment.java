/*
 * Runs the site basic-information form, which either creates a new site as the first step of
 * creation or edits an existing site's basic information. The mode comes from the site_id
 * argument: empty or zero means create, a positive number means edit. initView reads the arguments
 * and wires the widgets. It then pre-fills the form from a passed customer, loads the stored
 * project from the server, or leaves the form blank. Choices made on other screens come back
 * through EventBus events and onActivityResult and land in shared fields such as coordinates,
 * building id, dates and room counts. createProject validates those fields and the row texts, then
 * sends a save or edit request and, on success, finishes or opens step 2.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.City;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.SelectCustomerBean;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnContractDateEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnTextWatcherListener;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.callback.SelectCustomerEvent;
import com.lorlaren.common_code.callback.SelectMapSiteEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.crm.client.clue.BindCustomerActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectMapPointActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.HouseTypeDialogFragment;
import com.lorlaren.common_code.widget.SwicthButton;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.lorlaren.common_code.widget.form_clue.FormClueSelectTagView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 项目---地点 基础信息
 * 创建项目为步骤1 二次编辑为整个项目的编辑
 */
public class CreateSiteStep1Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag; used when parsing the sign radius text fails inside the radius listener.
     */
    public static String TAG = CreateSiteStep1Fragment.class.getSimpleName();

    /**
     * Baseline bean last passed to setProjectData, built either from a passed customer or from the
     * server response. needAlertDialgEidt and needAlertDialgCustomer compare the form against it.
     * Its customer id decides whether the bind/unbind text unbinds or opens binding. It stays null
     * in a blank create form.
     */
    private ProjectInfoBean projectInfoBean;
    private WJEditRowView wjProjectTitle, wjOwnerName, wjMobilePhone, wjBuildingName, wjBuildingAddress, wjHouseNumber, wjHouseArea, wjHouseType; // 工地标题、业主姓名、手机号、楼盘、楼盘地址、门牌号、面积、房屋类型
    private WJEditRowView wjSignRadius, wjContractStartDate, wjContractEndDate, wj_show_contract_date, wjProjectNum; // 打卡范围、合同开始时间、合同结束时间、合同时间、工地编号
    private ImageView ivLinkCustomer;
    private TextView tvLinkCustomerInfo, tvBindAndUnbind, tvChangeBind; // 已绑定用户name phone、解绑定、更换绑定
    private LinearLayout llCustomer; // 添加客户
    private View llStep; // 步骤条
    private View viewDivider; // 分割线
    private WJBlueButton wjNextStep;
    private FormClueSelectTagView formProjectType; // 工地类型
    private FormClueSelectTagView formDecorationMode; // 装修方式
    private AddImageGridLastButton aglb; // 工地封面
    private SwicthButton sbPlanConstraint; // 计划工期约束（开关按钮）
    /**
     * Request body for createProject, created once in initParam. Because it is a field, keys put
     * on an earlier submit attempt are still in it on the next attempt. getProjectInfoData and
     * customerModify build their own local instances instead.
     */
    private RequestParams params;
    private RadioGroup rgContanier;
    private RadioButton rb_1, rb_2;
    /**
     * cover holds the cover image path, item_type and decoration_mode hold selected config ids as
     * text, and the two dates hold raw values sent on edit. setProjectData seeds them.
     * createProject re-reads cover, item_type and decoration_mode from the widgets before
     * validating.
     */
    private String cover, item_type, decoration_mode, contractStartDate, contractEndDate;
    /**
     * Id of a customer chosen through SelectCustomerEvent; sent as clue_id only when non-empty.
     */
    private String clue_id;
    /**
     * Set from the loaded bean or a BuildingSelectEvent and sent as build_id, turned into text by
     * appending to an empty string.
     */
    private String building_id;
    private String building_name;
    /**
     * projectId comes from the site_id argument: empty or "0" means create, a positive number
     * means edit. Every mode check parses it with Integer.parseInt, so when present it must be
     * numeric text. pageType picks which change check onBackPressed runs and is compared with
     * equals, so the argument is expected to be present.
     */
    private String projectId, pageType;
    /**
     * Values 1 and 2 correspond to rb_1 and rb_2; createProject refuses to submit while this is 0.
     */
    private int gender = 0; // 0未选择
    /**
     * House layout counts, shown as e.g. 3室2厅1厨2卫 and sent as room, parlour, toilet and kitchen.
     * They come from the loaded bean or the house-type dialog and stay 0 until then.
     */
    private int room, hall, toilet, kitchen;

    /**
     * Coordinates of the chosen building; the map screen opens centred on them when the address
     * row is tapped.
     */
    private double buildingLatitude, buildingLongitude; // 楼盘的经纬度
    /**
     * Coordinates submitted for the site. A map pick overwrites them. A building pick copies the
     * building coordinates only while either value is still 0.
     */
    private double latitude, longitude; // 创建地点时 map 获取的经纬度
    /**
     * Generated title used on create: building name, house number and owner name joined by single
     * spaces, e.g. "Garden 5-301 Wang". It is rebuilt when the owner name or house number text
     * changes, not when the building changes.
     */
    private String siteName;
    /**
     * Analytics map; createProject copies every request parameter into it after starting the
     * request.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    /**
     * Config lists for site type and decoration mode, filled asynchronously in initView.
     * setProjectData can preselect an entry only if the matching list has already arrived.
     */
    private ClueConfig itemType, decorationType;
    /**
     * Customer passed as JSON in the customer_info argument or returned from BindCustomerActivity.
     * In create mode it pre-fills the form and supplies csr_customer_id. In edit mode a returned
     * customer is bound through customerModify after confirmation.
     */
    private CustomerInfo customerInfo;
    /**
     * Site status from GetSiteStatus, loaded only in edit mode. It supplies csr_customer_id for
     * the edit request and for EditContractDateActivity. Tapping the contract-date row does
     * nothing while it is still null.
     */
    private ProjectBase projectBase;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_site_step_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below keep
        // receiving building, map, customer, contract-date and photo events until the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the launch arguments. Without a bundle, projectId stays null, which every mode check
     * treats as create mode. It also creates the shared request parameters.
     */
    private void initParam() {
        Bundle buldle = getArguments();
        if (buldle != null) {
            projectId = buldle.getString("site_id");
            pageType = buldle.getString("pageType");
            String strCustomerInfo = buldle.getString("customer_info");
            if (strCustomerInfo != null) {
                customerInfo = JsonConverter.parseObjectFromJsonString(strCustomerInfo, CustomerInfo.class);
            }
        }
        params = new RequestParams();
    }

    private void initHeadView(View view) {
        HeadView headView = view.findViewById(R.id.head_view);
        // The title shows editing for any non-empty id other than 0, and creating otherwise.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0) {
            headView.setTitle("编辑基本信息");
        } else {
            headView.setTitle("创建工地");
        }

        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // In create mode without a passed customer, the blank-form check decides whether
                // to warn; with a customer, the form is compared against the customer pre-fill. In
                // edit mode the form is compared against the loaded project. When nothing changed,
                // onBackPressed runs its own pageType-based check, and the activity finishes only
                // if that also returns true.
                if (TextUtils.isEmpty(projectId) || Integer.parseInt(projectId) == 0) {
                    if (customerInfo == null) {
                        if (needAlertDailog()) {
                            BackDialogUtil.alertDialog(getActivity());
                        } else {
                            if (onBackPressed()) {
                                getActivity().finish();
                            }
                        }
                    } else {
                        if (needAlertDialgCustomer()) {
                            BackDialogUtil.alertDialog(getActivity());
                        } else {
                            if (onBackPressed()) {
                                getActivity().finish();
                            }
                        }
                    }

                } else { // 地点 From 基础信息
                    if (needAlertDialgEidt()) {
                        BackDialogUtil.alertDialog(getActivity());
                    } else {
                        if (onBackPressed()) {
                            getActivity().finish();
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void initView(View view) {
        // initParam must run first, because the head title and every visibility branch below read
        // projectId and customerInfo.
        initParam();
        initHeadView(view);
        llStep = view.findViewById(R.id.ll_step);
        viewDivider = view.findViewById(R.id.view_divider);
        llCustomer = view.findViewById(R.id.ll_customer);
        ivLinkCustomer = view.findViewById(R.id.iv_link_customer);
        tvLinkCustomerInfo = view.findViewById(R.id.tv_link_customer_info);
        tvBindAndUnbind = view.findViewById(R.id.tv_bind_and_unbind);
        tvChangeBind = view.findViewById(R.id.tv_change_bind);
        wjNextStep = view.findViewById(R.id.wj_next_step);
        wjProjectTitle = view.findViewById(R.id.wj_project_title); // 工地标题
        wjOwnerName = view.findViewById(R.id.wj_owner_name); // 业主姓名
        rgContanier = view.findViewById(R.id.rg_contanier);
        rb_1 = view.findViewById(R.id.rb_1);
        rb_2 = view.findViewById(R.id.rb_2);
        wjMobilePhone = view.findViewById(R.id.wj_mobile_phone); // 手机号
        wjProjectNum = view.findViewById(R.id.wj_project_num); // 工地编号
        wjBuildingName = view.findViewById(R.id.wj_building_name);
        wjBuildingAddress = view.findViewById(R.id.wj_building_address);
        wjHouseNumber = view.findViewById(R.id.wj_house_number);
        wjHouseArea = view.findViewById(R.id.wj_house_area);
        wjHouseType = view.findViewById(R.id.wj_house_type); // 房屋类型
        wjSignRadius = view.findViewById(R.id.wj_sign_radius); // 打卡范围
        wjContractStartDate = view.findViewById(R.id.wj_contract_start_date); // 合同开始时间
        wjContractEndDate = view.findViewById(R.id.wj_contract_end_date); // 合同结束时间
        wj_show_contract_date = view.findViewById(R.id.wj_show_contract_date); // 合同时间一体显示框
        formProjectType = view.findViewById(R.id.form_project_type); // 工地类型
        formDecorationMode = view.findViewById(R.id.form_decoration_mode); // 装修方式
        sbPlanConstraint = view.findViewById(R.id.sb_plan_constraint);
        // The switch starts off. Its listener keeps switchButtonState, which createProject sends
        // as check_contract_date 1 or 0.
        sbPlanConstraint.setSwitchButtonState(false);
        sbPlanConstraint.setOnChangeStateListener(new SwicthButton.OnChangeStateListener() {
            @Override
            public void change(Boolean swicthButtonState) {
                switchButtonState = swicthButtonState;
            }
        });
        aglb = view.findViewById(R.id.aglb);
        ViewGroup.LayoutParams layoutParams = aglb.getLayoutParams();
        int dp35 = DensityUtil.dp2px(mContext, 35);
        // The cover cell is a third of the screen width plus 35dp. For example, a 1080px screen at
        // density 3 gives (1080 + 105) / 3 = 395px.
        layoutParams.width = (AppUtils.getScreenWidth(mContext) + dp35) / 3;
        aglb.setLayoutParams(layoutParams);
        aglb.setMaximage(1); // 工地封面最多一张
        // Default radius is 50. needAlertDailog treats any other text as a change, and
        // setProjectData falls back to 50 when the stored radius is 0.
        wjSignRadius.setEtInfoContent("50");
        // The title row is hidden unless projectId is positive; the mode branches below set it
        // again.
        if (TextUtils.isEmpty(projectId) || Integer.parseInt(projectId) <= 0) {
            wjProjectTitle.setVisibility(View.GONE);
        } else {
            wjProjectTitle.setVisibility(View.VISIBLE);
        }

        rgContanier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps gender and the two check icons in step with the checked button;
                // setProjectData repeats the icon swap when it checks a button itself.
                if (checkedId == R.id.rb_1) {
                    gender = 1;
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                } else if (checkedId == R.id.rb_2) {
                    gender = 2;
                    rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
                    rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected), null, null, null);
                }
            }
        });

        formProjectType.setTitle("工地类型");
        formProjectType.setMustInput(true);
        // Options load asynchronously. The callback stores the config so setProjectData can map a
        // stored type id back to a list index.
        ConfigUtils.getInstance().getConfigByColumn(mContext, "item_type", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configs) {
                if (configs != null) {
                    itemType = configs;
                    formProjectType.setData(itemType.getItems()); // 工地类型
                }
            }
        });

        // Decoration mode is optional: createProject sends whatever decoration_mode holds without
        // validating it.
        formDecorationMode.setTitle("装修方式");
        formDecorationMode.setMustInput(false);
        ConfigUtils.getInstance().getConfigByColumn(mContext, "decoration_mode", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig configs) {
                if (configs != null) {
                    decorationType = configs;
                    formDecorationMode.setData(decorationType.getItems()); // 装修方式
                }
            }
        });

        // Numeric keyboards; the radius text is later parsed with Integer.parseInt in its listener
        // and in createProject.
        wjHouseArea.setInputType(InputType.TYPE_CLASS_NUMBER);
        wjSignRadius.setInputType(InputType.TYPE_CLASS_NUMBER);
        wjMobilePhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        addListener();

        // There are three layouts. Create with a passed customer is pre-filled and hides the
        // customer bar. Create without one starts blank, and button permission controls the
        // customer bar. Edit with a positive id shows the title, project number and combined
        // contract-date row, and loads data from the server. Create mode uses separate start and
        // end date rows with the step bar and 下一步; edit mode uses 保存.
        if (TextUtils.isEmpty(projectId) || Integer.parseInt(projectId) == 0) {
            if (customerInfo != null) { // 带客户信息创建地点
                wjProjectTitle.setVisibility(View.GONE);
                setNewData(customerInfo);
                llStep.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                wjNextStep.setText("下一步");
                llCustomer.setVisibility(View.GONE);

                wjProjectNum.setVisibility(View.GONE);
                wj_show_contract_date.setVisibility(View.GONE);
                wjContractStartDate.setVisibility(View.VISIBLE);
                wjContractEndDate.setVisibility(View.VISIBLE);
            } else {

                wjProjectTitle.setVisibility(View.GONE);
                llStep.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                wjNextStep.setText("下一步");
                getButtonList();

                wjProjectNum.setVisibility(View.GONE);
                wj_show_contract_date.setVisibility(View.GONE);
                wjContractStartDate.setVisibility(View.VISIBLE);
                wjContractEndDate.setVisibility(View.VISIBLE);
            }
        } else {
            if (Integer.parseInt(projectId) > 0) { // 编辑

                wjProjectTitle.setVisibility(View.VISIBLE);
                llStep.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                wj_show_contract_date.setVisibility(View.VISIBLE); // 显示合同时间框
                wjContractStartDate.setVisibility(View.GONE);
                wjContractEndDate.setVisibility(View.GONE);
                wjNextStep.setText("保存");
                getButtonList();
                // Loads the stored project. setProjectData then fills every field and sets the
                // baseline that needAlertDialgEidt compares against.
                getProjectInfoData(); // 加载所有数据
                wjProjectNum.setVisibility(View.VISIBLE);
                // The help icon on the project-number row opens a one-button info dialog; both
                // button callbacks are empty, so the dialog just closes.
                wjProjectNum.setNameRightIcon(R.mipmap.ic_question, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent("如果您的内部系统已与我们对接，显示的是您内部系统的项目编号，如果未对接，则不会显示内容。")
                                .setRightBtnStr("关闭")
                                .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }

                                    @Override
                                    public void onRightButtonClickListener() {

                                    }
                                });
                    }
                });
            }
        }

        wjOwnerName.setOnTextWatcherListener(new OnTextWatcherListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the generated title from the three row texts; the house-number listener
                // below uses the same formula.
                siteName = wjBuildingName.getInfoContent() + " " + wjHouseNumber.getInfoContent() + " " + wjOwnerName.getInfoContent();
            }
        });

        wjHouseNumber.setOnTextWatcherListener(new OnTextWatcherListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                siteName = wjBuildingName.getInfoContent() + " " + wjHouseNumber.getInfoContent() + " " + wjOwnerName.getInfoContent();
            }
        });


        // Both 下一步 and 保存 run createProject, which chooses edit or create from projectId.
        wjNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createProject();
            }
        });

        wjSignRadius.setOnTextWatcherListener(new OnTextWatcherListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit the system config is fetched, and the radius is capped at
                // routine_inspect_maximum when that maximum is non-zero. With a maximum of 500,
                // typing 800 resets the text to 500 and shows a toast. Writing 500 back fires this
                // listener again, but 500 is not greater than 500, so nothing more happens. Empty
                // or non-numeric text fails parseInt and is only logged.
                ConfigUtils.getInstance().getConfigByColumn(mContext, "system_config", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig configs) {
                        if (configs != null && configs.getDict() != null) {
                            try {
                                int radius = Integer.parseInt(wjSignRadius.getInfoContent());
                                int maximum = configs.getDict().getRoutine_inspect_maximum();
                                if (maximum != 0 && radius > maximum) {
                                    wjSignRadius.setEtInfoContent(maximum + "");
                                    ToastView.showAutoDismiss(mContext, "最大距离不能超过" + maximum);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }
                });
            }
        });

        // Only when an id is present: fetches the site status into projectBase, which the
        // contract-date row and the edit request need.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) != 0) // 判断地点状态
            new GetSiteStatus(mContext, projectId + "", new GetSiteStatus.SiteStatusListener() {
                @Override
                public void siteStatus(ProjectBase data) {
                    projectBase = data;
                }
            });
    }

    /**
     * 获取页面按钮权限列表
     */
    private void getButtonList() {
        // Create-page permissions. The construction_bind_clue button shows the customer bar only
        // in create mode without a passed customer, and hides it in edit mode. A failed lookup
        // hides the bar. If the list lacks that identifier, the bar's visibility is left
        // unchanged.
        new PagePermButton(mContext, "app_construction_create", "", "1", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                for (PageButtonBean.ButtonListBean bean : list) {
                    switch (bean.getIdentifier()) {
                        case "construction_bind_clue":
                            if ((TextUtils.isEmpty(projectId) || Integer.parseInt(projectId) == 0) && customerInfo == null) {
                                llCustomer.setVisibility(View.VISIBLE);
                            } else if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0) { // 编辑  查看编辑按钮权限（按钮权限只控制按钮展示）
                                llCustomer.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String error) {
                llCustomer.setVisibility(View.GONE);
            }
        });

        // Edit-page permissions. app_update_contract_button grants isEditContractDate, shows the
        // row arrow and darkens the text. A failed lookup clears the flag, hides the arrow and
        // greys the text.
        new PagePermButton(mContext, "app_project_update_page", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                for (PageButtonBean.ButtonListBean bean : list) {
                    switch (bean.getIdentifier()) {
                        case "app_update_contract_button":
                            isEditContractDate = true;
                            wj_show_contract_date.setRightArrowIsVisible(true);
                            wj_show_contract_date.setEtInfoTextColor(Color.parseColor("#333333"));
                            break;
                    }
                }
            }

            @Override
            public void buttonFailed(String error) {
                isEditContractDate = false;
                wj_show_contract_date.setRightArrowIsVisible(false); // 没有权限隐藏箭头
                wj_show_contract_date.setEtInfoTextColor(Color.parseColor("#999999"));
            }
        });
    }

    /**
     * One handler, onClick, serves all these views and dispatches on view id.
     */
    private void addListener() {
        wjBuildingName.setOnClickListener(this);
        wjHouseType.setOnClickListener(this);
        wjContractStartDate.setOnClickListener(this);
        wj_show_contract_date.setOnClickListener(this);
        wjContractEndDate.setOnClickListener(this);
        wjBuildingAddress.setOnClickListener(this);
        llCustomer.setOnClickListener(this);
        tvBindAndUnbind.setOnClickListener(this);
        tvChangeBind.setOnClickListener(this);
    }

    /**
     * 获取项目详情
     */
    private void getProjectInfoData() {
        // The loading dialog is closed by onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
        RequestParams params = new RequestParams();
        params.put("id", projectId + "");
        GeneralServiceBiz.getInstance(mContext).getProjectInfo(params, new Observer<BaseResponse<ProjectInfoBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<ProjectInfoBean> response) {
                // Only an OK response fills the form. The room counts are copied into the fields
                // first, so the house-type dialog opens at the stored values. RELOGIN shows the
                // message and calls LoginActivity.startActivityForceExit; other codes only show
                // the message.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    room = response.getData().getRoom();
                    hall = response.getData().getParlour();
                    toilet = response.getData().getToilet();
                    kitchen = response.getData().getKitchen();
                    setProjectData(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                }
            }
        });
    }

    /**
     * Turns a passed customer into a ProjectInfoBean so the form can be pre-filled through
     * setProjectData, the same way as a loaded project. Building location fields are copied only
     * when build_info is present. The resulting bean becomes the baseline for
     * needAlertDialgCustomer. A null customer is ignored.
     */
    private void setNewData(CustomerInfo customerInfo) {
        if (customerInfo != null) {
            ProjectInfoBean projectInfoBean = new ProjectInfoBean();
            projectInfoBean.setNickname(customerInfo.getName());
            projectInfoBean.setGender(customerInfo.getGender());
            projectInfoBean.setPhone(customerInfo.getPhone());
            projectInfoBean.setBuild_id(customerInfo.getBuild_id());
            projectInfoBean.setBuild_name(customerInfo.getBuild_name());
            projectInfoBean.setHouse_number(customerInfo.getHouse_number());
            projectInfoBean.setArea(customerInfo.getHouse_area());
            projectInfoBean.setToilet(customerInfo.getHouse_toilet_num());
            projectInfoBean.setKitchen(customerInfo.getHouse_kitchen_num());
            projectInfoBean.setParlour(customerInfo.getHouse_parlour_num());
            projectInfoBean.setRoom(customerInfo.getHouse_room_num());
            if (customerInfo.getBuild_info() != null) {
                projectInfoBean.setLongitude(customerInfo.getBuild_info().getLongitude());
                projectInfoBean.setLatitude(customerInfo.getBuild_info().getLatitude());
                projectInfoBean.setCity_id(customerInfo.getBuild_info().getCity_id());
                projectInfoBean.setCity_name(customerInfo.getBuild_info().getCity_name());
                projectInfoBean.setProvince_name(customerInfo.getBuild_info().getProvince_name());
                projectInfoBean.setProvince_id(customerInfo.getBuild_info().getProvince_id());
                projectInfoBean.setAddress(customerInfo.getBuild_info().getAddress());
            }
            room = projectInfoBean.getRoom();
            hall = projectInfoBean.getParlour();
            toilet = projectInfoBean.getToilet();
            kitchen = projectInfoBean.getKitchen();
            setProjectData(projectInfoBean);
        }
    }

    /**
     * Fills every widget and shared field from one bean and keeps that bean as the change
     * baseline. Site and building coordinates both come from the same latitude and longitude, so
     * they are equal until the user picks a building or a map point.
     */
    private void setProjectData(ProjectInfoBean projectInfoBean) {
        this.projectInfoBean = projectInfoBean;
        cover = projectInfoBean.getCover();
        gender = projectInfoBean.getGender();
        // Stored ids become text; for example, a 0 id gives "0" and 7 gives "7".
        item_type = StringByInt(projectInfoBean.getItem_type());
        decoration_mode = StringByInt(projectInfoBean.getDecoration_mode());
        building_id = projectInfoBean.getBuild_id() + "";
        building_name = projectInfoBean.getBuild_name();
        latitude = projectInfoBean.getLatitude(); // 工地经纬度
        longitude = projectInfoBean.getLongitude();
        buildingLatitude = projectInfoBean.getLatitude(); // 楼盘地址
        buildingLongitude = projectInfoBean.getLongitude(); // 楼盘地址
        wjProjectTitle.setEtInfoContent(projectInfoBean.getName());
        wjOwnerName.setEtInfoContent(projectInfoBean.getNickname());
        // Only 1 and 2 check a radio button. Any other value leaves both unchecked, and gender
        // keeps that value.
        if (projectInfoBean.getGender() == 1) {
            rb_1.setChecked(true);
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected), null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
        } else if (projectInfoBean.getGender() == 2) {
            rb_2.setChecked(true);
            rb_1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_unselected), null, null, null);
            rb_2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_selected), null, null, null);
        }

        wjMobilePhone.setEtInfoContent(projectInfoBean.getPhone());
        // 无 is shown when there is no project number; createProject does not send the row while it
        // reads 无.
        if (!TextUtils.isEmpty(projectInfoBean.getProject_no())) {
            wjProjectNum.setEtInfoContent(projectInfoBean.getProject_no());
        } else {
            wjProjectNum.setEtInfoContent("无");
        }

        wjBuildingName.setEtInfoContent(projectInfoBean.getBuild_name());
        wjBuildingAddress.setEtInfoContent(projectInfoBean.getAddress());
        wjHouseNumber.setEtInfoContent(projectInfoBean.getHouse_number());
        // A zero area shows as empty text, and a zero radius shows as the default 50.
        wjHouseArea.setEtInfoContent(projectInfoBean.getArea() == 0 ? "" : projectInfoBean.getArea() + "");
        wjSignRadius.setEtInfoContent(projectInfoBean.getSign_radius() == 0 ? "50" : projectInfoBean.getSign_radius() + "");
        // If all four counts are 0, the row stays empty. Otherwise room 3, parlour 2, kitchen 1,
        // toilet 2 shows as 3室2厅1厨2卫, in the order room, hall, kitchen, toilet.
        if (projectInfoBean.getRoom() == 0 && projectInfoBean.getParlour() == 0 && projectInfoBean.getKitchen() == 0 && projectInfoBean.getToilet() == 0) {
            wjHouseType.setEtInfoContent("");
        } else {
            wjHouseType.setEtInfoContent(projectInfoBean.getRoom() +
                    "室" + projectInfoBean.getParlour() + "厅" +
                    projectInfoBean.getKitchen() + "厨" +
                    projectInfoBean.getToilet() + "卫");
        }

        // Raw dates are kept for the edit request; the rows show DateUtils.getFormat of them.
        contractStartDate = projectInfoBean.getContract_start_date();
        contractEndDate = projectInfoBean.getContract_end_date();
        wjContractStartDate.setEtInfoContent(DateUtils.getFormat(projectInfoBean.getContract_start_date()));
        wjContractEndDate.setEtInfoContent(DateUtils.getFormat(projectInfoBean.getContract_end_date()));

        // The combined row is empty only when both dates are empty; otherwise it shows the start,
        // 至, then the end.
        if (TextUtils.isEmpty(projectInfoBean.getContract_start_date()) && TextUtils.isEmpty(projectInfoBean.getContract_end_date())) {
            wj_show_contract_date.setEtInfoContent("");
        } else {
            wj_show_contract_date.setEtInfoContent(DateUtils.getFormat(projectInfoBean.getContract_start_date()) + " 至 " + DateUtils.getFormat(projectInfoBean.getContract_end_date()));
        }

        // Finds the list index whose id matches the stored type and preselects it. Nothing is
        // preselected if the config has not arrived yet or no id matches.
        if (itemType != null && itemType.getItems() != null) {
            for (int i = 0; i < itemType.getItems().size(); i++) {
                if (projectInfoBean.getItem_type() == itemType.getItems().get(i).getId()) {
                    ArrayList<Integer> mSelectStrings = new ArrayList<>();
                    mSelectStrings.add(i);
                    formProjectType.setProjectContent(itemType.getItems(), mSelectStrings); // 工地类型
                }
            }
        }
        if (decorationType != null && decorationType.getItems() != null) {
            for (int i = 0; i < decorationType.getItems().size(); i++) {
                if (projectInfoBean.getDecoration_mode() == decorationType.getItems().get(i).getId()) {
                    ArrayList<Integer> mSelectStrings = new ArrayList<>();
                    mSelectStrings.add(i);
                    formDecorationMode.setProjectContent(decorationType.getItems(), mSelectStrings); // 装修方式
                }
            }
        }

        // The cover list holds the stored URL, or nothing when the cover is empty.
        List<String> netUrlData = new ArrayList<>();
        if (!TextUtils.isEmpty(projectInfoBean.getCover())) {
            netUrlData.add(projectInfoBean.getCover());
        }
        aglb.setNetImageUrl(netUrlData);

        // check_contract_date 1 turns the constraint switch on; any other value leaves it off.
        switchButtonState = projectInfoBean.getCheck_contract_date() == 1 ? true : false;
        sbPlanConstraint.setSwitchButtonState(projectInfoBean.getCheck_contract_date() == 1 ? true : false);
    }

    /**
     * Building chosen in BuildingListActivity. Updates the building id, name, building
     * coordinates, and the name and address rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(BuildingSelectEvent event) {
        if (event != null) {
            BuildingBean buildingBean = event.getBuildingBean();
            building_id = buildingBean.getBuilding_id() + "";
            building_name = buildingBean.getName();
            buildingLatitude = buildingBean.getLatitude(); // 楼盘地址
            buildingLongitude = buildingBean.getLongitude(); // 楼盘地址
            wjBuildingName.setEtInfoContent(buildingBean.getName());
            wjBuildingAddress.setEtInfoContent(buildingBean.getAddress());

            // Site coordinates follow the building only while one of them is still 0, so a point
            // already picked on the map or loaded from the server is kept. For example, a new form
            // at (0, 0) takes the building's coordinates, while an edited site with stored
            // coordinates keeps its own.
            if (longitude == 0 || latitude == 0) {
                latitude = buildingLatitude;
                longitude = buildingLongitude;
            }
        }
    }

    /**
     * Map-point result: sets the submitted site coordinates and the address text, but not the
     * building coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectMapSite(SelectMapSiteEvent event) {
        if (event != null) {
            longitude = event.getLon();
            latitude = event.getLat();
            wjBuildingAddress.setEtInfoContent(event.getAddress());
        }
    }

    /**
     * Customer chosen on another screen; fills the name, phone and clue_id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectCustomerEvent(SelectCustomerEvent event) {
        if (event != null) {
            setCustomerInfo(event.getCustomerBean());
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Stores the new raw dates
     * for the edit request and refreshes the combined row with the same formatting as
     * setProjectData.
     */
    @Subscribe
    public void onEventContractDate(OnContractDateEvent event) {
        if (event != null && event != null) {
            contractStartDate = event.getContract_start_date();
            contractEndDate = event.getContract_end_date();
            if (TextUtils.isEmpty(event.getContract_start_date()) && TextUtils.isEmpty(event.getContract_end_date())) {
                wj_show_contract_date.setEtInfoContent("");
            } else {
                wj_show_contract_date.setEtInfoContent(DateUtils.getFormat(event.getContract_start_date()) + " 至 " + DateUtils.getFormat(event.getContract_end_date()));
            }
        }
    }

    /**
     * Changes only clue_id, phone and name; gender and building fields keep their values.
     */
    private void setCustomerInfo(SelectCustomerBean customerBean) {
        clue_id = customerBean.getId() + "";
        wjMobilePhone.setEtInfoContent(customerBean.getPhone());
        wjOwnerName.setEtInfoContent(customerBean.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.SELECT_CITY_REQUEST && data != null) {
            String strCity = data.getStringExtra("city");
            City city = JsonConverter.parseObjectFromJsonString(strCity, City.class);
        } else if (requestCode == BindCustomerActivity.REQUEST_CODE_BIND) { // 绑定客户
            // Binding result. In create mode the returned customer replaces the form contents via
            // setNewData. In edit mode the user confirms first, and then customerModify binds the
            // customer to the project on the server.
            if (data != null) {
                String strCustomerInfo = data.getStringExtra("customer_info");
                customerInfo = JsonConverter.parseObjectFromJsonString(strCustomerInfo, CustomerInfo.class);
                if (customerInfo != null) {
                    if (TextUtils.isEmpty(projectId) || Integer.parseInt(projectId) <= 0) {
                        setNewData(customerInfo);
                    } else {
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent("确定要绑定该客户吗?")
                                .setLeftBtnStr("取消")
                                .setRightBtnStr("确定")
                                .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }

                                    @Override
                                    public void onRightButtonClickListener() {
                                        customerModify(customerInfo);
                                    }
                                });
                    }
                }
            }
        } else if (requestCode == BindCustomerActivity.REQUEST_CODE_CHANGE) { // 更换客户

        } else {
            // Any other request code is forwarded to the cover grid.
            aglb.setActivityResult(requestCode, resultCode, data);
        }

    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // The photo path arrives through an event rather than onActivityResult and goes into the
        // cover grid; createProject reads it back through getFilePathUrl.
        aglb.setPhoto(event.getSrcPath());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wj_building_name) { // 小区点击
            BuildingListActivity.startActivityForResult(getActivity());
        } else if (id == R.id.wj_house_type) {
            showSelectHouseTypeDialog(); // 选择弹窗
        } else if (id == R.id.wj_contract_start_date) {
            // Picking a start date clears the end date when the end now falls before it. A
            // positive compareTwoDay(end, start) is treated that way here and in the end-date
            // handler.
            WJDateDialogSimple dialogStart = new WJDateDialogSimple(mContext);
            dialogStart.show(false, new WJDateDialogSimple.WJOnDateCheck() {

                @Override
                public void onSelectItem(String value) {
                    wjContractStartDate.setEtInfoContent(value);
                    contractStartDate = value;
                    if (DateTimeUtils.compareTwoDay(wjContractEndDate.getInfoContent(), wjContractStartDate.getInfoContent()) > 0) {
                        wjContractEndDate.setEtInfoContent("");
                        contractEndDate = "";
                    }
                }
            });
        } else if (id == R.id.wj_contract_end_date) {
            WJDateDialogSimple dialogEnd = new WJDateDialogSimple(mContext);
            dialogEnd.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                @Override
                public void onSelectItem(String value) {
                    // Rejects an end earlier than the start and keeps the previous end date,
                    // showing a toast instead.
                    if (DateTimeUtils.compareTwoDay(value, wjContractStartDate.getInfoContent()) > 0) {
                        ToastView.showAutoDismiss(mContext, "结束时间不能小于开始时间");
                        return;
                    }
                    wjContractEndDate.setEtInfoContent(value);
                    contractEndDate = value;
                }
            });
        } else if (id == R.id.wj_building_address) {
            // The map opens centred on the building coordinates; the chosen point comes back
            // through SelectMapSiteEvent.
            SelectMapPointActivity.startActivity(mContext, buildingLatitude, buildingLongitude, "");
        } else if (id == R.id.ll_customer) {
            BindCustomerActivity.startActivityForResult(getActivity(), BindCustomerActivity.REQUEST_CODE_BIND);
        } else if (id == R.id.tv_change_bind) {
            BindCustomerActivity.startActivityForResult(getActivity(), BindCustomerActivity.REQUEST_CODE_CHANGE);
        } else if (id == R.id.tv_bind_and_unbind) {
            // Reads the customer id of the loaded project, so projectInfoBean must already be set.
            // A positive id offers unbinding through customerModify(null). Otherwise binding
            // opens, and its result arrives in onActivityResult.
            if (!TextUtils.isEmpty(projectInfoBean.getCustomer_id()) && Integer.parseInt(projectInfoBean.getCustomer_id()) > 0) {
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent("确定要解绑该客户吗?")
                        .setLeftBtnStr("取消")
                        .setRightBtnStr("确定")
                        .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {

                            }

                            @Override
                            public void onRightButtonClickListener() {
                                customerModify(null);
                            }
                        });

            } else {
                BindCustomerActivity.startActivityForResult(getActivity(), BindCustomerActivity.REQUEST_CODE_BIND);
            }
        } else if (id == R.id.wj_show_contract_date) {
            // Needs both the permission from getButtonList and the site status from GetSiteStatus;
            // without projectBase the tap is ignored. New dates come back through
            // OnContractDateEvent.
            if (isEditContractDate) {
                if (projectBase == null) {
                    return;
                }
                EditContractDateActivity.startActivity(mContext, projectId, projectBase.getCsr_customer_id(), DateUtils.getFormat(contractStartDate), DateUtils.getFormat(contractEndDate));
            } else {
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent("您没有相关权限，无法修改?")
                        .setRightBtnStr("知道了")
                        .setRightBtnColor(Color.parseColor("#5296F4"))
                        .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {

                            }

                            @Override
                            public void onRightButtonClickListener() {

                            }
                        });
            }
        }
    }

    private void showSelectHouseTypeDialog() {
        HouseTypeDialogFragment dialogFragment = new HouseTypeDialogFragment();
        // Each stored count is passed minus one, so a count of 0 is passed as -1 and 3 is passed
        // as 2.
        dialogFragment.setAllListAdapter(room - 1, hall - 1, kitchen - 1, toilet - 1);
        dialogFragment.setOnHouseTypeConfirm(new HouseTypeDialogFragment.OnHouseTypeConfirmListener() {
            @Override
            public void onHouseTypeConfirm(int room, int hall, int kitchen, int toilet) {
                // A layout of all zeros is ignored, and the previous counts and row text stay.
                if (room == 0 && hall == 0 && kitchen == 0 && toilet == 0) {
                    return;
                } else {
                    CreateSiteStep1Fragment.this.room = room;
                    CreateSiteStep1Fragment.this.hall = hall;
                    CreateSiteStep1Fragment.this.toilet = toilet;
                    CreateSiteStep1Fragment.this.kitchen = kitchen;
                    wjHouseType.setEtInfoContent(room + "室" + hall + "厅" + kitchen + "厨" + toilet + "卫");
                }
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "calculate_dialog");
    }

    /**
     * 创建或编辑项目
     */
    private void createProject() {
        // The selectors override the values loaded by setProjectData only when they return a
        // value; cover is always re-read from the grid.
        FormClueSubmitBean formClueSubmitBean = formProjectType.getSubmitValue();
        if (formClueSubmitBean != null) {
            item_type = formClueSubmitBean.getValue() + "";
        }
        FormClueSubmitBean formClueSubmitBean1 = formDecorationMode.getSubmitValue();
        if (formClueSubmitBean1 != null) {
            decoration_mode = formClueSubmitBean1.getValue() + "";
        }
        cover = aglb.getFilePathUrl();

        // Validation stops at the first failure and shows one toast, so the order of checks
        // decides which message the user sees. The title is required only in edit mode, because
        // create mode generates it.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0) {
            if (TextUtils.isEmpty(wjProjectTitle.getInfoContent())) {
                ToastView.showAutoDismiss(mContext, "工地标题不能为空");
                return;
            }
        }

        if (TextUtils.isEmpty(wjOwnerName.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入客户姓名");
            return;
        }

        if (gender == 0) {
            ToastView.showAutoDismiss(mContext, "请选择性别");
            return;
        }

        if (TextUtils.isEmpty(wjMobilePhone.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入手机号");
            return;
        }

        if (!Util.isPhoneNumberValid(wjMobilePhone.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入合法手机号");
            return;
        }

        if (TextUtils.isEmpty(wjBuildingName.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请选择楼盘");
            return;
        }

        if (TextUtils.isEmpty(wjBuildingAddress.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请选择楼盘地址");
            return;
        }

        if (TextUtils.isEmpty(wjHouseNumber.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入门牌号");
            return;
        }

        if (TextUtils.isEmpty(wjSignRadius.getInfoContent())) {
            ToastView.showAutoDismiss(mContext, "请输入打卡范围");
            return;
        }

        // A radius of 0 is rejected; the row takes numeric input only, so parseInt normally
        // succeeds here.
        if (!TextUtils.isEmpty(wjSignRadius.getInfoContent()) && Integer.parseInt(wjSignRadius.getInfoContent()) == 0) {
            ToastView.showAutoDismiss(mContext, "请输入正确的打卡范围");
            return;
        }

        // Date checks use the fields, which the date dialogs, setProjectData and
        // OnContractDateEvent keep in step with the rows.
        if (TextUtils.isEmpty(contractStartDate)) {
            ToastView.showAutoDismiss(mContext, "请选择合同开始时间");
            return;
        }

        if (TextUtils.isEmpty(contractEndDate)) {
            ToastView.showAutoDismiss(mContext, "请选择合同结束时间");
            return;
        }

        if (TextUtils.isEmpty(item_type)) {
            ToastView.showAutoDismiss(mContext, "请选择工地类型");
            return;
        }


        // Building and site location are always sent. A passed customer's csr_customer_id is sent
        // only when positive, and in edit mode it is replaced below.
        params.put("build_id", building_id); // 楼盘id
        params.put("build_name", building_name);
        params.put("longitude", longitude + ""); // 工地经度
        params.put("latitude", latitude + ""); // 工地纬度
        if ((customerInfo != null) && !TextUtils.isEmpty(customerInfo.getCsr_customer_id()) && Integer.parseInt(customerInfo.getCsr_customer_id()) > 0) {
            params.put("csr_customer_id", customerInfo.getCsr_customer_id() + ""); // 项目相关联的业主
        }

        // Edit sends the typed title. Create sends siteName once it has been built; otherwise no
        // name key is added.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0) {
            params.put("name", wjProjectTitle.getInfoContent()); // 工地标题
        } else {
            if (!TextUtils.isEmpty(siteName)) {
                params.put("name", siteName); // 生成工地标题
            }
        }

        params.put("nickname", wjOwnerName.getInfoContent());
        params.put("gender", gender + ""); // 客户性别
        params.put("phone", wjMobilePhone.getInfoContent());
        params.put("address", wjBuildingAddress.getInfoContent()); // 楼盘地址
        params.put("house_number", wjHouseNumber.getInfoContent()); // 房屋门牌号
        params.put("area", wjHouseArea.getInfoContent()); // 面积
        params.put("room", room + ""); // 卧室
        params.put("parlour", hall + ""); // 厅
        params.put("toilet", toilet + ""); // 卫生间
        params.put("kitchen", kitchen + ""); // 厨房
        params.put("sign_radius", wjSignRadius.getInfoContent()); // 打卡范围
        params.put("item_type", item_type + ""); // 项目类型
        params.put("decoration_mode", decoration_mode + ""); // 装修方式
        params.put("check_contract_date", switchButtonState ? "1" : "0");
        if (!TextUtils.isEmpty(clue_id)) {
            params.put("clue_id", clue_id);
        }
        if (!TextUtils.isEmpty(cover))
            params.put("cover", cover);

        // The project number is sent only when the row holds a real value rather than the 无
        // placeholder.
        if (!TextUtils.isEmpty(wjProjectNum.getInfoContent()) && !"无".equals(wjProjectNum.getInfoContent())) {
            params.put("project_no", wjProjectNum.getInfoContent());
        }

        // Edit sends the id twice (as id and project_id), the site-status customer or an empty
        // string, and the raw date fields. Create sends the displayed start and end row texts
        // instead.
        if (!TextUtils.isEmpty(projectId) && Integer.parseInt(projectId) > 0) { // 编辑
            params.put("id", (projectId + ""));
            params.put("project_id", (projectId + ""));
            params.put("csr_customer_id", projectBase != null ? (projectBase.getCsr_customer_id() + "") : "");
            params.put("contract_start_date", contractStartDate);
            params.put("contract_end_date", contractEndDate);
            toEditProject(params);
        } else { // 创建
            params.put("contract_start_date", wjContractStartDate.getInfoContent());
            params.put("contract_end_date", wjContractEndDate.getInfoContent());
            toSaveProject(params);
        }

        // 打点
        Iterator keyItor = params.keySet().iterator();
        // Copies every parameter into eventData for analytics. This runs right after the request
        // is started, not after it succeeds, and runs again on every later attempt.
        while (keyItor.hasNext()) {
            String key = (String) keyItor.next();
            eventData.put(key, params.get(key));
        }
    }

    /**
     * 关联、更换、解绑客户
     *
     * @param customerInfo
     */
    private void customerModify(CustomerInfo customerInfo) {
        // Sends project_id alone to unbind, or together with csr_customer_id to bind.
        RequestParams params = new RequestParams();
        params.put("project_id", projectId + "");
        if (customerInfo != null) {
            params.put("csr_customer_id", customerInfo.getCsr_customer_id() + "");
        }
        // The submit dialog is closed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).customerModify(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The captured parameter, not the field, decides the case: null means unbind. On
                // success the bind bar is updated, and projectInfoBean's customer id becomes "0"
                // or the new id, so the next tap on the bind/unbind text picks bind or unbind
                // accordingly. RELOGIN calls LoginActivity.startActivityForceExit without a toast.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (customerInfo == null) { // 空表示解绑
                        ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_gray);
                        tvLinkCustomerInfo.setText("未绑定用户");
                        tvBindAndUnbind.setVisibility(View.VISIBLE);
                        tvBindAndUnbind.setText("绑定用户");
                        tvChangeBind.setVisibility(View.GONE);
                        projectInfoBean.setCustomer_id("0"); // 解绑
                    } else {
                        ivLinkCustomer.setImageResource(R.mipmap.ic_link_customer_bg_blue);
                        tvLinkCustomerInfo.setText("已绑定 " + customerInfo.getName() + " " + DataUtils.hidePhoneNum(customerInfo.getPhone()));
                        tvBindAndUnbind.setVisibility(View.VISIBLE);
                        tvBindAndUnbind.setText("解绑");
                        tvChangeBind.setText("更换");
                        tvChangeBind.setVisibility(View.VISIBLE);
                        projectInfoBean.setCustomer_id(customerInfo.getCsr_customer_id());
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    private void toSaveProject(RequestParams params) {
        // The button stays disabled on success, because the screen finishes. onError and every
        // non-OK response except RELOGIN enable it again.
        wjNextStep.setClickEnable(false); // 防止重复点击
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).projectSave(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                wjNextStep.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The response data is cast to Integer and used as the new site id for step 2.
                    Integer projectId = (Integer) response.getData();
                    // createProject calls this only when projectId is empty or not positive, so
                    // for an empty or 0 id the create branch runs. Step 2 opens with the new id,
                    // the list is told to refresh with code 4, and the activity finishes without a
                    // transition animation.
                    if (!TextUtils.isEmpty(CreateSiteStep1Fragment.this.projectId) && Integer.parseInt(CreateSiteStep1Fragment.this.projectId) != 0) { // 编辑
                        getActivity().finish();
                        EventBus.getDefault().post(new OnUpdateListEvent(0));
                    } else { // 创建
                        CreateSiteStep2Activity.startActivity(mContext, projectId + "", 1);
                        EventBus.getDefault().post(new OnUpdateListEvent(4));
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                    // Both branches also post UpdateCustomerInfoEvent.
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    wjNextStep.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    wjNextStep.setClickEnable(true);
                }
            }
        });
    }

    private void toEditProject(RequestParams params) {
        // Follows the same disable and re-enable rules as toSaveProject.
        wjNextStep.setClickEnable(false); // 防止重复点击
        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.submit);
        GeneralServiceBiz.getInstance(mContext).projectEdit(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                wjNextStep.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(mContext, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    Integer projectId = (Integer) response.getData();
                    if (!TextUtils.isEmpty(CreateSiteStep1Fragment.this.projectId) && Integer.parseInt(CreateSiteStep1Fragment.this.projectId) != 0) { // 编辑
                        // pageType edit_info_no_owner finishes without posting a list refresh;
                        // other pages post OnUpdateListEvent(0).
                        if (pageType.equals("edit_info_no_owner")) {
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                            EventBus.getDefault().post(new OnUpdateListEvent(0));
                        }
                    } else { // 创建

                        CreateSiteStep2Activity.startActivity(mContext, projectId + "", 1);
                        EventBus.getDefault().post(new OnUpdateListEvent(4));
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    wjNextStep.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(mContext, response.getDescription());
                    wjNextStep.setClickEnable(true);
                }
            }
        });
    }

    /**
     * Create-form change check. Returns true when the form differs from a blank one: any text
     * typed, gender chosen, radius not "50", a site type or decoration mode held, or a cover path
     * present.
     */
    private boolean needAlertDailog() {
        return !TextUtils.isEmpty(wjOwnerName.getInfoContent())
                || !(gender == 0)
                || !TextUtils.isEmpty(wjMobilePhone.getInfoContent())
                || !TextUtils.isEmpty(wjBuildingName.getInfoContent())
                || !TextUtils.isEmpty(wjBuildingAddress.getInfoContent())
                || !TextUtils.isEmpty(wjHouseNumber.getInfoContent())
                || !TextUtils.isEmpty(wjHouseArea.getInfoContent())
                || !TextUtils.isEmpty(wjHouseType.getInfoContent())
                || !wjSignRadius.getInfoContent().equals("50")
                || !TextUtils.isEmpty(wjContractStartDate.getInfoContent())
                || !TextUtils.isEmpty(wjContractEndDate.getInfoContent())
                || !TextUtils.isEmpty(item_type)
                || !TextUtils.isEmpty(decoration_mode)
                || !TextUtils.isEmpty(aglb.getFilePathUrl());
    }

    /**
     * 判断各输入框内容与原数据相比是否有改动
     */
    private boolean needAlertDialgEidt() {
        // Needs projectInfoBean, item_type and decoration_mode to be non-null, which
        // setProjectData guarantees once it has run. An empty house-type row counts as unchanged
        // because of the trailing equals("") inside the negation. Area and sign radius are
        // compared against the text setProjectData shows for the stored int.
        return !(wjProjectTitle.getInfoContent().equals(projectInfoBean.getName()))
                || !(wjOwnerName.getInfoContent().equals(projectInfoBean.getNickname()))
                || !(gender == projectInfoBean.getGender())
                || !(wjMobilePhone.getInfoContent().equals(projectInfoBean.getPhone()))
                || !(wjBuildingName.getInfoContent().equals(projectInfoBean.getBuild_name()))
                || !(wjBuildingAddress.getInfoContent().equals(projectInfoBean.getAddress()))
                || !(wjHouseNumber.getInfoContent().equals(projectInfoBean.getHouse_number()))
                || !(wjHouseArea.getInfoContent().equals(projectInfoBean.getArea() == 0 ? "" : StringByInt(projectInfoBean.getArea())))
                || !(wjHouseType.getInfoContent().equals(projectInfoBean.getRoom() + "室" + projectInfoBean.getParlour() + "厅" + projectInfoBean.getKitchen() + "厨" + projectInfoBean.getToilet() + "卫")
                || wjHouseType.getInfoContent().equals(""))
                || !(wjSignRadius.getInfoContent().equals(projectInfoBean.getSign_radius() == 0 ? "50" : StringByInt(projectInfoBean.getSign_radius())))
                || !(wjContractStartDate.getInfoContent().equals(DateUtils.getFormat(projectInfoBean.getContract_start_date())))
                || !(wjContractEndDate.getInfoContent().equals(DateUtils.getFormat(projectInfoBean.getContract_end_date())))
                || !(item_type.equals(StringByInt(projectInfoBean.getItem_type())))
                || !(decoration_mode.equals(StringByInt(projectInfoBean.getDecoration_mode())))
                || !aglb.getFilePathUrl().equals(projectInfoBean.getCover());

    }

    /**
     * Compares the form with the bean that setNewData built from the passed customer. It checks
     * only name, gender, phone, building, house number, area and house type, so changes to other
     * fields alone do not trigger the warning. An empty house-type row counts as unchanged.
     */
    private boolean needAlertDialgCustomer() {
        return !(wjOwnerName.getInfoContent().equals(projectInfoBean.getNickname()))
                || !(gender == projectInfoBean.getGender())
                || !(wjMobilePhone.getInfoContent().equals(projectInfoBean.getPhone()))
                || !(wjBuildingName.getInfoContent().equals(projectInfoBean.getBuild_name()))
                || !(wjHouseNumber.getInfoContent().equals(projectInfoBean.getHouse_number()))
                || !(wjHouseArea.getInfoContent().equals(projectInfoBean.getArea() == 0 ? "" : StringByInt(projectInfoBean.getArea())))
                || !(wjHouseType.getInfoContent().equals(projectInfoBean.getRoom() + "室" + projectInfoBean.getParlour() + "厅" + projectInfoBean.getKitchen() + "厨" + projectInfoBean.getToilet() + "卫")
                || wjHouseType.getInfoContent().equals(""));
    }

    /**
     * Returns true when the caller may close the screen; otherwise it shows the back dialog and
     * returns false. pageType tab_work_bench uses the blank-form check, customer_profile uses the
     * customer check, and any other page uses the edit check.
     */
    public boolean onBackPressed() {
        if (pageType.equals("tab_work_bench")) {
            if (!needAlertDailog())
                return true;
            BackDialogUtil.alertDialog(getActivity());
        } else if (pageType.equals("customer_profile")) {
            if (!needAlertDialgCustomer())
                return true;
            BackDialogUtil.alertDialog(getActivity());
        } else {
            if (!needAlertDialgEidt())
                return true;
            BackDialogUtil.alertDialog(getActivity());
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void showDateDialog(WJEditRowView wjEditRowView) {
    }

    /**
     * Set by the permission lookup in getButtonList and read when the combined contract-date row
     * is tapped.
     */
    private boolean isEditContractDate = false; // 是否有修改合同时间的权限

    /**
     * Decimal text of num: 0 gives "0" and 12 gives "12". Used wherever stored ints are compared
     * with, or turned into, form text.
     */
    private String StringByInt(int num) {
        if (num == 0) {
            return "0";
        }
        return String.valueOf(num);
    }

    /**
     * Constraint switch state, updated by the switch listener and setProjectData, and sent by
     * createProject as check_contract_date.
     */
    boolean switchButtonState = false;
}
