/*
 * Lets the user pick up to five labels for a customer and saves them. The caller passes the
 * customer id, a JSON list of label ids already chosen and an optional csr customer id. Those ids
 * seed tagList and, once the label dictionary arrives from ConfigUtils, decide which tags start
 * checked. Each selection change in the tag layout rebuilds tagList from tag positions, and the
 * header's right button sends tagList as a comma-joined string, with the ids, to clientLabelSave;
 * a success response posts UpdateCustomerInfoEvent on EventBus and closes the page.
 */
package com.lorlaren.common_code.pages.crm.client.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.adapter.ClientLabelFlowTagAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class AddClientLabelActivity extends AppBaseActivity {

    private TextView tvSelectedNum;
    private FlowTagLayout flowTagLayout;
    private String customerId;
    ClientLabelFlowTagAdapter flowTagAdapter;
    /**
     * Label ids of the current selection. It is seeded from select_ids, replaced on every
     * selection change, and is the only selection that submitClientLabel reads.
     */
    private List<Integer> tagList;
    /**
     * Ids passed in at launch, kept unchanged so the loaded labels can be matched to decide which
     * start checked.
     */
    private List<Integer> selectIds;
    private String csr_customer_id;

    /**
     * select_id_json must be a JSON array of integer label ids, since initParam parses it with
     * Integer elements.
     */
    public static void startActivity(Context context, String customer_id, String select_id_json, String csr_customer_id) {
        Intent intent = new Intent(context, AddClientLabelActivity.class);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("select_ids", select_id_json);
        intent.putExtra("csr_customer_id", csr_customer_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client_label);
        initParam();
        initViews();
    }

    private void initParam() {
        tagList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra("customer_id");
            csr_customer_id = intent.getStringExtra("csr_customer_id");
            selectIds = JsonConverter.parseListFromJsonString(intent.getStringExtra("select_ids"), Integer.class);
            // Because of this seeding, saving without touching any tag resends the ids given at
            // launch.
            tagList.addAll(selectIds);
        }
    }

    private void initViews() {
        initHeadView();
        tvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);

        // The tag layout caps the selection at five.
        flowTagLayout.setMaxNum(5);
        // 多选模式
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);

        flowTagAdapter = new ClientLabelFlowTagAdapter(this, 72, R.drawable.selector_single_tag);
        flowTagLayout.setAdapter(flowTagAdapter);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // selectedList holds tag positions, not ids; each position is mapped to the id of
                // the adapter's label at that position.
                tagList.clear();
                tvSelectedNum.setText("已选(" + selectedList.size() + ")");
                if (selectedList != null & selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        tagList.add(flowTagAdapter.getItem(selectedList.get(i)).getId());
                    }
                } else {
                    tagList.clear();
                }
            }
        });
        // Shows the seeded count until the first selection change updates it.
        tvSelectedNum.setText("已选(" + tagList.size() + ")");
        getClientLabelList();
    }

    private void initHeadView() {
        HeadView mainHead = (HeadView) findViewById(R.id.head_view);
        mainHead.setTitle("添加标签");
        mainHead.setBackgroundColor(getResources().getColor(R.color.color_white));
        mainHead.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mainHead.setRightText("完成", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitClientLabel();
            }
        });
    }

    /**
     * The config arrives through a callback. Only labels with status 1 are shown, and the
     * pre-checks are positions in that filtered list: active labels with ids 7, 9 and 12 and
     * select_ids [9, 12] give checkedIds [1, 2]. A launch id that is not among the active labels
     * is not checked, but it stays in tagList until a selection change rebuilds it.
     */
    private void getClientLabelList() {
        ConfigUtils.getInstance().getConfigByColumn(this, "customer_label_dic", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    List<Item> labels = new ArrayList<>();
                    for (Item item : config.getItems()) {
                        if (item.getStatus() == 1) {
                            labels.add(item);
                        }
                    }
                    flowTagAdapter.clearAndAddAll(labels);
                    List<Integer> checkedIds = new ArrayList<>();
                    for (int i = 0; i < labels.size(); i++) {
                        if (selectIds.contains(labels.get(i).getId())) {
                            checkedIds.add(i);
                        }
                    }
                    flowTagLayout.setCurrentCheck(checkedIds);
                }
            }
        });
    }

    /**
     * Joins tagList with commas, so [3, 8, 15] becomes "3,8,15", and an empty selection sends no
     * label_ids at all. The customer id is always sent; the csr id is sent only when non-empty.
     */
    private void submitClientLabel() {
        RequestParams params = new RequestParams();
        StringBuilder labelIds = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            if(i == tagList.size() - 1){
                labelIds.append(tagList.get(i));
            }else{
                labelIds.append(tagList.get(i) + ",");
            }
        }
        if(!TextUtils.isEmpty(labelIds)){
            params.put("label_ids", labelIds.toString());
        }
        params.put("id", customerId);
        if (!TextUtils.isEmpty(csr_customer_id)) {
            params.put("csr_customer_id", csr_customer_id);
        }
        // The same parameters are copied into the inherited eventData map before the request.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        // The loading dialog is closed on completion or on error.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        GeneralServiceBiz.getInstance(this).clientLabelSave(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(AddClientLabelActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Only the OK code closes the page. A relogin code forces the login screen, and
                // any other code, no-permission included, shows the server's description and
                // leaves the page open.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    EventBus.getDefault().post(new UpdateCustomerInfoEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    LoginActivity.startActivityForceExit(AddClientLabelActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }

        });
    }

    /**
     * Page identifier handed to the base activity.
     */
    @Override
    public String getPageId() {
        return "page_crm_client_label";
    }
}
