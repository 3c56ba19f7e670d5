/*
 * Hosts an OrderListFragment in a plain frame layout, attached with commitNow in onCreate.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 订单管理: holds an {@link OrderListFragment}, which brings its own header.
 */
public class OrderListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new OrderListFragment()).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
