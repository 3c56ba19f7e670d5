/*
 * Shows a customer's details: it parses a customer from JSON passed in the launching intent, shows
 * the name row at once, and then loads full data from the server. Loading runs after a 500 ms
 * delay, on pull-to-refresh and on each UpdateCustomerInfoEvent. Each successful load replaces the
 * shared customerInfo and label_ids fields and rebuilds the label tags and the form rows. The form
 * rows are fixed fields followed by the server form entries. It then checks two permission layers
 * before the edit and label buttons are shown.
 */
package com.lorlaren.common_code.pages.crm.client.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.adapter.ClientLabelReadFlowTagAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.CheckCusPerm;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.form_clue.FormClueViewTools;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

/**
 * @func 客户详情页面
 */
public class ClientInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private Activity mContext;
    /**
     * Starts as the customer parsed from the intent, and is replaced on each successful load that
     * returns non-null data; the request id, the channel callback, the click handlers and isMember
     * all read the current value.
     */
    private CustomerInfo customerInfo;
    private WJSingleRowSite rowUser;
    private TextView tvEditTag;
    private FlowTagLayout flowTagLayout;
    ClientLabelReadFlowTagAdapter flowTagAdapter;
    /**
     * Reused across loads; the label callback clears and refills it before handing it to the
     * adapter.
     */
    List<Item> tagList = new ArrayList<>();
    private LinearLayout llEmpty;
    private TextView tvAddLabel;
    /**
     * Taken from the latest server data; null or empty means the customer has no labels, which
     * shows the empty view and the add-label button instead of the edit button.
     */
    private List<Integer> label_ids;
    private TextView tvEditInfo;
    private LinearLayout llCustomerInfoContainer;

    private FormClueViewTools formClueViewTools;
    /**
     * Cleared at the start of every fill; after sorting, this list also holds the combined display
     * order.
     */
    private List<CustomerFormBean> textContentDatas = new ArrayList<>();
    private List<CustomerFormBean> photoContentDatas = new ArrayList<>();
    private List<CustomerFormBean> fileContentDatas = new ArrayList<>();
    /**
     * Read from the "is_agree" extra and defaults to false, so the one-argument launcher always
     * yields the hidden phone form.
     */
    private boolean isCanCall;
    private SwipyRefreshLayout swipyContainer;

    /**
     * @param context 上下文
     * @param json    传递的参数
     * @func 启动方法
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, ClientInfoActivity.class);
        intent.putExtra("customer_info", json);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launcher, but also passes the flag that decides whether the full
     * phone number is shown.
     */
    public static void startActivity(Context context, String json, boolean isAgree) {
        Intent intent = new Intent(context, ClientInfoActivity.class);
        intent.putExtra("customer_info", json);
        intent.putExtra("is_agree", isAgree);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_info);
        // Paired with the unregister in onDestroy; while registered, onUpdate reloads the page.
        EventBus.getDefault().register(this);
        mContext = this;
        // Must run before initView, which reads customerInfo to fill the name row.
        initParam();
        initView();
    }

    @Override
    public String getPageId() {
        return "page_crm_client_info";
    }

    private void initParam() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both launchers put the customer here as JSON, and initView dereferences the parsed
            // result straight away.
            customerInfo = JsonConverter.parseObjectFromJsonString(intent.getStringExtra("customer_info"), CustomerInfo.class);
            isCanCall = intent.getBooleanExtra("is_agree", false);
        }
    }

    /**
     * @func 初始化视图
     */
    private void initView() {
        initHeadView();
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction reloads the whole page from the server.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getClientInfoData();
            }
        });
        rowUser = (WJSingleRowSite) findViewById(R.id.row_user);
        tvEditTag = (TextView) findViewById(R.id.tv_edit_tag);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        tvAddLabel = (TextView) findViewById(R.id.tv_add_label);
        tvEditInfo = (TextView) findViewById(R.id.tv_edit_info);
        llCustomerInfoContainer = (LinearLayout) findViewById(R.id.ll_customer_info_container);
        // Tags are display-only, so checking is turned off.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        flowTagAdapter = new ClientLabelReadFlowTagAdapter(mContext);
        flowTagLayout.setAdapter(flowTagAdapter);
        tvEditTag.setOnClickListener(this);
        tvEditInfo.setOnClickListener(this);
        tvAddLabel.setOnClickListener(this);


        // The first load is posted 500 ms later instead of run inline, so it starts after onCreate
        // has returned; until it finishes, only the name row holds data.
        swipyContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getClientInfoData();
            }
        }, 500);

        //设置静态数据
        rowUser.setIconImageResource(R.mipmap.icon_customer);
        // Set only here from the intent data; later loads do not update this row.
        rowUser.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
        // Created inside initView and before the delayed load can run, so fullViewWithData always
        // finds it set.
        formClueViewTools = new FormClueViewTools(mContext);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_tag || id == R.id.tv_add_label) {
            // The label editor gets the customer id, the current label ids as JSON and the csr
            // customer id, each passed as a string.
            AddClientLabelActivity.startActivity(this, customerInfo.getId() + "", JsonConverter.toJsonString(label_ids), customerInfo.getCsr_customer_id() + "");
        } else if (id == R.id.tv_edit_info) {
            // The editor receives the customerInfo from the latest successful load, serialized
            // back to JSON.
            EditClientInfoActivity.startActivity(this, JsonConverter.toJsonString(customerInfo));
        }
    }

    /**
     * @func 初始化头部
     */
    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("客户资料");
        headView.setBackgroundColor(getResources().getColor(R.color.color_white));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @func 获得客户详情
     */
    private void getClientInfoData() {
        // A pull gesture has already started the spinner, so it is started here only for the
        // delayed first load and event-driven reloads.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        RequestParams params = new RequestParams();
        // Each request parameter is also copied into eventData.
        params.put("id", customerInfo.getId() + "");
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        GeneralServiceBiz.getInstance(mContext).getCustomerInfo(params, new Observer<BaseResponse<CustomerInfo>>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped on completion and again on error, so a failed request
                // does not leave it running.
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                ToastView.showAutoDismiss(getApplicationContext(), "客户资料加载失败");
            }

            @Override
            public void onNext(BaseResponse<CustomerInfo> baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    CustomerInfo data = baseResponse.getData();
                    // Set before fullViewWithData, whose channel callback reads this field.
                    if (null != data) {
                        customerInfo = data;
                    }
                    fullViewWithData(data);
                    // Permission checks run only after customerInfo holds the refreshed customer,
                    // because isMember sends its id.
                    if (null != data) {
                        fetchButtons();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }

        });
    }

    /**
     * @func 服务器数据填充试图。
     */
    private void fullViewWithData(CustomerInfo customerInfo) {
        // Clearing happens before the null check, so a response with no data leaves the form area
        // empty instead of showing stale rows.
        llCustomerInfoContainer.removeAllViews();
        textContentDatas.clear();
        photoContentDatas.clear();
        fileContentDatas.clear();

        if (null == customerInfo) {
            return;
        }
        label_ids = customerInfo.getLabel_ids();
        if (null == label_ids || 0 == label_ids.size()) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        // Tags are filled through the label dictionary callback, separately from the form rows.
        getClientLabelList(label_ids);
        // Fixed customer fields come first, then the server's own form entries.
        List<CustomerFormBean> channelList = getChannelList();
        for (int i = 0; i < channelList.size(); i++) {
            CustomerFormBean formBean = channelList.get(i);
            String typeName = formBean.getType_name();
            // Rows are grouped by type: text-like types first, then images, then attachments. For
            // example, the input [image A, text B, attachment C, text D] gives the order B, D, A,
            // C. Any type not listed is dropped.
            switch (typeName) {
                case "text":
                case "radio":
                case "drop_down":
                case "checkbox":
                case "number":
                case "number_int":
                case "number_amount":
                case "date":
                case "geolocation":
                case "textarea":
                    textContentDatas.add(formBean);
                    break;
                case "image":
                    photoContentDatas.add(formBean);
                    break;
                case "upload_attachments":
                    fileContentDatas.add(formBean);
                    break;
            }
        }
        // The three groups are merged into the text list so one loop adds the rows in that order.
        textContentDatas.addAll(photoContentDatas);
        textContentDatas.addAll(fileContentDatas);
        for (CustomerFormBean formBean : textContentDatas) {
            //添加表单视图
            View contentItemView = formClueViewTools.getFormContentView(formBean);
            // Beans for which the tools return no view are skipped without leaving a gap.
            if (null != contentItemView) {
                llCustomerInfoContainer.addView(contentItemView);
            }
        }
    }

    /**
     * @func 获取客户标签，填充标签列表
     */
    private void getClientLabelList(final List<Integer> label_ids) {
        // The callback captures the label ids passed in, not the field, so it uses the ids from
        // the load that started it.
        ICallBack channelBack = new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    tagList.clear();
                    if (label_ids != null) {
                        for (Integer integer : label_ids) {
                            // Ids missing from the label dictionary are skipped. For example, with
                            // ids [3, 7] where only 3 is in the dictionary, a single tag is shown.
                            Item labelByIdinLabel = ConfigUtils.getInstance().getItemById(clueConfig.getItems(), integer);
                            if (labelByIdinLabel != null) {
                                tagList.add(clueConfig.getItemById(integer));
                            }
                        }
                    }
                    // The adapter content is replaced as a whole, so tags from an earlier load do
                    // not remain.
                    flowTagAdapter.clearAndAddAll(tagList);
                }
            }
        };
        ConfigUtils.getInstance().getConfigByColumn(this, "customer_label_dic", channelBack);
    }

    /**
     * @func 获取渠道，构建customerFormBean
     */
    private List<CustomerFormBean> getChannelList() {
        // Filled only inside the config callback, and returned once getConfigByColumn returns, so
        // it holds whatever the callback has added by then.
        final List<CustomerFormBean> newFormData = new ArrayList<>();
        ICallBack channelBack = new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null) {
                    // The channel name is looked up from the channel dictionary using the
                    // customer's channel id.
                    String channelName = clueConfig.getNameById(customerInfo.getChannel_id());
                    List<CustomerFormBean> formData = revertFormData(customerInfo, channelName);
                    newFormData.addAll(formData);
                    newFormData.addAll(customerInfo.getForm());
                }
            }
        };
        ConfigUtils.getInstance().getConfigByColumn(this, "channel_dic", channelBack);
        return newFormData;
    }

    /**
     * @function 把客户信息转换成表单数据
     */
    private List<CustomerFormBean> revertFormData(CustomerInfo clueInfo, String channelName) {
        List<CustomerFormBean> formData = new ArrayList<>();
        String houseSize = "";
        // A room count is shown only if at least one of the four counts is non-zero. For example,
        // 3 rooms, 2 halls, 1 kitchen and 2 bathrooms give "3室2厅1厨2卫", while all zeros give no
        // row.
        if (clueInfo.getHouse_toilet_num() == 0 && clueInfo.getHouse_parlour_num() == 0
                && clueInfo.getHouse_kitchen_num() == 0 && clueInfo.getHouse_room_num() == 0) {
            houseSize = "";
        } else {
            houseSize = clueInfo.getHouse_room_num() + "室" + clueInfo.getHouse_parlour_num() + "厅"
                    + clueInfo.getHouse_kitchen_num() + "厨" + clueInfo.getHouse_toilet_num() + "卫";
        }
        String houseType = "";
        // Type 1 and type 2 each map to a label; any other value leaves the text empty.
        if (clueInfo.getHouse_type() == 1) {
            houseType = "毛坯房";
        } else if (clueInfo.getHouse_type() == 2) {
            houseType = "二手房";
        }
        String sex = "";
        if (clueInfo.getGender() == 1) {
            sex = "男";
        } else if (clueInfo.getGender() == 2) {
            sex = "女";
        }

        // Each fixed row is added only when its value is non-empty, and the rows keep this fixed
        // order.
        if (!TextUtils.isEmpty(clueInfo.getName())) {
            formData.add(getCustomerBean("客户姓名", clueInfo.getName(), "text"));
        }
        if (!TextUtils.isEmpty(sex)) {
            formData.add(getCustomerBean("客户性别", sex, "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getPhone())) {
            // The raw number is shown only when the is_agree flag was passed as true; otherwise it
            // goes through DataUtils.hidePhoneNum.
            if (isCanCall) {
                formData.add(getCustomerBean("手机号", clueInfo.getPhone(), "text"));
            } else {
                formData.add(getCustomerBean("手机号", DataUtils.hidePhoneNum(clueInfo.getPhone()), "text"));
            }
        }
        if (!TextUtils.isEmpty(channelName)) {
            formData.add(getCustomerBean("客户来源", channelName, "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getBuild_name())) {
            formData.add(getCustomerBean("楼盘名称", clueInfo.getBuild_name(), "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getHouse_number())) {
            formData.add(getCustomerBean("门牌号", clueInfo.getHouse_number(), "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getCsr_floor_area())) {
            formData.add(getCustomerBean("建筑面积", clueInfo.getCsr_floor_area() + "", "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getCsr_real_area())) {
            formData.add(getCustomerBean("套内面积", clueInfo.getCsr_real_area() + "", "text"));
        }
        // Any positive house type adds this row, even one that did not map to a label above.
        if (clueInfo.getHouse_type() > 0) {
            formData.add(getCustomerBean("是否新房", houseType, "text"));
        }
        if (!TextUtils.isEmpty(houseSize)) {
            formData.add(getCustomerBean("户型", houseSize, "text"));
        }
        if (!TextUtils.isEmpty(clueInfo.getDes())) {
            formData.add(getCustomerBean("客户描述", clueInfo.getDes(), "textarea"));
        }
        // Any non-null list adds a row, with nicknames joined by commas. For example, two users
        // "A" and "B" give "A,B", and an empty list gives a row with empty text.
        if (clueInfo.getPrior_srv_user_list() != null) {
            List<String> names = new ArrayList<>();
            for (CustomerInfo.PriorSrvUserListBean listBean : clueInfo.getPrior_srv_user_list()) {
                names.add(listBean.getNickname());
            }
            formData.add(getCustomerBean("回头客", TextUtils.join(",", names), "textarea"));
        }
        return formData;
    }

    /**
     * @func 填充表单数据
     */
    private CustomerFormBean getCustomerBean(String name, String value, String typeName) {
        // Builds a synthetic bean so the fixed fields render through the same form view code as
        // the server entries.
        CustomerFormBean formBean = new CustomerFormBean();
        formBean.setLabel(name);
        formBean.setValue(value);
        formBean.setType_name(typeName);
        return formBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(UpdateCustomerInfoEvent event) {
        getClientInfoData();
    }

    //查看权限并且权限控制
    private void fetchButtons() {
        // First layer of the permission check: it asks for the buttons this page allows under
        // "app_customer_edit".
        new PagePermButton(this, "app_customer_edit", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> mList) {
                // Only the material-edit button leads on to the per-customer check. A non-empty
                // list without it leaves the edit views as they already were.
                if (mList != null && mList.size() > 0) {
                    for (PageButtonBean.ButtonListBean buttonListBean : mList) {
                        if ("app_customer_material_edit".equals(buttonListBean.getIdentifier())) {//编辑客户资料
                            isMember();
                        }
                    }
                } else {
                    // With no buttons at all, both edit views are hidden.
                    tvEditTag.setVisibility(View.GONE);
                    tvEditInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void buttonFailed(String errorMsg) {
                // A failed button request hides both edit views, the same as having no buttons.
                tvEditTag.setVisibility(View.GONE);
                tvEditInfo.setVisibility(View.GONE);
            }
        });
    }

    private void isMember() {
        // Second layer of the check: it asks whether the user may act on this specific customer
        // id.
        new CheckCusPerm(this, customerInfo.getId() + "", new CheckCusPerm.CusPermListener() {
            @Override
            public void cusPerm(boolean perm) {
                if (perm) {
                    tvEditInfo.setVisibility(View.VISIBLE);
                    // The label_ids from the latest load decide whether to offer adding labels or
                    // editing the existing ones.
                    if (null == label_ids || 0 == label_ids.size()) {
                        tvAddLabel.setVisibility(View.VISIBLE);
                        tvEditTag.setVisibility(View.GONE);
                    } else {
                        tvAddLabel.setVisibility(View.GONE);
                        tvEditTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Denied access hides the info and tag edit views.
                    tvEditTag.setVisibility(View.GONE);
                    tvEditInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void buttonFailed(String errorMsg) {
                // A failed per-customer check hides both edit views, the same as a denial.
                tvEditTag.setVisibility(View.GONE);
                tvEditInfo.setVisibility(View.GONE);
            }
        });
    }
}
