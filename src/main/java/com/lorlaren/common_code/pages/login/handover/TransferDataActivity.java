/*
 * Runs a two-step hand-over keyed by the trans_id in the TransInfo extra. fetchReceiver asks
 * putAppTransOutInfo who receives, and only a successful answer enables the button. transfer then
 * sends putAppTransData with the same id, posts TransFerDataEvent and finishes. Both calls build
 * their parameters through transParams and pass non-OK answers to onFailure.
 */
package com.lorlaren.common_code.pages.login.handover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.TransInfo;
import com.lorlaren.common_code.bean.TransOut;
import com.lorlaren.common_code.callback.TransFerDataEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * The sending side of the data hand-over, opened with the scanned QR code of the receiving phone:
 * it shows who receives (putAppTransOutInfo) and, once confirmed, hands the data over
 * (putAppTransData) and tells the open screens to reload.
 */
public class TransferDataActivity extends AppBaseActivity {

    /**
     * May be null when the page is started without the extra; transParams then sends an empty
     * trans_id.
     */
    private TransInfo transInfo;
    private TextView tvInfo;
    private View tvTransfer;

    public static void startActivity(Context context, TransInfo transInfo) {
        Intent intent = new Intent(context, TransferDataActivity.class);
        intent.putExtra("trans_info", transInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_data);
        transInfo = (TransInfo) getIntent().getSerializableExtra("trans_info");
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("数据交接");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvInfo = findViewById(R.id.tv_info);
        tvTransfer = findViewById(R.id.tv_transfer);
        // The button starts disabled so nothing can be sent before the receiver is known; only a
        // successful fetchReceiver enables it.
        tvTransfer.setEnabled(false);
        tvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        fetchReceiver();
    }

    private RequestParams transParams() {
        RequestParams params = new RequestParams();
        // A missing TransInfo becomes an empty trans_id rather than a null parameter.
        params.put("trans_id", transInfo == null ? "" : transInfo.getTrans_id());
        return params;
    }

    private void fetchReceiver() {
        GeneralServiceBiz.getInstance(this).putAppTransOutInfo(transParams(), new Observer<BaseResponse<TransOut>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse<TransOut> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                    // The label is the fixed prefix followed by the receiver's nickname and phone,
                    // separated by spaces. On any failure the button stays disabled.
                    tvInfo.setText("将本机数据转移给 " + response.getData().getNickname() + " " + response.getData().getPhone());
                    tvTransfer.setEnabled(true);
                } else {
                    onFailure(response);
                }
            }
        });
    }

    private void transfer() {
        // The dialog is dismissed in onCompleted on success and in onError on failure.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).putAppTransData(transParams(), new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), "数据转移成功");
                    // The event is posted before finish so that screens still open can reload the
                    // data that changed hands.
                    EventBus.getDefault().post(new TransFerDataEvent());
                    finish();
                } else {
                    onFailure(response);
                }
            }
        });
    }

    /**
     * Shared by both requests: it shows the server's description, and the relogin code also forces
     * a new login.
     */
    private void onFailure(BaseResponse response) {
        ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
        if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
            LoginActivity.startActivityForceExit(this);
        }
    }

    @Override
    public String getPageId() {
        return "page_transfer_data";
    }
}
