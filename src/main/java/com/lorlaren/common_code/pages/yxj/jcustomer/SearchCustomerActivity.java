/*
 * Hosts a YXJCustomerFragment in a bare frame layout. It passes on the page type and, from the
 * four-argument starter, a template id and title as fragment arguments, and forwards activity
 * results to the fragment.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.Constants;

public class SearchCustomerActivity extends AppBaseActivity {
    private YXJCustomerFragment fragment;
    private String pageType, price_temp_id, title;

    /**
     * Starts the page with only a page type, so the fragment receives null for the template id and
     * title.
     */
    public static void startActivity(Context context, String pageType) {
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        intent.putExtra(Constants.PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String pageType, String price_temp_id, String title) {
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        intent.putExtra(Constants.PAGE_TYPE, pageType);
        intent.putExtra("price_temp_id", price_temp_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // With no intent, all three values stay null and the fragment is still created.
        if (intent != null) {
            pageType = intent.getStringExtra(Constants.PAGE_TYPE);
            price_temp_id = intent.getStringExtra("price_temp_id");
            title = intent.getStringExtra("title");
        }
        // A new fragment is created on every onCreate, including after recreation. commitNow
        // replaces whatever is in R.id.container synchronously, so fragment is set before any
        // result can arrive.
        fragment = new YXJCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PAGE_TYPE, pageType);
        bundle.putString("price_temp_id", price_temp_id);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity are forwarded to the fragment by hand.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return null;
    }
}
