/*
 * A form for handing a customer over to another staff member. It shows the customer, the chosen
 * staff member and a reason field. The customer info from the intent is shown right away, then
 * replaced by a fresh copy from getCustomerInfo. Tapping the staff field opens
 * SelectTransferStaffActivity, and onActivityResult keeps the one user it returns in
 * selectUserList. Submit sends the customer id, that user's id, the reason and, where valid, the
 * order id to customerRedeply. On success it posts UpdateClueDynamicListEvent so listening lists
 * can reload, then closes.
 */
package com.lorlaren.common_code.pages.crm.assign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJEditInputView;
import com.lorlaren.common_code.widget.WJSelectSingleStaffView;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Description:转派页面
 */
public class TransferActivity extends AppBaseActivity {

    private String inputString = "";
    private HeadView headView;
    private ScrollView svClueEntryPanel;
    private WJSingleRowSite wjSingleRowView;
    private WJEditInputView wjEditView;
    private WJSelectSingleStaffView wjAssign;
    private String customerId;
    private CustomerInfo customerInfo;
    private List<UserBean> selectUserList;
    private String orderId;

    /**
     * The customer info travels as JSON, and initParams parses it back into an object. The order
     * id may be null or "0", and sumitTransferInfo leaves it out of the request in both cases.
     */
    public static void startActivity(Context context, String customerId, CustomerInfo customerInfo, String orderId) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("customer_info", JsonConverter.toJsonString(customerInfo));
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // initParams must run before initViews, because the listeners and the customer row set up
        // there read selectUserList and customerInfo.
        initParams();
        initViews();
    }


    private void initParams() {
        // Created before any listener can use it, so the clear and add calls always have a list to
        // work on.
        selectUserList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra("customer_id");
            String jsonString = intent.getStringExtra("customer_info");
            if (jsonString != null) {
                // If there is no "customer_info" extra, customerInfo stays null until
                // getCustomerInfo succeeds.
                customerInfo = JsonConverter.parseObjectFromJsonString(jsonString, CustomerInfo.class);
            }
            orderId = intent.getStringExtra("order_id");
        }
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("转派");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                TransferActivity.this.finish();
            }
        });
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                sumitTransferInfo();
            }
        });
    }

    private void initViews() {
        initHeadView();

        svClueEntryPanel = (ScrollView) findViewById(R.id.sv_clue_entry_panel);
        wjSingleRowView = (WJSingleRowSite) findViewById(R.id.wj_single_row_view);
        wjAssign = (WJSelectSingleStaffView) findViewById(R.id.wj_assign);
        wjEditView = (WJEditInputView) findViewById(R.id.wj_editview);
        // The delete button empties the selection and clears the shown name, so the next submit is
        // blocked by the empty-list check.
        wjAssign.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUserList.clear();
                wjAssign.setFilterItemViewText("");
            }
        });
        // Returning false lets the ScrollView still handle the touch and scroll. The listener only
        // hides the keyboard while the finger moves.
        svClueEntryPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //滑动时隐藏软键盘
                    InputMethodUtils.hide(v.getContext());
                }
                return false;
            }
        });
        inputString = wjEditView.getContent();
        wjAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection so the picker can mark it.
                SelectTransferStaffActivity.startActivityForResult(TransferActivity.this, selectUserList);
            }
        });

        //客户信息
        if (customerInfo != null) {
            // Shows the customer from the intent at once, before the server reply arrives.
            wjSingleRowView.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
            wjSingleRowView.setIconImageResource(R.mipmap.icon_customer);
            headView.setRightText("提交", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View view) {
                    sumitTransferInfo();
                }
            });
        }
        // This always runs, even when customer info came with the intent, so the row ends up
        // showing server data.
        getCustomerInfo();
    }

    private void getCustomerInfo() {
        RequestParams params = new RequestParams();
        // Plain string joining turns a null customerId into the text "null" in the request.
        params.put("id", "" + customerId);
        GeneralServiceBiz.getInstance(this).getCustomerInfo(params, new Observer<BaseResponse<CustomerInfo>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored here, so the row keeps whatever the intent showed, or stays
            // blank.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse<CustomerInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    customerInfo = response.getData();
                    wjSingleRowView.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
                    wjSingleRowView.setIconImageResource(R.mipmap.icon_customer);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A relogin code forces the user out to the login screen, unlike the picker
                    // screen, which only shows a message.
                    LoginActivity.startActivityForceExit(TransferActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }

            }
        });

    }

    @Override
    public String getPageId() {
        return "page_crm_turn";
    }

    private void sumitTransferInfo() {
        // Submitting is blocked until one person has been picked.
        if (selectUserList == null || selectUserList.size() == 0) {
            ToastView.showAutoDismiss(this, "请选择转派人员");
            return;
        }
        RequestParams params = new RequestParams();
        // The id comes from customerInfo, not from customerId, so customerInfo must already be
        // set, either from the intent or from getCustomerInfo.
        params.put("id", "" + customerInfo.getId());
        // Only the first entry is sent. onActivityResult clears the list before adding, so the
        // list never holds more than one user.
        params.put("aid", "" + selectUserList.get(0).getUser_id());
        params.put("reason", wjEditView.getContent());
        // For example, a null, empty or "0" orderId sends no order_id, while "57" sends
        // order_id=57.
        if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
            params.remove("order_id");
        } else {
            params.put("order_id", orderId);
        }
        // Copies every request field into the base class's eventData, so that data holds exactly
        // what was submitted.
        for (String key : params.keySet()) {
            super.eventData.put(key, params.get(key));
        }

        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        GeneralServiceBiz.getInstance(this).customerRedeply(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(TransferActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The event is posted before finish, so screens that listen for it can reload
                    // their lists.
                    EventBus.getDefault().post(new UpdateClueDynamicListEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(TransferActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. A result with RESULT_SELECT_PERSON replaces any earlier
        // choice.
        if (resultCode == Constants.RESULT_SELECT_PERSON) {
            selectUserList.clear();
            UserBean selectSingleUser = (UserBean) data.getSerializableExtra("PERSON_IDS");
            // If no user came back, the list stays empty and the shown name is left as it was.
            if (selectSingleUser != null) {
                selectUserList.add(selectSingleUser);
                wjAssign.setFilterItemViewText(selectSingleUser.getNickname());
            }
        }
    }
}
