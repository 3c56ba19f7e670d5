/*
 * Hosts a work-form list fragment that is declared in the activity layout, and configures that
 * fragment from the launch extras. onCreate reads the status and user-type filter from the intent,
 * then calls setBackVisable, setOffsetY and setFilter on the fragment. Activity results are
 * forwarded to the fragment, so results of screens it started still reach it.
 */
package com.lorlaren.common_code.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.workform.TabWorkformFragment;

public class MainEasyWorkFormActivity extends AppBaseActivity {
    private int task_status;
    private int task_user_type;

    TabWorkformFragment fragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainEasyWorkFormActivity.class);
        context.startActivity(intent);
    }
    /**
     * The extra keys here must match the ones read in onCreate, or the defaults apply.
     */
    public static void startActivity(Context context,int task_status,int task_user_type) {
        Intent intent = new Intent(context, MainEasyWorkFormActivity.class);
        intent.putExtra("task_status",task_status);
        intent.putExtra("task_user_type",task_user_type);
        context.startActivity(intent);
    }
    @Override
    public String getPageId() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_work);

        Intent intent = getIntent();
        if(null!=intent)
        {
            // Defaults apply when an extra is absent, so the no-argument startActivity yields
            // status 1 and user type 0; with a null intent both fields keep the int default 0
            // instead.
            task_status = intent.getIntExtra("task_status", 1);
            task_user_type = intent.getIntExtra("task_user_type",0);
        }
        // The fragment is looked up in the inflated layout, so setContentView must run first; the
        // cast throws if that slot holds another fragment type.
        fragment= (TabWorkformFragment) getSupportFragmentManager().findFragmentById(R.id.fragment1);
        fragment.setBackVisable();
        fragment.setOffsetY();
        fragment.setFilter(task_status,task_user_type);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the fragment would never see results for requests it started.
        fragment.onActivityResult(requestCode,resultCode,data);
    }
}
