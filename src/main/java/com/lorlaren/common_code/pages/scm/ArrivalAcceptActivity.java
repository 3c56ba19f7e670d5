/*
 * Hosts ArrivalAcceptFragment as the whole screen. onCreate sets a frame layout, then initView
 * replaces its container with a new fragment using commitNow, so the fragment is attached before
 * onCreate returns. startActivity needs no extras, and getPageId returns null.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * desc 待验收
 */
public class ArrivalAcceptActivity extends AppBaseActivity {

    private ArrivalAcceptFragment fragment;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, ArrivalAcceptActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);

        initView();
    }

    private void initView() {
        fragment = new ArrivalAcceptFragment();
        // This runs on every onCreate, including recreation, and replace swaps out any fragment
        // already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
