/*
 * Shows the outcome of an order confirmation passed in as JSON. The JSON is parsed into an
 * OrderConfirmBean, and its successful and failed results are merged into one list, successes
 * first, for OrderSucessAdapter, alongside the confirmation date. The header back button, the
 * finish button and the system back all go through onBackPressed, which first finishes the
 * activities tracked by FinishActivityManager.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivityManager;
import com.lorlaren.common_code.pages.scm.adapter.OrderSucessAdapter;
import com.lorlaren.common_code.pages.scm.bean.OrderConfirmBean;
import com.lorlaren.common_code.widget.WJBlueButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交: the last step of creating an order. Lists each supplier order the confirmation placed
 * or failed (with the reason), and on leaving closes the earlier steps of the flow.
 */
public class OrderSuccessActivity extends AppBaseActivity {

    /**
     * @param confirmJson the confirmation's data ({@link OrderConfirmBean}) as JSON
     */
    public static void startActivity(Context context, String confirmJson) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra("confirm_info", confirmJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("订单提交");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that every way out closes the earlier screens in
                // the same way.
                onBackPressed();
            }
        });
        WJBlueButton wjSubmit = (WJBlueButton) findViewById(R.id.wj_submit);
        wjSubmit.setText("完成");
        wjSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When the parsed bean is null, the list stays empty and the date view is left as laid
        // out.
        OrderConfirmBean confirmBean = JsonConverter.parseObjectFromJsonString(getIntent().getStringExtra("confirm_info"), OrderConfirmBean.class);
        List<OrderConfirmBean.SuccessResBean> results = new ArrayList<>();
        if (confirmBean != null) {
            if (confirmBean.getSuccess_res() != null) {
                // Successes are added before failures, so they come first in the list.
                results.addAll(confirmBean.getSuccess_res());
            }
            if (confirmBean.getFail_res() != null) {
                results.addAll(confirmBean.getFail_res());
            }
            ((TextView) findViewById(R.id.tv_date)).setText(confirmBean.getConfirm_action_date());
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderSucessAdapter adapter = new OrderSucessAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(results);
    }

    @Override
    public void onBackPressed() {
        // Choosing the customer and the materials are done with too.
        FinishActivityManager.getManager().finishAllActivity();
        // The tracked activities are finished first, then the normal back handling closes this
        // screen.
        super.onBackPressed();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
