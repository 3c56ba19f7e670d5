package com.lorlaren.common_code.pages.yxj;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyFragment;
import com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49 study: the latest items, their column, and an article's content. */
@RunWith(RobolectricTestRunner.class)
public class YxjStudyTest extends YxjTestBase {

    @Test
    public void aColumnOpensAnArticleWithItsContent() {
        YXJStudyFragment study = openTab("yxj_button_tabbar_study");
        YXJEduModuleView latest = study.getView().findViewById(R.id.order_latest);
        idleUntil("the latest items", () -> latest.getVisibility() == View.VISIBLE);
        click(latest.findViewById(R.id.tv_more));

        Activity column = startNext();
        RecyclerView items = column.findViewById(R.id.rv_edu_list);
        idleUntil("the column", () -> rows(items) == 2);
        clickRow(items, 1); // under the header

        Activity article = startNext();
        RecyclerView content = article.findViewById(R.id.rv_content_list);
        idleUntil("the article's content", () -> rows(content) == 2);
    }
}
