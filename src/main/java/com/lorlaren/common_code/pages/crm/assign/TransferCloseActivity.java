/*
 * Asks for a reason and closes a customer's redeploy. The screen receives a customer id and an
 * order id. It loads the customer from getCustomerInfo only to show the building and name row.
 * Submit sends the id, the reason text and the order id to customerRedeplyClose. On success it
 * opens a success page, posts UpdateClueDynamicListEvent and closes. Both requests show a loading
 * dialog and handle response codes the same way: a relogin code goes to the login screen, and any
 * other failure shows the server's description as a toast.
 */
package com.lorlaren.common_code.pages.crm.assign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.StringUtils;
import com.lorlaren.common_code.widget.WJEditInputView;
import com.lorlaren.common_code.widget.WJSingleRowSite;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Description: 关闭重定向
 */
public class TransferCloseActivity extends AppBaseActivity {

    private String customerId;
    private String orderId;

    private HeadView headView;
    private ScrollView svClueEntryPanel;
    private WJEditInputView wjEditView;
    private String inputString = "";
    private WJSingleRowSite wjSingleRowSite;
    private CustomerInfo customerInfo;

    /**
     * Both ids are passed as they are. Nothing here checks them for null or empty.
     */
    public static void startActivity(Context context, String customerId, String orderId) {
        Intent intent = new Intent(context, TransferCloseActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_close);
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent has no extras, both ids stay null.
            customerId = intent.getStringExtra("customer_id");
            orderId = intent.getStringExtra("order_id");
        }
    }

    private void initHeadView() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("关闭理由");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                TransferCloseActivity.this.finish();
            }
        });
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitCloseData();
            }
        });
    }

    private void initViews() {
        initHeadView();

        wjSingleRowSite = (WJSingleRowSite) findViewById(R.id.wj_single_row_site);
        svClueEntryPanel = (ScrollView) findViewById(R.id.sv_clue_entry_panel);
        wjEditView = (WJEditInputView) findViewById(R.id.wj_editview);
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
        getCustomerInfo();
    }

    /**
     * The result only fills the customer row. submitCloseData uses customerId directly, so
     * submitting does not wait for this request.
     */
    private void getCustomerInfo() {
        RequestParams params = new RequestParams();
        params.put("id", "" + customerId);
        // The dialog is dismissed in onCompleted and in onError, so it closes however the request
        // ends.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getCustomerInfo(params, new Observer<BaseResponse<CustomerInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();

                ToastView.showNetWorkExceptionAutoDissmiss(TransferCloseActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<CustomerInfo> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The response data is used without a null check before its building and name
                    // are read.
                    customerInfo = response.getData();
                    wjSingleRowSite.setText(StringUtils.getBuildAndCustomerNameStr(customerInfo.getBuild_name(), customerInfo.getName()));
                    wjSingleRowSite.setIconImageResource(R.mipmap.icon_customer);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(TransferCloseActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    // A missing permission and any other code are handled the same way: the
                    // server's description is shown as a toast.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }

            }
        });
    }

    /**
     * Unlike the transfer form, this does not check the reason. An empty reason field is sent as
     * it is.
     */
    private void submitCloseData() {
        RequestParams params = new RequestParams();
        params.put("id", "" + customerId);
        params.put("reason", wjEditView.getContent());
        // order_id is always sent. Through string joining, a null orderId becomes the text "null".
        params.put("order_id", "" + orderId);
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        GeneralServiceBiz.getInstance(this).customerRedeplyClose(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(TransferCloseActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The success page opens first, then the event is posted, then this form
                    // closes. So the user lands on the success page, not the screen below this
                    // form.
                    CRMSuccessActivity.startActivity(
                            TransferCloseActivity.this,
                            CRMSuccessActivity.PageType.COMMON_USE_PAGE, "关闭成功");
                    EventBus.getDefault().post(new UpdateClueDynamicListEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    LoginActivity.startActivityForceExit(TransferCloseActivity.this);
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
        return "page_close_turn";
    }
}
