/*
 * Hosts the all-customers list fragment in one container and passes every activity result on to
 * it, so that a staff selection made on another screen reaches the fragment.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 功能描述：全部客户列表
 */
public class AllClientListActivity extends AppBaseActivity {
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,AllClientListActivity.class));
    }

    private AllClientListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        fragment = new AllClientListFragment();
        // commitNow attaches the fragment synchronously, so the fragment field is live before any
        // result arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only once the fragment exists.
        if (fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    @Override
    public String getPageId() {
        return "page_crm_client_all";
    }
}
