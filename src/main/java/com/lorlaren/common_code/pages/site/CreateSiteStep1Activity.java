package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * First step of creating a site, or the editing of its basic information: hosts
 * {@link CreateSiteStep1Fragment}, which reads the extras as its arguments.
 */
public class CreateSiteStep1Activity extends AppBaseActivity {

    private CreateSiteStep1Fragment fragment;

    /**
     * @param siteId       the site to edit; empty or "0" creates a new one
     * @param customerInfo JSON of the CustomerInfo the new site is for, or null
     * @param pageType     where the page was opened from: "tab_work_bench", "customer_profile" or
     *                     "edit_info"; the fragment's back check depends on it
     */
    public static void startActivity(Context context, String siteId, String customerInfo, String pageType) {
        Intent intent = new Intent(context, CreateSiteStep1Activity.class);
        intent.putExtra("site_id", siteId);
        intent.putExtra("customer_info", customerInfo);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        fragment = new CreateSiteStep1Fragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts its pickers on this activity, so their results are handed on.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment asks before discarding what was typed; it returns true when the page may close.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageId() {
        return "page_site_add_1";
    }
}
