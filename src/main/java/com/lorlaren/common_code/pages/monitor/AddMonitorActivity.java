/*
 * Collects the details of a new camera and submits them. On creation it loads the device suppliers
 * from the server and turns each one into a row of a bottom picker, followed by a cancel row;
 * choosing a row stores the supplier id that submitData later sends as device_type. submitData
 * checks each field in turn and blocks repeat taps with a flag while the request runs. On success
 * it closes the page and posts an OnMonitorEvent on the default EventBus; a re-login response
 * forces the user back to the login page.
 */
package com.lorlaren.common_code.pages.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.OnMonitorEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJEditRowView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class AddMonitorActivity extends AppBaseActivity {


    private WJEditRowView wjAddMonitorName;
    private WJEditRowView wjAddMonitorSupplier;
    private WJEditRowView wjAddMonitorSn;
    private WJEditRowView wjAddMonitorVerification;
    private WJEditRowView wjAddMonitorModel;
    private WJDialogFragmentBottomList dialogBottomList;
    /**
     * Row labels for the picker: one per loaded supplier in data order, then the cancel label
     * last, so position i maps to data.get(i) for every i below data.size().
     */
    private List<String> dialogContents = new ArrayList<String>();
    /**
     * Suppliers from the last successful load; null until then.
     */
    private List<Item> data;
    /**
     * Empty until a supplier is picked or auto-filled, and submitData rejects the form while it
     * stays empty.
     */
    private String supplierId = "";
    /**
     * True from the moment a request is sent until onCompleted or onError, so extra taps on the
     * submit button are ignored.
     */
    private boolean isSubmit = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddMonitorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_monitor);
        initHeadView();
        findViews();
        // Loading starts at once; until it returns, dialogContents is empty and tapping the
        // supplier row does nothing.
        getProjectCameraByProjectId();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses with state loss allowed, since the activity's state may already have been
        // saved when onDestroy runs.
        dismissDialog();
    }

    private void findViews() {
        wjAddMonitorName = (WJEditRowView) findViewById(R.id.wj_add_monitor_name);
        wjAddMonitorSupplier = (WJEditRowView) findViewById(R.id.wj_add_monitor_supplier);
        wjAddMonitorSn = (WJEditRowView) findViewById(R.id.wj_add_monitor_sn);
        wjAddMonitorVerification = (WJEditRowView) findViewById(R.id.wj_add_monitor_verification);
        wjAddMonitorModel = (WJEditRowView) findViewById(R.id.wj_add_monitor_model);
        wjAddMonitorSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("添加摄像头");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightText("提交", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // A second tap while a request is still pending returns here without sending again.
        if (isSubmit) {
            return;
        }
        // Only the name is trimmed before the check and before sending; the other fields are
        // checked and sent as typed.
        String name = wjAddMonitorName.getInfoContent().trim();
        if (TextUtils.isEmpty(name)) {
            ToastView.showAutoDismiss(this, "请填写摄像头名称");
            return;
        }
        // The supplier is checked by its id, not by the row text, so this passes only after a pick
        // or the single-supplier auto-fill.
        if (TextUtils.isEmpty(supplierId)) {
            ToastView.showAutoDismiss(this, "请选择设备商");
            return;
        }
        if (TextUtils.isEmpty(wjAddMonitorSn.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请输入序列号");
            return;
        }
        if (TextUtils.isEmpty(wjAddMonitorVerification.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请输入设备验证码");
            return;
        }
        if (TextUtils.isEmpty(wjAddMonitorModel.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请输入设备型号");
            return;
        }
        // Set only after every check passes, so a failed check leaves the submit button usable.
        isSubmit = true;
        final RequestParams requestParams = new RequestParams();
        requestParams.put("device_name", name);
        requestParams.put("device_type", supplierId);
        requestParams.put("device_serial", wjAddMonitorSn.getInfoContent());
        requestParams.put("validate_code", wjAddMonitorVerification.getInfoContent());
        requestParams.put("device_model", wjAddMonitorModel.getInfoContent());
        GeneralServiceBiz.getInstance(this).submitProjectCameraAdd(requestParams, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Reset here as well as in onError, since one of the two ends every request.
                isSubmit = false;
            }

            @Override
            public void onError(Throwable e) {
                isSubmit = false;
                ToastView.showAutoDismiss(getApplicationContext(), "提交失败，请检查网络");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the page finishes first, then an OnMonitorEvent goes out to
                // subscribers on the default bus.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    AddMonitorActivity.this.finish();
                    EventBus.getDefault().post(new OnMonitorEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(AddMonitorActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_add_monitor";
    }

    private void initDialog() {
        // More than one entry means at least one supplier plus the cancel row. With zero suppliers
        // the list is only the cancel row and no picker opens. Example: after a load of 3
        // suppliers the list is 4 long; positions 0 to 2 pick a supplier and 3 is cancel.
        if (dialogContents != null && dialogContents.size() > 1) {
            dialogBottomList = new WJDialogFragmentBottomList();
            dialogBottomList.setConfigItems(dialogContents);
            dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
                @Override
                public void onClick(int position) {
                    // Tapping cancel skips the update; the bounds check would also skip it, since
                    // the cancel row sits at position data.size().
                    if (!"取消".equals(dialogContents.get(position))) {
                        if (position < data.size()) {
                            supplierId = data.get(position).getId() + "";
                            wjAddMonitorSupplier.setEtInfoContent(data.get(position).getName());
                        }
                    }
                    // The picker closes after every tap, whether or not a supplier was chosen.
                    dialogBottomList.dismiss();
                }
            });
            dialogBottomList.show(getSupportFragmentManager(), "dialog");
        }

    }

    private void dismissDialog() {
        if (dialogBottomList != null) {
            dialogBottomList.dismissAllowingStateLoss();
        }
    }

    /**
     * Fetches the supplier config with empty params; the loading dialog is closed in onCompleted
     * or in onError.
     */
    private void getProjectCameraByProjectId() {

        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);

        RequestParams params = new RequestParams();

        GeneralServiceBiz.getInstance(this).getProjectCameraConfig(params, new Observer<BaseResponse<List<Item>>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(AddMonitorActivity.this, "设备商加载失败，请检查网络");
            }

            @Override
            public void onNext(BaseResponse<List<Item>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    data = response.getData();
                    // With exactly one supplier it is filled in without the user opening the
                    // picker; the picker can still open, since the list then holds two entries.
                    if (data.size() == 1) {
                        wjAddMonitorSupplier.setEtInfoContent(data.get(0).getName());
                        supplierId = String.valueOf(data.get(0).getId());
                    }
                    // Cleared before refilling so a repeat load does not append duplicate rows.
                    dialogContents.clear();
                    for (Item item : data) {
                        dialogContents.add(item.getName());
                    }
                    // The cancel row goes last so that supplier positions line up with the indexes
                    // in data.
                    dialogContents.add("取消");
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(AddMonitorActivity.this, response.getDescription());
                    LoginActivity.startActivityForceExit(AddMonitorActivity.this);
                } else {
                    ToastView.showAutoDismiss(AddMonitorActivity.this, response.getDescription());
                }
            }
        });
    }


}
