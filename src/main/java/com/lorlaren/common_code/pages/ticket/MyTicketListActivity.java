/*
 * Hosts MyTicketListFragment full screen and lets the fragment decide whether a back press should
 * close the page or only close an open filter panel.
 */
package com.lorlaren.common_code.pages.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * @desc 我的罚单 Activity
 */
public class MyTicketListActivity extends AppBaseActivity {
    private MyTicketListFragment fragment;

    public static void startActivity(Context context, int site_id) {
        Intent intent = new Intent(context, MyTicketListActivity.class);
        intent.putExtra("site_id", site_id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyTicketListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        fragment = new MyTicketListFragment();
        // commitNow attaches the fragment at once, so fragment is ready before any back press
        // reaches onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return "page_my_ticket_list";
    }


    @Override
    public void onBackPressed() {
        // The fragment returns false when it closed a filter panel, and in that case the activity
        // stays open.
        boolean canExit = false;
        if (fragment != null) {
            canExit = fragment.onBackPressed();
        }
        if (canExit)
            super.onBackPressed();
    }
}
