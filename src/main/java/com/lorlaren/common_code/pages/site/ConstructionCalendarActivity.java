/*
 * Shell screen that places a new ConstructionCalendarFragment into the frame layout's container
 * and reports the page id "page_site_calendar".
 */
package com.lorlaren.common_code.pages.site;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class ConstructionCalendarActivity extends AppBaseActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ConstructionCalendarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "page_site_calendar";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        ConstructionCalendarFragment fragment=new ConstructionCalendarFragment();
        // commitNow attaches the fragment before onCreate returns. Because savedInstanceState is
        // not checked, a recreated activity swaps any restored fragment for a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitNow();
    }
}
