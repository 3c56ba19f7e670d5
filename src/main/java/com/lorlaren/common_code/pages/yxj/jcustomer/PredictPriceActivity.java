/*
 * Hosts PredictPriceFragment in a frame layout, handing it the bill id and read/edit value the
 * activity was started with, and forwards activity results to that fragment.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class PredictPriceActivity extends AppBaseActivity {
    private String billId;
    private int readOrEdit;
    private PredictPriceFragment fragment;

    /**
     * Stores the values under BILL_ID and READ_OR_EDIT, the same keys initViews reads back and
     * copies into the fragment's arguments.
     */
    public static void startActivity(Context context, String billId, int readOrEdit) {
        Intent intent = new Intent(context, PredictPriceActivity.class);
        intent.putExtra("BILL_ID", billId);
        intent.putExtra("READ_OR_EDIT", readOrEdit);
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
        if (intent != null) {
            billId = intent.getStringExtra("BILL_ID");
            // readOrEdit falls back to 0 when the extra is missing.
            readOrEdit = intent.getIntExtra("READ_OR_EDIT", 0);
        }
        findViewById(R.id.ll_container).setFitsSystemWindows(false);

        fragment = new PredictPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BILL_ID", billId);
        bundle.putInt("READ_OR_EDIT", readOrEdit);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the fragment that initViews created during onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return "page_site_all_list";
    }
}
