package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.jcase.CaseDetailActivity;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46 the YXJ home: its cases and study items, and a case opening from it. */
@RunWith(RobolectricTestRunner.class)
public class YxjHomeTest extends YxjTestBase {

    @Test
    public void theHomeListsCasesAndStudyAndOpensACase() {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        RecyclerView cases = home.getView().findViewById(R.id.rv_case_list);
        RecyclerView study = home.getView().findViewById(R.id.rv_course_list);
        idleUntil("the lists", () -> count(cases) == 2 && count(study) == 2);
        clickRow(cases, 0);
        Intent next = nextStartedIntent();
        assertEquals(CaseDetailActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
    }
}
