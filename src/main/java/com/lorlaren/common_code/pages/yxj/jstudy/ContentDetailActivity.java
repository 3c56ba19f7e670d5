/*
 * Launches and hosts the detail page of one study item. startActivity packs the item id and title
 * into the intent under "link_id" and "title", and onCreate copies both into a new
 * ContentDetailFragment's arguments under the same keys before showing it in the container. If an
 * extra is missing, the fragment gets null for it.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * Hosts ContentDetailFragment for one study item: its id ("link_id") and its title.
 */
public class ContentDetailActivity extends AppBaseActivity {

    /**
     * The context should be an Activity, since no FLAG_ACTIVITY_NEW_TASK is added here.
     */
    public static void startActivity(Context context, String linkId, String title) {
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra("link_id", linkId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link_id", getIntent().getStringExtra("link_id"));
        bundle.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, such as one restored on
        // recreation, and commitNow attaches the new one before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
