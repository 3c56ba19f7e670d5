package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.jcase.CasePhotoPageActivity;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47 cases: the list, a search, the detail and its photo page. */
@RunWith(RobolectricTestRunner.class)
public class YxjCaseTest extends YxjTestBase {

    @Test
    public void aSearchedCaseShowsItsDetailAndPhotos() throws InterruptedException {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        Thread.sleep(600);
        click(home.getView().findViewById(R.id.tv_case_module));
        Activity list = startNext();
        RecyclerView cases = list.findViewById(R.id.rv_case_list);
        idleUntil("the cases", () -> count(cases) == 2);

        Thread.sleep(600);
        ((com.raltetor.base.common.widget.HeadView) list.findViewById(R.id.head_view)).getRightOneBtn().performClick();
        Activity search = startNext();
        WJSearchBarView bar = search.findViewById(R.id.wj_search_bar_view);
        bar.getEtSelectProject().setText("Maple");
        RecyclerView found = search.findViewById(R.id.rv_case_list);
        idleUntil("one case", () -> count(found) == 1);
        clickRow(found, 0);

        Activity detail = startNext();
        TextView title = detail.findViewById(R.id.tv_case_title);
        idleUntil("the title", () -> title.getText().length() > 0);
        assertEquals("Maple Court, modern 3 rooms", title.getText().toString());
        RecyclerView photos = detail.findViewById(R.id.rv_case_list);
        idleUntil("the title and photo", () -> count(photos) == 2);
        clickRow(photos, 1);
        Intent page = nextStartedIntent();
        assertEquals(CasePhotoPageActivity.class.getName(), page.getComponent().getClassName());
        launch(page);
    }
}
