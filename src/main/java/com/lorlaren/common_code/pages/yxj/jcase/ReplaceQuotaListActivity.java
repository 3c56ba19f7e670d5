/*
 * Hosts ReplaceQuotaListFragment in a frame layout and passes its launch extras on to it under the
 * same keys. Two start methods give two modes: one passes only a template id, the other passes a
 * bill item as JSON together with a version and a bill id, which the fragment needs to save a
 * replacement.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 另谋他选
 */
public class ReplaceQuotaListActivity extends AppBaseActivity {

    private String tempId;
    private String billItemBeanStr;
    private String version;
    private String billId;

    private ReplaceQuotaListFragment fragment;

    /**
     * Template-only entry: the fragment lists the options, and a tap shows product info instead of
     * saving.
     */
    public static void startActivity(Context context, String tempId) {
        Intent intent = new Intent(context, ReplaceQuotaListActivity.class);
        intent.putExtra("temp_id", tempId);
        context.startActivity(intent);
    }

    /**
     * Bill-item entry: billItemBeanStr is the JSON form of a BillItemBean, and version and BILL_ID
     * are used when the fragment saves the chosen option.
     */
    public static void startActivity(Context context, String billItemBeanStr, String version, String billId) {
        Intent intent = new Intent(context, ReplaceQuotaListActivity.class);
        intent.putExtra("billItemBeanStr", billItemBeanStr);
        intent.putExtra("version", version);
        intent.putExtra("BILL_ID", billId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Extras that the chosen start method did not supply stay null and are passed on as null.
        if (intent != null) {
            tempId = intent.getStringExtra("temp_id");
            billItemBeanStr = intent.getStringExtra("billItemBeanStr");
            version = intent.getStringExtra("version");
            billId = intent.getStringExtra("BILL_ID");
        }
        fragment = new ReplaceQuotaListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("temp_id", tempId);
        bundle.putString("billItemBeanStr", billItemBeanStr);
        bundle.putString("version", version);
        bundle.putString("BILL_ID", billId);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment at once and replaces whatever R.id.container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
