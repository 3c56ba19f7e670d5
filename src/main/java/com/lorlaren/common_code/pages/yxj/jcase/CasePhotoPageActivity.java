package com.lorlaren.common_code.pages.yxj.jcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.pages.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts CasePhotoPageFragment: the case's pictures one per page, opened at the tapped one. The
 * page list itself travels through WeakDataHolder ("content_detail_list"); the extras carry the
 * case's teaching content id, the tapped item and the titles of the bottom bar.
 */
public class CasePhotoPageActivity extends AppBaseActivity {

    public static void startActivity(Context context, String caseEduId, ContentDetailBean contentDetailBean,
                                     List<Item> horizonDataList) {
        Intent intent = new Intent(context, CasePhotoPageActivity.class);
        intent.putExtra("caseEduId", caseEduId);
        intent.putExtra("contentDetailBean", contentDetailBean);
        intent.putExtra("horizonDatalist", horizonDataList == null ? null : new ArrayList<>(horizonDataList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_layout);
        CasePhotoPageFragment fragment = new CasePhotoPageFragment();
        // The fragment reads the same keys from its arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
