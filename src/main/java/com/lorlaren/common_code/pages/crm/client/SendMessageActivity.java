/*
 * Lets the user write an SMS to one customer, who is passed in as JSON, and then send it. On
 * create the activity parses the customer, wires up the header, the template tag layout and the
 * scroll view, shows the customer's building and name, and loads SMS templates from the server
 * into the tags. Tapping a template fills the editor with its text, with the customer-name
 * placeholder filled in. The header's send button first reports the message to the server. Only
 * when that call succeeds does it post a list-refresh event and hand the text to the system
 * messaging app through an SMSTO intent.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagClickListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.SmsTemplateBean;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.MessageLabelFlowTagAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJEditInputView;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 发送短信
 */
public class SendMessageActivity extends AppBaseActivity {

    private HeadView headView;
    private WJSingleRowSite wjSingleRowSite;
    private ScrollView svClueEntryPanel;
    private WJEditInputView wjEditView;
    /**
     * 流式布局
     */
    private FlowTagLayout flowTagLayout;
    /**
     * 短信模版标签
     */
    private List<SmsTemplateBean> tagList;
    /**
     * 流式布局适配器
     */
    private MessageLabelFlowTagAdapter labelFlowTagAdapter;
    private CustomerInfo customerInfo;
    private String inputString = "";

    /**
     * Static launcher. The caller must pass the customer serialized as JSON under "customer_info",
     * the same key initParam reads back into a CustomerInfo.
     */
    public static void startActivity(Context context, String customerInfoJson) {
        Intent intent = new Intent(context, SendMessageActivity.class);
        intent.putExtra("customer_info", customerInfoJson);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // initParam must run before initViews, because initViews reads customerInfo for the header
        // row and the template click handler takes the customer's name from it.
        initParam();
        initViews();
    }

    private void initParam() {
        // tagList starts as an empty list so it is never null before templates arrive. A
        // successful template response replaces it with the server's list.
        tagList = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent) {
            this.customerInfo = JsonConverter.parseObjectFromJsonString(intent.getStringExtra("customer_info"), CustomerInfo.class);
        }
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("发短信");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand header text works as the send button. Nothing is sent until it is tapped.
        headView.setRightText("发送", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitMessageInfo();
            }
        });
    }

    private void initViews() {
        initHeadView();
        wjSingleRowSite = (WJSingleRowSite) findViewById(R.id.wj_single_row_site);
        svClueEntryPanel = (ScrollView) findViewById(R.id.sv_clue_entry_panel);
        wjEditView = (WJEditInputView) findViewById(R.id.wj_editview);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);
        labelFlowTagAdapter = new MessageLabelFlowTagAdapter(this);
        flowTagLayout.setAdapter(labelFlowTagAdapter);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The whole editor content is replaced, not appended to. For example, a template
                // "您好{客户姓名}" for a customer named 张三 becomes "您好张三".
                final String labelContent = labelFlowTagAdapter.getItem(position).getDic_value().replace("{客户姓名}", customerInfo.getName());
                wjEditView.setContent(labelContent);
                // The cursor goes to the end of the inserted text so the user can keep typing
                // after the template.
                wjEditView.setSelection(labelContent.length());
            }
        });
        svClueEntryPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a drag (ACTION_MOVE) hides the keyboard, so a plain tap on the editor still
                // shows it. Returning false lets the ScrollView go on handling the scroll itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //隐藏Soft
                    InputMethodUtils.hide(v.getContext());
                }
                return false;
            }
        });

        inputString = wjEditView.getContent();
        // The single row at the top shows the building and customer name, combined by StringUtils.
        wjSingleRowSite.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
        wjSingleRowSite.setIconImageResource(R.mipmap.icon_customer);

        // Templates are fetched once, after every view exists, because the response writes
        // straight into labelFlowTagAdapter.
        getSmsTemplateList();
    }

    /**
     * 获取短信模版
     */
    private void getSmsTemplateList() {
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getSmsTemplateList(new Observer<BaseResponse<List<SmsTemplateBean>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(SendMessageActivity.this, throwable);
            }

            @Override
            public void onNext(BaseResponse<List<SmsTemplateBean>> response) {
                // Only RESPONSE_OK fills the tags, and a null data list keeps the current,
                // initially empty, templates. RESPONSE_RELOGIN forces a return to the login page.
                // Every other code shows the server's description.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // 获取模版列表数据
                    if (response.getData() != null) {
                        tagList = response.getData();
                        labelFlowTagAdapter.clearAndAddAll(tagList);
                    }

                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // 返回登录页
                    LoginActivity.startActivityForceExit(SendMessageActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }


    /**
     * 提交短信信息
     */
    private void submitMessageInfo() {
        // Empty content stops here, before any request or loading dialog.
        if (TextUtils.isEmpty(wjEditView.getContent())) {
            ToastView.showAutoDismiss(this, "请输入短信内容");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", customerInfo.getId() + "");
        params.put("content", wjEditView.getContent());

        if (customerInfo != null) {
            params.put("csr_customer_id", customerInfo.getCsr_customer_id() + "");
        }

        // Every request parameter is copied into the inherited eventData map along with the
        // request.
        for (String key : params.keySet()) {
            eventData.put(key, params.get(key));
        }
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        GeneralServiceBiz.getInstance(this).sendCustomerSms(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(SendMessageActivity.this, throwable);
            }

            @Override
            public void onNext(BaseResponse response) {
                // The messaging app opens only after the server has recorded the message. So the
                // refresh event is posted before the user actually sends the SMS, and the user can
                // still cancel in that app.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    EventBus.getDefault().post(new UpdateClueDynamicListEvent());// 通知更新列表数据
                    sendSms(customerInfo.getPhone(), wjEditView.getContent());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // 返回登录页
                    LoginActivity.startActivityForceExit(SendMessageActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });

    }

    private void sendSms(String phoneNumber, String sms) {
        // A number that fails isGlobalPhoneNumber is skipped silently, with no intent and no
        // toast, even though the server has already stored the message.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The smsto: URI sets the recipient, and the "sms_body" extra pre-fills the text in
            // the messaging app.
            intent.setData(Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", sms);
            startActivity(intent);
        }
    }

    @Override
    public String getPageId() {
        // Fixed page identifier that this activity reports to its base class.
        return "page_crm_sms";
    }
}
