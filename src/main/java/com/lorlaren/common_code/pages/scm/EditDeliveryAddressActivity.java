/*
 * Lets the user edit the recipient name, phone, building and detail address of one order, whose id
 * comes in through the intent. On create it registers with EventBus, reads the id and makes an
 * empty address-detail bean. About 500 ms later it fetches the order's current contact info and
 * fills the rows. Picking a building opens a list screen, and the chosen building arrives here as
 * a BuildingSelectEvent that updates the location fields of the shared bean. Save checks four
 * rows, sends the update with the bean as JSON, posts UpdateOrderInfoEvent on success and closes.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.OrderContactInfo;
import com.lorlaren.common_code.callback.BuildingSelectEvent;
import com.lorlaren.common_code.callback.OnTextWatcherListener;
import com.lorlaren.common_code.callback.order.UpdateOrderInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.scm.bean.DeliverAddressDetailBean;
import com.lorlaren.common_code.pages.site.BuildingListActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJEditRowView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 功  能：编辑收货地址
 */

public class EditDeliveryAddressActivity extends AppBaseActivity {
    /**
     * Read from the "order_main_id" extra and sent as "id" by both the load and the update
     * request; it stays null when there is no intent.
     */
    private String orderMainId;

    private WJEditRowView wjDeliveryName;
    private WJEditRowView wjDeliveryPhone;
    private WJEditRowView wjDeliveryBuildName;
    private WJEditRowView wjDeliveryAddress;


    /**
     * Sent as JSON on save. It starts empty, is replaced by the server's bean in setOrderInfo when
     * one is returned, and is then changed by the address text watcher and by eventBuilding.
     */
    private DeliverAddressDetailBean deliverAddressDetailBean;

    /**
     * Stays 0 until the order loads or a building is picked; on save it is sent as a decimal
     * string.
     */
    private int deliver_build_id;
    private String deliver_build_address = "";

    /**
     * Used as the host for the delayed load, so that onDestroy can remove that same Runnable from
     * it.
     */
    private View nestScrollView;
    private Runnable loadOrderInfoTask;

    /**
     * Callers must pass the order id; without it the load and save requests carry a null "id".
     */
    public static void startActivity(Context context, String orderMainId) {
        Intent intent = new Intent(context, EditDeliveryAddressActivity.class);
        intent.putExtra("order_main_id", orderMainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delivery_address);
        // Registered before any building can be picked, so a BuildingSelectEvent posted while the
        // picker is open is delivered here; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Must run before initViews, because the text watcher and the delayed load use the bean
        // and the id set here.
        initParam();
        initViews();
    }

