/*
 * Checks the case home tab. Its case and study lists load, a case opens to its detail page, and a
 * pull-to-refresh hides the module the seed user lacks while the other two stay visible.
 */
package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The YXJ home: its cases and study items, and a case opening from it. */
@RunWith(RobolectricTestRunner.class)
public class YxjHomeTest extends YxjTestBase {

    @Test
    public void theHomeListsCasesAndStudyAndOpensACase() {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        RecyclerView cases = home.getView().findViewById(R.id.rv_case_list);
        RecyclerView study = home.getView().findViewById(R.id.rv_course_list);
        // Both counts must hold in one wait: two cases and three study items.
        idleUntil("the lists", () -> rows(cases) == 2 && rows(study) == 3);
        clickRow(cases, 0);
        Activity detail = startNext();
        TextView title = detail.findViewById(R.id.tv_case_title);
        // The detail page's title must show the first case's name.
        idleUntil("the case", () -> "Maple Court, modern 3 rooms".equals(title.getText().toString()));
    }

    /** A refresh asks which YXJ modules the user has: the goods store is not among the seed user's. */
    @Test
    public void aRefreshShowsOnlyTheModulesTheUserHas() throws ReflectiveOperationException {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        View goods = home.getView().findViewById(R.id.tv_goods_store_module);
        View cases = home.getView().findViewById(R.id.tv_case_module);
        View study = home.getView().findViewById(R.id.tv_new_class_module);
        // A pull from the top starts the refresh.
        pull(home.getView().findViewById(R.id.swipy_container), SwipyRefreshLayoutDirection.TOP);
        // The wait is on the goods module going GONE; the other two modules are then asserted
        // VISIBLE without waiting.
        idleUntil("the permitted modules", () -> goods.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cases.getVisibility());
        assertEquals(View.VISIBLE, study.getVisibility());
    }
}
