/*
 * Full-screen host that places a single SiteAllDynamicFragment into its container and passes the
 * launching intent's extras on as that fragment's arguments.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 工地动态
 */

public class SiteAllDynamicActivity extends AppBaseActivity {
    /**
     * Starts the screen with no extras, so the fragment receives null arguments and its project
     * info stays null.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SiteAllDynamicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        SiteAllDynamicFragment fragment = new SiteAllDynamicFragment();
        fragment.setArguments(bundle);
        // commitNow adds the fragment synchronously, so it is attached before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNow();
    }

    @Override
    public String getPageId() {
        return "page_site_all_dynamic";
    }
}
