/*
 * Opens the purchase list from the workbench and checks which project it was given. It waits for
 * the two class rows, then checks that one row only raises a toast while the other opens the
 * detail screen, whose total and line text come in from the backend.
 */
package com.lorlaren.common_code.pages.pricestore;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A site's purchase list: its product classes and an ordered class's products. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest extends com.lorlaren.common_code.pages.scm.ScmTestBase {

    @Test
    public void anOrderedClassListsItsProductsAndAnotherOneSaysSo() {
        ShoppingListActivity list = workbench(signIn(), "Purchase list");
        // The project the list is for arrives as the serialized project_info extra, and 301 is the
        // project the checks below expect.
        assertEquals("301", ((ProjectInfoBean) list.getIntent().getSerializableExtra("project_info")).getId());
        RecyclerView classes = list.findViewById(R.id.rv_list);
        idleUntil("the classes", () -> classes.getAdapter().getItemCount() == 2);

        // Row 1 is a class with no ordered products, so it stays on this screen and answers with a
        // toast instead of opening anything.
        clickRow(list, R.id.rv_list, 1);
        assertEquals("暂无商品清单，快去下单吧！", ShadowToast.getTextOfLatestToast());
        clickRow(list, R.id.rv_list, 0);
        ShoppingDetaillListActivity detail = startNext();
        assertEquals("11", detail.getIntent().getStringExtra("class_id"));
        TextView total = detail.findViewById(R.id.tv_total_amount);
        idleUntil("the products' total", () -> total.getText().length() > 0);
        assertEquals("8600.00", total.getText().toString());
        idleUntil("the line's quantity and unit", () -> find(detail.getWindow().getDecorView(), "x 2m²") != null);
    }
}