    private void initParam() {
        Intent intent = getIntent();
        if (intent != null) {
            orderMainId = intent.getStringExtra("order_main_id");
        }
        deliverAddressDetailBean = new DeliverAddressDetailBean();
    }

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * 初始化标题
     */
    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("编辑收货地址");
        //返回
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save button runs the checks and the upload in updateOrderContactInfo.
        headView.setRightText("保存", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                updateOrderContactInfo();
            }
        });
    }

    private void initViews() {
        initHeadView();
        nestScrollView = findViewById(R.id.nest_scroll_view);
        wjDeliveryName = (WJEditRowView) findViewById(R.id.wj_delivery_name);
        wjDeliveryPhone = (WJEditRowView) findViewById(R.id.wj_delivery_phone);
        wjDeliveryBuildName = (WJEditRowView) findViewById(R.id.wj_delivery_build_name);
        wjDeliveryAddress = (WJEditRowView) findViewById(R.id.wj_delivery_address);
        wjDeliveryBuildName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class has no onActivityResult; the chosen building is handled in
                // eventBuilding.
                BuildingListActivity.startActivityForResult(EditDeliveryAddressActivity.this);
            }
        });
        wjDeliveryAddress.setOnTextWatcherListener(new OnTextWatcherListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes through the field, so once setOrderInfo swaps in the server's bean, typed
                // text goes into that bean rather than the first empty one.
                deliverAddressDetailBean.setDetail_address(s.toString());
            }
        });
        // Kept in a field rather than posted as an inline lambda, so the same instance can be
        // removed in onDestroy.
        loadOrderInfoTask = new Runnable() {
            @Override
            public void run() {
                getOrderContactInfo();
            }
        };
        // The load is put off by 500 ms on the view's message queue instead of starting inside
        // onCreate.
        nestScrollView.postDelayed(loadOrderInfoTask, 500);
    }

    /**
     * 订单中的收货人等信息
     */
    private void getOrderContactInfo() {
        RequestParams params = new RequestParams();
        params.put("id", orderMainId);
        // Shown before the request starts; it is closed in onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getOrderContactInfo(params, new Observer<BaseResponse<OrderContactInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<OrderContactInfo> orderMainIBaseResponse) {
                // Codes are checked in turn: OK fills the rows; relogin shows the message and
                // forces the login screen; every other code, including no-permission, only shows
                // the server's description.
                if (Constants.RESPONSE_OK.equals(orderMainIBaseResponse.getCode())) {
                    setOrderInfo(orderMainIBaseResponse.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(orderMainIBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(EditDeliveryAddressActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(orderMainIBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                }
            }
        });
    }


    /**
     * 设置订单信息
     *
     * @param orderContactInfo 订单信息
     */
    private void setOrderInfo(OrderContactInfo orderContactInfo) {
        // Null data leaves the rows empty and the bean unchanged, so a later save sends whatever
        // the user typed.
        if ( orderContactInfo == null) {
            return;
        }
        if (orderContactInfo.getDeliver_address_detail() !=null ) {
            // This local shadows the field; the field itself is only replaced further down.
            DeliverAddressDetailBean deliverAddressDetailBean = orderContactInfo.getDeliver_address_detail();
           wjDeliveryAddress.setEtInfoContent(deliverAddressDetailBean.getDetail_address());
        }
        wjDeliveryBuildName.setEtInfoContent(orderContactInfo.getDeliver_build_name());
        wjDeliveryName.setEtInfoContent(orderContactInfo.getDeliver_name_one());
        wjDeliveryPhone.setEtInfoContent(orderContactInfo.getDeliver_phone_one());
        // Copied into fields so that a save without picking a new building sends the loaded
        // building id and address back unchanged.
        deliver_build_id = orderContactInfo.getDeliver_build_id();
        deliver_build_address = orderContactInfo.getDeliver_build_address();
        // Puts the cursor after the loaded name, e.g. "abcd" gives position 4; skipped when the
        // name is empty.
        if (!TextUtils.isEmpty(wjDeliveryName.getInfoContent())) {
            wjDeliveryName.setSelection(wjDeliveryName.getInfoContent().length());
        }
        if (orderContactInfo.getDeliver_address_detail() != null) {
            // Keeping the server's bean means its coordinates, province and city are sent back on
            // save unless a new building replaces them.
            deliverAddressDetailBean = orderContactInfo.getDeliver_address_detail();
        }
    }

    /**
     * 保存订单信息
     */
    private void updateOrderContactInfo() {
        // The checks run in this order and stop at the first empty row with a prompt. For example,
        // with the name filled but no phone, only "请填写联系电话" is shown and no request is sent.
        if (TextUtils.isEmpty(wjDeliveryName.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请填写收货人");
            return;
        }
        if (TextUtils.isEmpty(wjDeliveryPhone.getInfoContent())) {
            ToastView.showAutoDismiss(this,  "请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(wjDeliveryBuildName.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请选择楼盘");
            return;
        }
        if (TextUtils.isEmpty(wjDeliveryAddress.getInfoContent())) {
            ToastView.showAutoDismiss(this, "请填写详细地址");
            return;
        }
        RequestParams params = new RequestParams();
        // Key names must match what orderInfoUpdate's endpoint expects. The building id and
        // address come from fields, not from a visible row.
        params.put("id", orderMainId);
        params.put("deliver_name_one", wjDeliveryName.getInfoContent());
        params.put("deliver_phone_one", wjDeliveryPhone.getInfoContent());
        params.put("deliver_build_id", deliver_build_id + "");
        params.put("deliver_build_name", wjDeliveryBuildName.getInfoContent());
        // The whole bean goes as one JSON string, holding the detail address together with the
        // coordinates and region fields set by eventBuilding.
        params.put("deliver_address_detail", JsonConverter.toJsonString(deliverAddressDetailBean));
        params.put("deliver_build_address", deliver_build_address);

        // Closed in onCompleted or onError, as in getOrderContactInfo.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).orderInfoUpdate(params, new Observer<BaseResponse<OrderContactInfo>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<OrderContactInfo> orderMainIBaseResponse) {
                // Response codes are handled the same way as in getOrderContactInfo, except on
                // success.
                if (Constants.RESPONSE_OK.equals(orderMainIBaseResponse.getCode())) {
                    // Subscribers get the order data returned by the server, and then the screen
                    // closes.
                    EventBus.getDefault().post(new UpdateOrderInfoEvent( orderMainIBaseResponse.getData()));
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(orderMainIBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(EditDeliveryAddressActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(orderMainIBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(EditDeliveryAddressActivity.this, orderMainIBaseResponse.getDescription());
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Removes the load if it has not run yet, so no request is started after the screen is
        // gone.
        if (nestScrollView != null) {
            nestScrollView.removeCallbacks(loadOrderInfoTask);
        }
        super.onDestroy();
        // Pairs with the register in onCreate; after this, building events no longer reach this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, because the handler writes to a row view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuilding(BuildingSelectEvent event) {
        if (event != null) {
            BuildingBean buildingBean = event.getBuildingBean();
            // Only the location and region fields are overwritten; the detail address the user
            // typed stays in the bean.
            deliverAddressDetailBean.setLatitude(buildingBean.getLatitude());
            deliverAddressDetailBean.setLongitude(buildingBean.getLongitude());
            deliverAddressDetailBean.setProvince_id(buildingBean.getProvince_id());
            deliverAddressDetailBean.setProvince_name(buildingBean.getProvince_name());
            deliverAddressDetailBean.setCity_id(buildingBean.getCity_id());
            deliverAddressDetailBean.setCity_name(buildingBean.getCity_name());
            // The building id and address are replaced here, so the next save sends the newly
            // picked building.
            deliver_build_id = buildingBean.getBuilding_id();
            deliver_build_address = buildingBean.getAddress();
            wjDeliveryBuildName.setEtInfoContent(buildingBean.getName());
        }
    }
}
