/*
 * Hosts CustomerProfileYXJFragment for one customer. startActivity puts the id into the intent as
 * "clue_id", and onCreate copies it into the fragment's arguments. The fragment instance is kept
 * in a field so that activity results can be handed to it.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * Hosts CustomerProfileYXJFragment for one customer, passed to it as the "clue_id" argument.
 */
public class CustomerProfileYXJActivity extends AppBaseActivity {
    /**
     * Set in onCreate. Results are forwarded to it through this field, so it must exist before any
     * result arrives.
     */
    private CustomerProfileYXJFragment fragment;

    public static void startActivity(Context context, String customerId) {
        Intent intent = new Intent(context, CustomerProfileYXJActivity.class);
        intent.putExtra("clue_id", customerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        fragment = new CustomerProfileYXJFragment();
        Bundle bundle = new Bundle();
        // Only the id is copied; no other extra reaches the fragment.
        bundle.putString("clue_id", getIntent().getStringExtra("clue_id"));
        fragment.setArguments(bundle);
        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in the sibling hosts, results go on to the fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
