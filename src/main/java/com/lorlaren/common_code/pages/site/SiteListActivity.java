/*
 * Hosts a SiteListFragment in a frame layout and forwards activity results to it.
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class SiteListActivity extends AppBaseActivity {

    private SiteListFragment fragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SiteListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        fragment = new SiteListFragment();
        // commitNow attaches the fragment synchronously, so fragment is set before any result
        // arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return "page_site_all_list";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on unfiltered, whatever its request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
