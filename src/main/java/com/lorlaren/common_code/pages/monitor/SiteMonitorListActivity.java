/*
 * Hosts a SiteMonitorListFragment in a plain container and lets that fragment decide whether back
 * leaves the page. The site_id extra is only put into the intent here; this class never reads it.
 */
package com.lorlaren.common_code.pages.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class SiteMonitorListActivity extends AppBaseActivity {
    private SiteMonitorListFragment fragment;

    public static void startActivity(Context context, int site_id) {
        Intent intent = new Intent(context, SiteMonitorListActivity.class);
        intent.putExtra("site_id", site_id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SiteMonitorListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        fragment = new SiteMonitorListFragment();
        // commitNow attaches the fragment synchronously, so it is in place before onBackPressed
        // can ask it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();


    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when the fragment returns true; otherwise, or when there is no
        // fragment, the press is consumed.
        if (fragment != null && fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
