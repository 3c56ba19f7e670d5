/*
 * Hosts a single ClueDynamicListFragment in the shared frame layout; the activity reads no extras
 * and passes no arguments to the fragment.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class ClueDynamicListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClueDynamicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        ClueDynamicListFragment fragment = new ClueDynamicListFragment();

        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();

    }

    @Override
    public String getPageId() {
        return "page_crm_follow_dynamic";
    }
}
