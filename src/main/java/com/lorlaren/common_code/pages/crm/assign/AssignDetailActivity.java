/*
 * Shows a single dispatch order and keeps it current. onCreate reads the customer and order ids
 * from the intent, registers with EventBus, builds the views and requests the order by id. A good
 * response stores it in the order field, makes it the adapter's only row, and shows and fills the
 * bottom bar. The row's transfer and close children and both bottom buttons all read that field,
 * and each UpdateClueDynamicListEvent repeats the request until onDestroy unregisters.
 */
package com.lorlaren.common_code.pages.crm.assign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AssignListBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.crm.adapter.AssignListAdapter;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.utils.AppEventsUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJOrderBottomBtn;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 派单详情: one dispatch order (getCustomerOrderInfo), shown as a dispatch list row (transfer,
 * close) over the order's bottom bar (collaborator, transfer); tapping the row opens the customer's
 * profile. It reloads when a transfer or close posts {@link UpdateClueDynamicListEvent}.
 */
public class AssignDetailActivity extends AppBaseActivity {

    private String customerId;
    private String orderId;
    private AssignListAdapter assignListAdapter;
    private EmptyView emptyView;
    private WJOrderBottomBtn assignBottomBtn;
    /**
     * Null until the first successful response fills it. The row and bottom-button handlers all
     * read it, and the bottom bar is made visible only once it is set.
     */
    private AssignListBean order;

    public static void startActivity(Context context, String customerId, String orderId) {
        Intent intent = new Intent(context, AssignDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_detail);
        customerId = getIntent().getStringExtra("customer_id");
        orderId = getIntent().getStringExtra("order_id");
        // Registration lasts for the screen's whole life and is matched by the unregister in
        // onDestroy. Without that, the bus would keep delivering to a destroyed screen.
        EventBus.getDefault().register(this);
        initViews();
        getOrderInfo();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("派单详情");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        assignListAdapter = new AssignListAdapter(this);
        // The bottom bar offers the collaborator, so the row does not.
        assignListAdapter.setIsAssign(false);
        recyclerView.setAdapter(assignListAdapter);
        emptyView = new EmptyView(this);
        // The empty view stands in while the adapter has no rows, and getOrderInfo writes its
        // network or API error into it.
        assignListAdapter.setEmptyView(emptyView);
        assignListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the profile with customerId from the intent, not with the loaded order's
                // customer id.
                CustomerProfileDetailActivity.startActivity(AssignDetailActivity.this, customerId);
            }
        });
        assignListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.ll_transfer) {
                    transfer();
                } else if (viewId == R.id.ll_close) {
                    // Passes the order's customer id and its id as a string, so id 57 becomes
                    // "57".
                    TransferCloseActivity.startActivity(AssignDetailActivity.this, order.getCustomer_id(), order.getId() + "");
                }
            }
        });
        assignBottomBtn = (WJOrderBottomBtn) findViewById(R.id.assign_bottom_btn);
        assignBottomBtn.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fixed string "assign_collaborator" with the order's csr customer id
                // and its id, both as strings.
                SelectStaffJumpUtil.serviceStaffJump(AssignDetailActivity.this, "assign_collaborator", order.getCsr_customer_id() + "", order.getId() + "");
            }
        });
        assignBottomBtn.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transfer();
            }
        });
    }

    private void transfer() {
        // Shared by the row's transfer child and the right bottom button, so both open the same
        // screen with the same arguments; the second argument is null here.
        TransferActivity.startActivity(this, order.getCustomer_id(), null, order.getId() + "");
    }

    private void getOrderInfo() {
        RequestParams params = new RequestParams();
        params.put("id", orderId);
        GeneralServiceBiz.getInstance(this).getCustomerOrderInfo(params, new Observer<BaseResponse<AssignListBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<AssignListBean> response) {
                // "1000" shows the order, "1004" forces a new login, any other code shows the
                // description in the empty view.
                if (Constants.RESPONSE_OK.equals(response.getCode()) && response.getData() != null) {
                    order = response.getData();
                    // The order is wrapped in an ArrayList because singletonList cannot be
                    // changed. Each reload replaces the single row.
                    assignListAdapter.setNewData(new ArrayList<>(Collections.singletonList(order)));
                    assignBottomBtn.setVisibility(View.VISIBLE);
                    assignBottomBtn.setContent(order);
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(AssignDetailActivity.this, response.getDescription());
                    LoginActivity.startActivityForceExit(AssignDetailActivity.this);
                } else {
                    // The order field and any row already shown are left as they were; only the
                    // empty view gets the description.
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAssign(UpdateClueDynamicListEvent event) {
        // Every event of this type reloads, whichever order it concerns, and ThreadMode.MAIN runs
        // the reload on the main thread.
        getOrderInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return AppEventsUtil.PAGE_CRM_MANAGER_DETAILS;
    }
}
