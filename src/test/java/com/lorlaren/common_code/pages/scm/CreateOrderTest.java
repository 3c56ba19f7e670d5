package com.lorlaren.common_code.pages.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.scm.adapter.SelectMaterialAdapter;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J42 creating an order: the customer chosen, then a material's SKU put in it. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest extends ScmTestBase {

    @Test
    public void aCustomersOrderGetsTheChosenSku() {
        logIn();
        SelectClientActivity clients = open(SelectClientActivity.class, new Intent());
        RecyclerView list = clients.findViewById(R.id.recycler_view);
        idleUntil("the customers", () -> list.getAdapter().getItemCount() == 3);
        clickRow(clients, R.id.recycler_view, 1);
        Intent next = nextStartedIntent();
        List<JSONObject> orders = records("order_main");
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("Sun Hao", order.getString("customer_name"));
        assertEquals(order.getString("id"), next.getStringExtra("order_main_id"));

        SelectMaterialActivity materials = launch(next);
        SelectMaterialAdapter products = adapterOf(materials, R.id.recycler_view);
        idleUntil("the materials", () -> products.getData().size() == 1);
        clickRow(materials, R.id.recycler_view, 0);
        idleUntil("the order dialog", () -> materials.getSupportFragmentManager().findFragmentByTag("orderDialog") != null);
        Dialog dialog = ((DialogFragment) materials.getSupportFragmentManager().findFragmentByTag("orderDialog")).getDialog();
        ViewGroup skuRow = dialog.findViewById(R.id.ll_bottom_order_container);
        ((ViewGroup) skuRow.getChildAt(0).findViewById(R.id.flow_tag_layout_product_color)).getChildAt(0).performClick();
        dialog.findViewById(R.id.wj_blue_button).findViewById(R.id.tv_blue_btn_right).performClick();

        idleUntil("the product added", () -> "商品添加成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> lines = records("order_product");
        JSONObject line = lines.get(lines.size() - 1);
        assertEquals(order.getString("id"), line.getString("order_id"));
        assertEquals("7011", line.getString("sku_id"));
        assertEquals("1", line.getString("prd_num"));

        // The confirmation's result page closes the flow's screens when left.
        OrderSuccessActivity done = open(OrderSuccessActivity.class, new Intent().putExtra("confirm_info",
                "{\"success_res\":[{\"flag\":1,\"supplier_name\":\"Oak Floors Ltd\",\"product_nums\":\"1\",\"order_money\":215000}]}"));
        assertEquals(1, done.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        click(done, R.id.tv_blue_btn_right);
        assertTrue(done.isFinishing() && materials.isFinishing() && clients.isFinishing());
    }
}
