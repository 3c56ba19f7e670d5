package com.lorlaren.common_code.pages.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.adapter.OrderListAdapter;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J44 arrival acceptance: the orders to accept, one product's acceptance, its submission. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalAcceptTest extends ScmTestBase {

    /** From the workbench, opens the acceptance of the first order, once the list shows it in the status {@code status}. */
    private static ArrivalAcceptOperateActivity openFirstOrder(Activity main, String status) {
        ArrivalAcceptActivity arrival = workbench(main, "到货验收");
        OrderListAdapter orders = adapterOf(arrival, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        idleUntil(status, () -> find(arrival.getWindow().getDecorView(), status) != null);
        clickRow(arrival, R.id.recycler_view, 0);
        return startNext();
    }

    private static Dialog openProduct(ArrivalAcceptOperateActivity operate) {
        ViewGroup products = operate.findViewById(R.id.ll_product_container);
        idleUntil("the products", () -> products.getChildCount() == 1);
        press(products.getChildAt(0).findViewById(R.id.tv_product_num));
        idleUntil("the dialog", () -> operate.getSupportFragmentManager().findFragmentByTag("orderDialog") != null);
        return ((WJBottomArrivalDialog) operate.getSupportFragmentManager().findFragmentByTag("orderDialog")).getDialog();
    }

    /** Confirms the dialog's choice, then submits the acceptance. */
    private static JSONObject submit(ArrivalAcceptOperateActivity operate, Dialog dialog) {
        press(dialog.findViewById(R.id.wj_blue_button).findViewById(R.id.tv_blue_btn_right));
        assertTrue("submit enabled by a choice", operate.findViewById(R.id.tv_blue_btn_right).isEnabled());
        click(operate, R.id.tv_blue_btn_right);
        confirmDialog();
        idleUntil("the acceptance sent", operate::isFinishing);
        return records("order").stream().filter(o -> o.getIntValue("id") == 521).findFirst().get();
    }

    private static void tag(Dialog dialog, int flowId, int index) {
        press(((ViewGroup) dialog.findViewById(flowId)).getChildAt(index));
    }

    @Test
    public void aProductIsAcceptedInPartWithItsReason() {
        Activity main = signIn();
        ArrivalAcceptOperateActivity operate = openFirstOrder(main, "Shipped");
        Dialog dialog = openProduct(operate);
        tag(dialog, R.id.flow_accept_tag, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_reason_title).getVisibility());
        dialog.<android.widget.EditText>findViewById(R.id.et_product_number).setText("1");
        tag(dialog, R.id.flow_reason_tag, 0);

        JSONObject order = submit(operate, dialog);
        assertEquals("0", order.getString("is_one_accept"));
        JSONObject accepted = ((JSONArray) order.get("accept_info")).getJSONObject(0);
        assertEquals(2, accepted.getIntValue("type"));
        assertEquals("1", accepted.getString("num"));
        assertEquals("[\"Damaged\"]", accepted.getString("info"));

        ArrivalAcceptOperateActivity reopened = openFirstOrder(main, "Partly accepted");
        ViewGroup products = reopened.findViewById(R.id.ll_product_container);
        idleUntil("the accepted amount", () -> products.getChildCount() == 1
                && "验收数量 1/2".equals(products.<TextView>findViewById(R.id.tv_order_price).getText().toString()));
    }

    @Test
    public void aRefusalAcceptsNothingAndAnAcceptedOrderOnlyShowsItsDetail() {
        Activity main = signIn();
        ArrivalAcceptOperateActivity operate = openFirstOrder(main, "Shipped");
        Dialog dialog = openProduct(operate);
        tag(dialog, R.id.flow_accept_tag, 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_set_member_panel).getVisibility());
        JSONObject accepted = ((JSONArray) submit(operate, dialog).get("accept_info")).getJSONObject(0);
        assertEquals(3, accepted.getIntValue("type"));
        assertEquals("0", accepted.getString("num"));

        ArrivalAcceptActivity arrival = workbench(main, "到货验收");
        OrderListAdapter orders = adapterOf(arrival, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        assertEquals(60, orders.getItem(1).getStatus());
        clickRow(arrival, R.id.recycler_view, 1);
        assertEquals(ArrivalAcceptDetailActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
