/*
 * Launches and hosts one list of study items. startActivity writes the sort order and category
 * codes into the intent, and onCreate copies them into a new StudyColumnListFragment's arguments.
 * Both steps use the fragment's own EDU_ORDER and EDU_CATEGORY keys, so the names always agree
 * with what the fragment reads. The codes pass through unchecked.
 */
package com.lorlaren.common_code.pages.yxj.jstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/**
 * Hosts StudyColumnListFragment: the study items in one sort order ("0" latest, "1" video,
 * "2" recommended) and one category ("0" all).
 */
public class StudyColumnListActivity extends AppBaseActivity {

    public static void startActivity(Context context, String eduOrder, String eduCategory) {
        Intent intent = new Intent(context, StudyColumnListActivity.class);
        intent.putExtra(StudyColumnListFragment.EDU_ORDER, eduOrder);
        intent.putExtra(StudyColumnListFragment.EDU_CATEGORY, eduCategory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        StudyColumnListFragment fragment = new StudyColumnListFragment();
        Bundle bundle = new Bundle();
        // A missing extra becomes a null argument rather than a default such as "0".
        bundle.putString(StudyColumnListFragment.EDU_ORDER, getIntent().getStringExtra(StudyColumnListFragment.EDU_ORDER));
        bundle.putString(StudyColumnListFragment.EDU_CATEGORY, getIntent().getStringExtra(StudyColumnListFragment.EDU_CATEGORY));
        fragment.setArguments(bundle);
        // replace drops any fragment already in the container, such as one restored after
        // recreation; commitNow attaches the new one synchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
