/*
 * Hosts the assign list screen by putting one AssignListFragment into the frame layout container;
 * startActivity opens it from any Context, and getPageId returns the same analytics page id that
 * the fragment reports.
 */
package com.lorlaren.common_code.pages.crm.assign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class AssignListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AssignListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        AssignListFragment assignListFragment = new AssignListFragment();
        // commitNow applies the replace synchronously, so the fragment is attached before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, assignListFragment).commitNow();
    }

    @Override
    public String getPageId() {
        return "page_crm_manager";
    }
}
