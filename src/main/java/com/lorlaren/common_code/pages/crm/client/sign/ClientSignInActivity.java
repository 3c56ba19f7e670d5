/*
 * Standalone host for the customer check-in page. startActivity opens it, and onCreate puts a
 * ClientSignInFragment into the container of a frame layout.
 */
package com.lorlaren.common_code.pages.crm.client.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * 客户签到
 */
public class ClientSignInActivity extends AppBaseActivity {

    @Override
    public String getPageId() {
        return "page_crm_client_sign";
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClientSignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ClientSignInFragment mFragment = new ClientSignInFragment();
        // commitNow attaches the fragment synchronously while onCreate is still running.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mFragment)
                .commitNow();
    }

}
