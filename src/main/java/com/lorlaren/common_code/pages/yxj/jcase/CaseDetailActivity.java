/*
 * Hosts CaseDetailFragment in a plain frame layout. The only data is the case id put into the
 * intent by startActivity. The fragment reads this id from the activity's intent, so the activity
 * gives it no arguments.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * Hosts CaseDetailFragment, which reads the case id from this activity's intent ("case_id").
 */
public class CaseDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, String caseId) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case_id", caseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        // commitNow attaches the fragment before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CaseDetailFragment())
                .commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
