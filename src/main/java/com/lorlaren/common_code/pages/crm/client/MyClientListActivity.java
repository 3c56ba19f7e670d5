/*
 * Hosts MyClientListFragment in the shared frame layout, passes the optional "follow" extra to it
 * as an argument, and lets the fragment decide whether the back press closes the activity.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class MyClientListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyClientListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The follow value reaches the fragment unchanged under the same "follow" key.
     */
    public static void startActivity(Context context, String follow) {
        Intent intent = new Intent(context, MyClientListActivity.class);
        intent.putExtra("follow", follow);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private MyClientListFragment fragment;

    private void initView() {
        Intent intent = getIntent();
        // Stays "" only when there is no intent; an intent without the extra yields null, which is
        // passed on as is.
        String follow = "";
        if (intent != null) {
            follow = intent.getStringExtra("follow");
        }

        Bundle args = new Bundle();
        args.putString("follow", follow);
        fragment = new MyClientListFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment returns true; false means the fragment
        // handled the back press itself.
        if (fragment != null && fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageId() {
        return "page_crm_client_mine";
    }
}
