/*
 * Lets the user edit a contract's start and end dates for one site and customer, then saves them
 * to the server. The caller passes the ids and current dates as intent extras. Date-picker dialogs
 * on the two rows keep the pair ordered: picking a start that conflicts with the end clears the
 * end, and an end that conflicts with the start is refused. Saving requires both dates. On success
 * it broadcasts a list-update event and an event carrying the new dates through EventBus, then
 * closes.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnContractDateEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJEditRowView;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 编辑合同时间
 */
public class EditContractDateActivity extends AppBaseActivity {

    private WJEditRowView wjContractStartDate;
    private WJEditRowView wjContractEndDate;
    private String projectId;
    private String csr_customer_id;
    private String start_date = "";
    private String end_date = "";

    /**
     * Launch helper; the extra keys written here are the ones initView reads back.
     */
    public static void startActivity(Context context, String siteID, String csr_customer_id, String start_date, String end_date) {
        Intent intent = new Intent(context, EditContractDateActivity.class);
        intent.putExtra("site_id", siteID);
        intent.putExtra("csr_customer_id", csr_customer_id);
        intent.putExtra("start_date", start_date);
        intent.putExtra("end_date", end_date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contract_date);
        initHeadView();
        initView();
    }

    private void initView() {
        wjContractStartDate = findViewById(R.id.wj_contract_start_date);
        wjContractEndDate = findViewById(R.id.wj_contract_end_date);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            projectId = extras.getString("site_id");
            csr_customer_id = extras.getString("csr_customer_id");
            // The dates fall back to an empty string when the extra is missing, so the rows and
            // pickers never receive null from this path.
            start_date = extras.getString("start_date", "");
            end_date = extras.getString("end_date", "");
        }
        // Any exception while pre-filling the rows is caught and ignored, leaving the rows as they
        // were.
        try {
            wjContractStartDate.setEtInfoContent(start_date);
            wjContractEndDate.setEtInfoContent(end_date);
        } catch (Exception e) {
        }
        wjContractStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WJDateDialogSimple dialog = new WJDateDialogSimple(EditContractDateActivity.this);
                // The row holds only a date, so a midnight time is appended to build the date-time
                // string that seeds the dialog.
                dialog.updateDate(wjContractStartDate.getInfoContent() + " 00:00");
                dialog.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String dataLongStr) {
                        wjContractStartDate.setEtInfoContent(dataLongStr);
                        // Uses the same compareTwoDay check the end picker applies; if the
                        // existing end now fails that check against the new start, the end is
                        // cleared so the pair cannot be saved out of order.
                        if (DateTimeUtils.compareTwoDay(wjContractEndDate.getInfoContent(), wjContractStartDate.getInfoContent()) > 0) {
                            wjContractEndDate.setEtInfoContent("");
                        }
                    }
                });
            }
        });
        wjContractEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WJDateDialogSimple dialog = new WJDateDialogSimple(EditContractDateActivity.this);
                dialog.updateDate(wjContractEndDate.getInfoContent() + " 00:00");
                dialog.show(false, new WJDateDialogSimple.WJOnDateCheck() {
                    @Override
                    public void onSelectItem(String dataLongStr) {
                        // A positive result here is treated as the picked end falling before the
                        // start, according to the toast, and the row keeps its previous value.
                        if (DateTimeUtils.compareTwoDay(dataLongStr, wjContractStartDate.getInfoContent()) > 0) {
                            ToastView.showAutoDismiss(EditContractDateActivity.this, "结束时间不能小于开始时间");
                        } else {
                            wjContractEndDate.setEtInfoContent(dataLongStr);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getPageId() {
        // This screen returns no page identifier.
        return null;
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("合同时间");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand header text is the only place that triggers submitData.
        headView.setRightText("保存", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    private void submitData() {
        // Both dates are checked before any request is built, and the start is reported first when
        // both are empty.
        if (TextUtils.isEmpty(wjContractStartDate.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请选择合同开始时间");
            return;
        }

        if (TextUtils.isEmpty(wjContractEndDate.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请选择合同结束时间");
            return;
        }
        RequestParams params = new RequestParams();
        // Empty-string concatenation sends the ids as text even when an extra was missing.
        params.put("project_id", "" + projectId);
        params.put("csr_customer_id", "" + csr_customer_id);
        params.put("contract_start_date", wjContractStartDate.getInfoContent());
        params.put("contract_end_date", wjContractEndDate.getInfoContent());
        // The loading dialog is dismissed in both onCompleted and onError, so it closes whether
        // the call succeeds or fails.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).submitContractDate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(EditContractDateActivity.this, "提交失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // The new dates are read from the rows at response time, which are the values
                    // that were just submitted while the dialog blocked further edits.
                    EventBus.getDefault().post(new OnUpdateListEvent(0));
                    EventBus.getDefault().post(new OnContractDateEvent(wjContractStartDate.getInfoContent(), wjContractEndDate.getInfoContent()));
                    ToastView.showAutoDismiss(EditContractDateActivity.this, response.getDescription());
                    // The screen closes only after a successful save; other codes show the server
                    // message and leave the screen open for another attempt, except the relogin
                    // code, which sends the user to the login screen.
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(EditContractDateActivity.this, response.getDescription());
                    LoginActivity.startActivityForceExit(EditContractDateActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(EditContractDateActivity.this, response.getDescription());
                } else {
                    ToastView.showAutoDismiss(EditContractDateActivity.this, response.getDescription());
                }
            }
        });
    }
}
