/*
 * Hosts TabTaskFragment from its layout, shows its back control, and forwards activity results to
 * it. The fragment is found by id after setContentView inflates the layout. onActivityResult
 * passes every result to the fragment once the superclass has handled it, so results for requests
 * the fragment started still reach it.
 */
package com.lorlaren.common_code.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.task.TabTaskFragment;

public class MainEasyTaskActivity extends AppBaseActivity {

    private TabTaskFragment fragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainEasyTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_task);

        // The cast requires that R.id.fragment1 in activity_easy_task holds a TabTaskFragment.
        fragment = (TabTaskFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);

        fragment.setBackVisable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The instanceof test only adds a null check here, since the field is already typed
        // TabTaskFragment.
        if (fragment != null && fragment instanceof TabTaskFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
