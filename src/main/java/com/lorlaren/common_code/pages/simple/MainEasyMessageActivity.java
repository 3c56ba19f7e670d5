/*
 * Hosts TabMessageTypeFragment from its layout and shows that fragment's back control. The
 * fragment is looked up by id after setContentView, since it exists only once the layout is
 * inflated; startActivity launches the page with no extras.
 */
package com.lorlaren.common_code.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.message.TabMessageTypeFragment;

public class MainEasyMessageActivity extends AppBaseActivity {
    private TabMessageTypeFragment fragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainEasyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_message);

        // The cast requires that R.id.fragment1 in activity_easy_message holds a
        // TabMessageTypeFragment.
        fragment = (TabMessageTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);

        fragment.setBackVisable();
    }

    @Override
    public String getPageId() {
        return null;
    }


}
