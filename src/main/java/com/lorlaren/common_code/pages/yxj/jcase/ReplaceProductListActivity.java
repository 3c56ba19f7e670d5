/*
 * Hosts ReplaceProductListFragment in a frame layout and passes the launch extras on to it as
 * fragment arguments. Callers use one of two entry points: one takes a temp id, the other a
 * serialized bill item, a version and a bill id. Any value that the chosen entry point does not
 * set reaches the fragment as null.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class ReplaceProductListActivity extends AppBaseActivity {
    private ReplaceProductListFragment fragment;

    private String tempId;
    private String billItemBeanStr;
    private String version;
    private String billId;

    /**
     * The core config list calls this for items that have replacements; it sets only "temp_id".
     */
    public static void startActivity(Context context, String tempId) {
        Intent intent = new Intent(context, ReplaceProductListActivity.class);
        intent.putExtra("temp_id", tempId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String billItemBeanStr, String version, String billId) {
        Intent intent = new Intent(context, ReplaceProductListActivity.class);
        intent.putExtra("billItemBeanStr", billItemBeanStr);
        intent.putExtra("version", version);
        intent.putExtra("BILL_ID", billId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    /**
     * All four keys go into the bundle every time, so the fragment gets null for each one the
     * launching call did not set.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            tempId = intent.getStringExtra("temp_id");
            billItemBeanStr = intent.getStringExtra("billItemBeanStr");
            version = intent.getStringExtra("version");
            billId = intent.getStringExtra("BILL_ID");
        }
        fragment = new ReplaceProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("temp_id", tempId);
        bundle.putString("billItemBeanStr", billItemBeanStr);
        bundle.putString("version", version);
        bundle.putString("BILL_ID", billId);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
