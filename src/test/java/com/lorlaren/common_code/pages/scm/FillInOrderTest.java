/*
 * Opens the fill-in, address and space screens directly on order_main 9101 after logIn, then
 * checks what each one writes to the backend's records. submit clicks the confirm button and
 * returns the latest toast, so a validation message can be compared directly. The validations are
 * walked in order: the planned date first, then the installation method.
 */
package com.lorlaren.common_code.pages.scm;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.scm.adapter.FillInOrderAdapter;
import com.lorlaren.common_code.pages.scm.adapter.SelectedSpaceAdapter;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating an order: its supplier orders filled in and submitted, the address, the spaces. */
@RunWith(RobolectricTestRunner.class)
public class FillInOrderTest extends ScmTestBase {

    private static String submit(FillInOrderActivity fill) {
        click(fill, R.id.tv_blue_btn_right);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theSupplierOrdersAreConfirmedOnceDateDeliveryAndInstallationAreChosen() {
        logIn();
        FillInOrderActivity fill = open(FillInOrderActivity.class, new Intent().putExtra("order_main_id", "9101"));
        FillInOrderAdapter orders = adapterOf(fill, R.id.rv_order_list);
        idleUntil("the supplier orders", () -> orders.getData().size() == 1);
        assertEquals("ZhejiangHangzhou", ((TextView) fill.findViewById(R.id.tv_city)).getText().toString());
        // With nothing chosen, the first check to fail is the planned date.
        assertEquals("请选择计划到货日期", submit(fill));

        choose(fill, R.id.rg_delivery_method, 1);
        // Delivery option 1 stores a planned date on supplier order 9103, first in the record and
        // then in the adapter's data.
        idleUntil("the planned date", () -> !record("order", "id", 9103).getString("plan_deliver_date").isEmpty());
        idleUntil("the planned date shown", () -> orders.getData().get(0).getPlan_deliver_date() != null
                && !orders.getData().get(0).getPlan_deliver_date().isEmpty());
        assertEquals("请选择安装方式", submit(fill));

        choose(fill, R.id.rg_install_method, 2);
        // a lone decimal point confirmed as the count counts as 1; a remark typed and cleared is not sent
        press(fill.findViewById(R.id.tv_product_number));
        Dialog count = ((WJModifyNumDialogFragment) fill.getSupportFragmentManager().findFragmentByTag("confirm")).getDialog();
        ((TextView) count.findViewById(R.id.et_product_number)).setText(".");
        press(count.findViewById(R.id.tv_confirm));
        // The count is read from the record, so this waits until the dialog's value has been
        // saved.
        idleUntil("the count of 1", () -> "1".equals(record("order", "id", 9103).getJSONArray("products").getJSONObject(0).getString("prd_num")));
        type(fill, R.id.et_order_message, "Ring first");
        type(fill, R.id.et_order_message, "");
        submit(fill);
        assertEquals(OrderSuccessActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        JSONObject ordered = record("order", "id", 9103);
        // Submitting moves the order to status 20 and stores delivery option 1 and installation
        // option 2 as supplier_is_send and supplier_is_install.
        assertEquals(20, ordered.getIntValue("status"));
        assertEquals(1, ordered.getIntValue("supplier_is_send"));
        assertEquals(2, ordered.getIntValue("supplier_is_install"));
        assertEquals("", ordered.getString("des"));
    }

    @Test
    public void theAddressNeedsEveryFieldAndIsSavedOnTheOrder() {
        logIn();
        EditDeliveryAddressActivity edit = open(EditDeliveryAddressActivity.class, new Intent().putExtra("order_main_id", "9101"));
        TextView name = edit.findViewById(R.id.wj_delivery_name).findViewById(R.id.et_info_content);
        idleUntil("the address", () -> "Sun Hao".equals(name.getText().toString()));
        // An empty receiver name keeps the screen open with a toast, while a name lets the save
        // finish the screen and write deliver_name_one onto order_main 9101.
        name.setText("");
        click(edit, R.id.base_head_right_text);
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());

        name.setText("Sun Ling");
        click(edit, R.id.base_head_right_text);
        idleUntil("the address saved", edit::isFinishing);
        JSONObject order = record("order_main", "id", 9101);
        assertEquals("Sun Ling", order.getString("deliver_name_one"));
        assertEquals(" building 3, flat 502", order.getJSONObject("deliver_address_detail").getString("detail_address"));
    }

    @Test
    public void aSpaceAddedTwiceGetsANumber() {
        logIn();
        EditOrderSpaceActivity spaces = open(EditOrderSpaceActivity.class, new Intent().putExtra("order_main_id", "9101"));
        clickRow(spaces, R.id.rv_order_space_view, 0);
        SelectedSpaceAdapter chosen = adapterOf(spaces, R.id.rv_selected_space_view);
        idleUntil("the space listed", () -> chosen.getData().size() == 1);
        // Clicking the same space row again adds a second order_space record whose name carries a
        // 1 suffix, Living room1.
        clickRow(spaces, R.id.rv_order_space_view, 0);
        idleUntil("the second space", () -> records("order_space").size() == 2);
        assertEquals("Living room1", records("order_space").get(1).getString("name"));
    }
}
