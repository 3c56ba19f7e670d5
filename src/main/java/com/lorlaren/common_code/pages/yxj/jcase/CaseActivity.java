/*
 * Hosts a single CaseFragment in a frame-layout container and offers a static starter that
 * launches the screen without extras.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class CaseActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, CaseActivity.class);
        context.startActivity(starter);
    }

    private CaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        fragment = new CaseFragment();
        // commitNow attaches the fragment synchronously, so it is in place when onCreate returns;
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow();
    }

    @Override
    public String  getPageId() {
        return null;
    }
}
