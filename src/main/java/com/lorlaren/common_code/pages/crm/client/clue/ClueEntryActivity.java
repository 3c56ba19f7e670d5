package com.lorlaren.common_code.pages.crm.client.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.utils.AppEventsUtil;

/**
 * 线索录入: hosts {@link ClueEntryFragment}. The page type decides which success page follows the
 * submit; the phone (e.g. the text searched on the sign-in page) pre-fills the phone row.
 */
public class ClueEntryActivity extends AppBaseActivity {

    private ClueEntryFragment fragment;

    public static void startActivity(Context context, CRMSuccessActivity.PageType pageType, String phone) {
        Intent intent = new Intent(context, ClueEntryActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        Bundle args = new Bundle();
        args.putSerializable("pageType", getIntent().getSerializableExtra("pageType"));
        args.putString("phone", getIntent().getStringExtra("phone"));
        fragment = new ClueEntryFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    /** The form's album, camera and staff picker start from this activity: the fragment reads the answer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The fragment asks before leaving a form with unsaved content, and finishes the page itself.
     */
    @Override
    public void onBackPressed() {
        fragment.onBackPressed();
    }

    @Override
    public String getPageId() {
        return AppEventsUtil.PAGE_CRM_CLUE_ENTRY;
    }
}
