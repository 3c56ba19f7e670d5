package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.pages.yxj.store.YXJGoodsStoreFragment;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J50 the goods store: a product with two SKUs, its SKU list and one SKU's details. */
@RunWith(RobolectricTestRunner.class)
public class YxjGoodsStoreTest extends YxjTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void aProductsSkuShowsItsDetails() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        RecyclerView products = store.getView().findViewById(R.id.recycler_view);
        idleUntil("the products", () -> rows(products) > 0);
        List<Product> data = ((BaseQuickAdapter<Product, ?>) products.getAdapter()).getData();
        int floor = 0;
        while (!"Oak floor".equals(data.get(floor).getSpu_name())) {
            floor++;
        }
        clickRow(products, floor);

        Activity skus = startNext();
        RecyclerView list = skus.findViewById(R.id.rv_sku_list);
        assertEquals(2, rows(list));
        clickRow(list, 0);
        idleUntil("the SKU's details", () -> dialog(skus) != null);
        TextView name = dialog(skus).getDialog().findViewById(R.id.tv_product_name);
        assertEquals("Oak floor, 15 mm", name.getText().toString());
    }

    private static DialogFragment dialog(Activity screen) {
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment");
    }
}
