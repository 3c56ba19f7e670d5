/*
 * Walks arrival acceptance through the workbench's acceptance list, an order's operate screen, the
 * bottom dialog of its single product, and the submission. After the submission the backend's
 * order record is read back and checked. openOrder waits for the order dictionary before opening
 * the list, and submit waits until the operate screen finishes. That lets each test open the list
 * a second time on the same signed-in main screen.
 */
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

/** Arrival acceptance: the orders to accept, one product's acceptance, its submission. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalAcceptTest extends ScmTestBase {

    /** From the workbench, opens the acceptance of the order in row {@code row}, once the list shows {@code shown}. */
    private static ArrivalAcceptOperateActivity openOrder(Activity main, int row, String shown) {
        orderDictionary();
        ArrivalAcceptActivity arrival = workbench(main, "到货验收");
        OrderListAdapter orders = adapterOf(arrival, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        // The wanted text is awaited as well, so the order at position row is confirmed to be the
        // expected one before it is clicked.
        idleUntil(shown, () -> scrolledTo(arrival, shown));
        clickRow(arrival, R.id.recycler_view, row);
        return startNext();
    }

    private static Dialog openProduct(ArrivalAcceptOperateActivity operate) {
        ViewGroup products = operate.findViewById(R.id.ll_product_container);
        idleUntil("the products", () -> products.getChildCount() == 1);
        press(products.getChildAt(0).findViewById(R.id.tv_product_num));
        // The dialog fragment is added under the tag orderDialog only after the press is
        // processed, so it is waited for before its Dialog is read.
        idleUntil("the dialog", () -> operate.getSupportFragmentManager().findFragmentByTag("orderDialog") != null);
        return ((WJBottomArrivalDialog) operate.getSupportFragmentManager().findFragmentByTag("orderDialog")).getDialog();
    }

    /** Confirms the dialog's choice, then submits the acceptance; returns the backend's record of order {@code id}. */
    private static JSONObject submit(ArrivalAcceptOperateActivity operate, Dialog dialog, int id) {
        // The dialog's own right button confirms the choice; the screen's submit button is enabled
        // only after that, which the assertion checks before submitting and confirming the message
        // dialog.
        press(dialog.findViewById(R.id.wj_blue_button).findViewById(R.id.tv_blue_btn_right));
        assertTrue("submit enabled by a choice", operate.findViewById(R.id.tv_blue_btn_right).isEnabled());
        click(operate, R.id.tv_blue_btn_right);
        confirmDialog();
        idleUntil("the acceptance sent", operate::isFinishing);
        return record("order", "id", id);
    }

    private static void tag(Dialog dialog, int flowId, int index) {
        press(((ViewGroup) dialog.findViewById(flowId)).getChildAt(index));
    }

    /** The seed's order 9103 (its lines kept as "products" too) is accepted in part, then in full. */
    @Test
    public void aProductIsAcceptedInPartWithItsReason() {
        Activity main = signIn();
        ArrivalAcceptOperateActivity operate = openOrder(main, 2, "Sun Hao");
        Dialog dialog = openProduct(operate);
        // Accept tag 1 is a partial acceptance, which shows the reason section so that a number of
        // 1 and reason tag 0 can be set.
        tag(dialog, R.id.flow_accept_tag, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_reason_title).getVisibility());
        dialog.<android.widget.EditText>findViewById(R.id.et_product_number).setText("1");
        tag(dialog, R.id.flow_reason_tag, 0);

        JSONObject order = submit(operate, dialog, 9103);
        // A partial acceptance leaves is_one_accept at 0 and records type 2 with the typed number
        // and the chosen reason as a JSON array.
        assertEquals("0", order.getString("is_one_accept"));
        JSONObject accepted = ((JSONArray) order.get("accept_info")).getJSONObject(0);
        assertEquals(2, accepted.getIntValue("type"));
        assertEquals("1", accepted.getString("num"));
        assertEquals("[\"Damaged\"]", accepted.getString("info"));

        // Reopened, the same row reads as partly accepted with 1 of 2 accepted, the dialog starts
        // at the remaining 2 - 1 = 1, and accepting that moves the order to status 60.
        ArrivalAcceptOperateActivity reopened = openOrder(main, 2, "Partly accepted");
        ViewGroup products = reopened.findViewById(R.id.ll_product_container);
        idleUntil("the accepted amount", () -> products.getChildCount() == 1
                && "验收数量 1/2".equals(products.<TextView>findViewById(R.id.tv_order_price).getText().toString()));
        Dialog rest = openProduct(reopened);
        assertEquals("1", rest.<TextView>findViewById(R.id.et_product_number).getText().toString());
        assertEquals(60, submit(reopened, rest, 9103).getIntValue("status"));
    }

    @Test
    public void aRefusalAcceptsNothingAndAnAcceptedOrderOnlyShowsItsDetail() {
        Activity main = signIn();
        ArrivalAcceptOperateActivity operate = openOrder(main, 0, "Shipped");
        Dialog dialog = openProduct(operate);
        // Accept tag 2 is a refusal: the number panel is hidden and the record gets type 3 with
        // num 0.
        tag(dialog, R.id.flow_accept_tag, 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_set_member_panel).getVisibility());
        JSONObject accepted = ((JSONArray) submit(operate, dialog, 521).get("accept_info")).getJSONObject(0);
        assertEquals(3, accepted.getIntValue("type"));
        assertEquals("0", accepted.getString("num"));

        ArrivalAcceptActivity arrival = workbench(main, "到货验收");
        OrderListAdapter orders = adapterOf(arrival, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        // The accepted order, now at row 1 with status 60, opens the detail screen rather than the
        // operate screen.
        assertEquals(60, orders.getItem(1).getStatus());
        clickRow(arrival, R.id.recycler_view, 1);
        assertEquals(ArrivalAcceptDetailActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
