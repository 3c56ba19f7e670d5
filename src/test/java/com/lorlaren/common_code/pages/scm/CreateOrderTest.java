/*
 * Places a supply-chain order through the real screens and checks it against the backend's
 * records. The first test picks a customer, which creates an order_main record, then adds three
 * SKUs through each product's dialog. On the fill-in screen it edits the lines, saves the delivery
 * address and picks delivery and installation. It then finds the placed order in the order list,
 * with its totals and detail. The second test checks the material picker's category filter, and
 * the private helpers wait for rows and dialog fragments to exist before pressing them.
 */
package com.lorlaren.common_code.pages.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.adapter.OrderListAdapter;
import com.lorlaren.common_code.pages.scm.adapter.FillInOrderAdapter;
import com.lorlaren.common_code.pages.scm.adapter.SelectMaterialAdapter;
import com.lorlaren.common_code.pages.scm.bean.OrderItemBean;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.quavarix.dyrsyxj.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating an order: a customer, three products in a space, the address, the confirmation; then listed, and its detail. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest extends ScmTestBase {

    @Test
    public void aCustomersOrderOfThreeProductsIsPlacedAndListed() {
        Activity main = signIn();
        SelectClientActivity clients = workbench(main, "材料下单");
        RecyclerView customers = clients.findViewById(R.id.recycler_view);
        idleUntil("the customers", () -> customers.getAdapter().getItemCount() == 4);
        tap(customers, "Sun Hao, Maple Court 3-502");
        SelectMaterialActivity materials = startNext();
        // Choosing the customer adds an order_main record, and its id, taken from the last record,
        // is how the placed order is found in the list at the end.
        List<JSONObject> mains = records("order_main");
        String orderMainId = mains.get(mains.size() - 1).getString("id");
        assertEquals("Sun Hao", mains.get(mains.size() - 1).getString("customer_name"));

        // the wardrobe, in a living room added to the order
        Dialog dialog = openProduct(materials, 701);
        press(dialog.findViewById(R.id.tv_edit_order_space));
        // The space editor is launched from the captured intent, and RESULT_OK is then fed back to
        // the material screen so that the open dialog refreshes its space tags.
        Intent spacesIntent = nextStartedIntent();
        EditOrderSpaceActivity spaces = launch(spacesIntent);
        clickRow(spaces, R.id.rv_order_space_view, 0);
        idleUntil("the living room", () -> records("order_space").size() == 1);
        click(spaces, R.id.base_head_left_btn);
        shadowOf(materials).receiveResult(spacesIntent, Activity.RESULT_OK, null);
        ViewGroup spaceTags = dialog.findViewById(R.id.flow_space_tag);
        // Once the space is added the dialog shows two tags, and pressing tag 0 puts the wardrobe
        // in the living room, as the fill-in screen's Living room check later confirms.
        idleUntil("the space to choose", () -> spaceTags.getChildCount() == 2);
        press(spaceTags.getChildAt(0));
        addSku(dialog, 0);
        // the floor, 18 mm
        dialog = openProduct(materials, 7401);
        press(((ViewGroup) dialog.findViewById(R.id.flow_space_tag)).getChildAt(0));
        addSku(dialog, 1);
        // the floor varnish
        dialog = openProduct(materials, 7403);
        press(((ViewGroup) dialog.findViewById(R.id.flow_space_tag)).getChildAt(0));
        addSku(dialog, 0);
        TextView count = materials.findViewById(R.id.tv_num_go_order);
        // Each added SKU raises the counter on the go-to-order panel, so 3 shows that all three
        // dialogs added their product.
        idleUntil("three products in the order", () -> "3".equals(count.getText().toString()));

        click(materials, R.id.rl_material_go_order_panel);
        FillInOrderActivity fill = startNext();
        FillInOrderAdapter orders = adapterOf(fill, R.id.rv_order_list);
        idleUntil("one supplier order of all three", () -> orders.getData().size() == 1 && orders.getData().get(0).getProducts().size() == 3);
        assertEquals("Living room", orders.getData().get(0).getProducts().get(0).getSpace_name());

        // before ordering: 3 floors through the number dialog, the 15 mm one in their place, the wardrobe dropped
        press(line(fill, 1).findViewById(R.id.tv_product_number));
        Dialog number = shownDialog(fill, "confirm");
        number.<TextView>findViewById(R.id.et_product_number).setText("3");
        press(number.findViewById(R.id.tv_confirm));
        idleUntil("3 floors", () -> "3".equals(orders.getData().get(0).getProducts().get(1).getPrd_num()));
        press(line(fill, 1).findViewById(R.id.ll_select_sku));
        Dialog replace = shownDialog(fill, "orderDialog");
        ViewGroup skuRow = replace.findViewById(R.id.ll_bottom_order_container);
        press(((ViewGroup) skuRow.getChildAt(0).findViewById(R.id.flow_tag_layout_product_color)).getChildAt(0));
        press(replace.findViewById(R.id.wj_blue_button).findViewById(R.id.tv_blue_btn_right));
        idleUntil("the 15 mm floor", () -> orders.getData().get(0).getProducts().get(1).getPrd_sku_id() == 7411);
        press(line(fill, 0).findViewById(R.id.tv_delete_order));
        confirmDialog();
        idleUntil("the wardrobe dropped", () -> orders.getData().get(0).getProducts().size() == 2);

        // The city text has no click listener of its own, so the loop climbs to the nearest
        // ancestor that takes clicks and presses that.
        View header = fill.findViewById(R.id.tv_city);
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        press(header);
        EditDeliveryAddressActivity address = startNext();
        // The looper is run 500 ms first so the address screen's loading has started before the
        // check waits for the loading dialog to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil("the order's address loaded", () -> !ProgressDialogUtil.isShowLoading());
        typeRow(address, R.id.wj_delivery_name, "Sun Hao");
        typeRow(address, R.id.wj_delivery_phone, "13900000001");
        typeRow(address, R.id.wj_delivery_address, " building 3, flat 502");
        click(address, R.id.wj_delivery_build_name);
        Activity buildings = startNext();
        tap(buildings.findViewById(R.id.rv_list), "Maple Court");
        click(address, R.id.base_head_right_text);
        idleUntil("the address saved", address::isFinishing);
        TextView city = fill.findViewById(R.id.tv_city);
        // The header joins the saved province and city with no separator, here ZhejiangHangzhou.
        idleUntil("the address shown", () -> "ZhejiangHangzhou".equals(city.getText().toString()));

        // Delivery option 1 fills a planned date on the supplier order, which the confirm button
        // requires before it proceeds.
        choose(fill, R.id.rg_delivery_method, 1);
        idleUntil("the planned date", () -> orders.getData().get(0).getPlan_deliver_date() != null
                && !orders.getData().get(0).getPlan_deliver_date().isEmpty());
        choose(fill, R.id.rg_install_method, 1);
        click(fill, R.id.tv_blue_btn_right);
        OrderSuccessActivity done = startNext();
        assertEquals(1, done.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        // The success screen lists one supplier order of 4 items: 3 of the 15 mm floor plus 1
        // varnish.
        assertTrue(find(done.getWindow().getDecorView(), "Oak Floors Ltd(共4件商品)") != null);
        click(done, R.id.tv_blue_btn_right);
        // Leaving the success screen finishes the material and customer screens that led to it.
        assertTrue(materials.isFinishing() && clients.isFinishing());

        OrderListActivity list = workbench(main, "订单管理");
        OrderListAdapter listed = adapterOf(list, R.id.recycler_view);
        idleUntil("the orders", () -> listed.getData().size() == 4);
        // The loop keeps the last listed order whose order_id matches the saved order_main id;
        // with no match, placed stays null.
        OrderItemBean placed = null;
        for (OrderItemBean order : listed.getData()) {
            placed = String.valueOf(order.getOrder_id()).equals(orderMainId) ? order : placed;
        }
        assertEquals(20, placed.getStatus());
        assertEquals("Maple CourtSun Hao", placed.getDeliver_build_name() + placed.getDeliver_name_one());
        assertEquals(4, placed.getPrd_total());
        // 3 floors at 18000 plus one varnish at 4000 give 58000, and the varnish line keeps SKU
        // 7441.
        assertEquals(3 * 18000 + 4000, placed.getPrd_total_price());
        assertEquals(2, placed.getPrd_list().size());
        assertEquals(7411, placed.getPrd_list().get(0).getPrd_sku_id());
        assertEquals("3", placed.getPrd_list().get(0).getPrd_num());
        assertEquals(7441, placed.getPrd_list().get(1).getPrd_sku_id());

        // The placed order's row is found by its 共4件 text rather than by a fixed position.
        idleUntil("the placed order's row", () -> scrolledTo(list, "共4件"));
        tap(list.findViewById(R.id.recycler_view), "共4件");
        ArrivalAcceptDetailActivity detail = startNext();
        TextView send = detail.findViewById(R.id.wj_order_send).findViewById(R.id.tv_name_content);
        TextView install = detail.findViewById(R.id.wj_order_install).findViewById(R.id.tv_name_content);
        // Delivery option 1 reads On demand and installation option 1 reads Installed at home on
        // the detail screen.
        idleUntil("the delivery's name", () -> "On demand".equals(send.getText().toString()));
        assertEquals("Installed at home", install.getText().toString());
    }

    /** The category filter lists that category's materials; 材料分类 (全部) lists all again. */
    @Test
    public void theCategoryFilterKeepsItsMaterials() {
        SelectClientActivity clients = workbench(signIn(), "材料下单");
        tap(clients.findViewById(R.id.recycler_view), "Sun Hao, Maple Court 3-502");
        SelectMaterialActivity materials = startNext();
        SelectMaterialAdapter products = adapterOf(materials, R.id.recycler_view);
        idleUntil("the materials", () -> products.getData().size() == 4);
        filter(materials, R.id.follow_filter, "Furniture");
        // With the Furniture filter only SPU 701 remains, and choosing the filter's 材料分类 title
        // brings back all four.
        idleUntil("the wardrobe alone", () -> products.getData().size() == 1 && products.getData().get(0).getSpu_id() == 701);
        filter(materials, R.id.follow_filter, "材料分类");
        idleUntil("all the materials", () -> products.getData().size() == 4);
    }

    /** The product line {@code index} of the first supplier order on the fill-in screen. */
    private static View line(FillInOrderActivity fill, int index) {
        RecyclerView list = fill.findViewById(R.id.rv_order_list);
        // Adapter position 0 is a header, so the first supplier order sits at position 1, and its
        // view holder exists only once it is laid out.
        idleUntil("the supplier order", () -> list.findViewHolderForAdapterPosition(1) != null);
        return ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_order_container)).getChildAt(index);
    }

    private static void typeRow(Activity screen, int rowId, String text) {
        ((TextView) screen.findViewById(rowId).findViewById(R.id.et_info_content)).setText(text);
    }

    /** Taps the material with SPU {@code spuId} and returns its order dialog. */
    private static Dialog openProduct(SelectMaterialActivity materials, int spuId) {
        SelectMaterialAdapter products = adapterOf(materials, R.id.recycler_view);
        idleUntil("the materials", () -> products.getData().size() == 4);
        // Steps through the four loaded rows to the one with this SPU, so the SPU must be among
        // them.
        int row = 0;
        while (products.getData().get(row).getSpu_id() != spuId) {
            row++;
        }
        clickRow(materials, R.id.recycler_view, row);
        return shownDialog(materials, "orderDialog");
    }

    /** The dialog of the dialog fragment {@code tag} of a screen, once it shows. */
    private static Dialog shownDialog(FragmentActivity screen, String tag) {
        // The fragment, its Dialog and the Dialog's showing state become ready at different
        // moments, so all three are checked before the Dialog is returned.
        idleUntil(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Chooses option {@code option} of the dialog's SKU row and adds the SKU. */
    private static void addSku(Dialog dialog, int option) {
        ViewGroup skuRow = dialog.findViewById(R.id.ll_bottom_order_container);
        press(((ViewGroup) skuRow.getChildAt(0).findViewById(R.id.flow_tag_layout_product_color)).getChildAt(option));
        press(dialog.findViewById(R.id.wj_blue_button).findViewById(R.id.tv_blue_btn_right));
        idleUntil("the product added", () -> "商品添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so that the next addSku waits for its own success toast rather than
        // matching this one.
        ShadowToast.reset();
    }
}
