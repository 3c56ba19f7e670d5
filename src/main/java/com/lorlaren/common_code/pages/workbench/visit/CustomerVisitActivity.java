/*
 * Screen that only hosts CustomerVisitFragment in its container; commitNow attaches the fragment
 * at once, inside onCreate.
 */
package com.lorlaren.common_code.pages.workbench.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class CustomerVisitActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initView();
    }

    private void initView() {
        CustomerVisitFragment fragment = new CustomerVisitFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow();
    }

    /**
     * Returns null, so the page id comes from the hosted fragment, not from this activity.
     */
    @Override
    public String getPageId() {
        return null;
    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,CustomerVisitActivity.class));
    }
}
