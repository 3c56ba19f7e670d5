/*
 * Drives the order-management list from the workbench, along with the search screen reached from
 * its head button. Rows, the detail's address line and the business record are compared with the
 * backend's data. One test removes the stored order dictionary from the app_dict_sp preferences
 * before the list opens. It then checks that row statuses appear once the dictionary arrives.
 */
package com.lorlaren.common_code.pages.scm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.adapter.OrderListAdapter;
import com.lorlaren.common_code.pages.scm.adapter.CirculationRecordAdapter;
import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The supplier orders, their detail and business record, and the order search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ScmTestBase {

    @Test
    public void anOrderOpensItsDetailAndBusinessRecord() {
        OrderListActivity list = workbench(signIn(), "订单管理");
        OrderListAdapter orders = adapterOf(list, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        assertEquals("Oak Floors Ltd", orders.getItem(0).getSupplier_info().getName());

        clickRow(list, R.id.recycler_view, 0);
        ArrivalAcceptDetailActivity detail = startNext();
        TextView address = detail.findViewById(R.id.tv_address);
        idleUntil("the detail", () -> address.getText().length() > 0);
        // The address line joins the stored address parts with no separators after the 地址： label.
        assertEquals("地址：ZhejiangHangzhou 12 Maple RoadMaple Court building 3, flat 502", address.getText().toString());

        click(detail, R.id.base_head_right_text);
        CirculationRecordActivity record = startNext();
        CirculationRecordAdapter records = adapterOf(record, R.id.recycler_view);
        idleUntil("the business record", () -> records.getData().size() == 2);
        assertEquals("Shipped", records.getData().get(1).getInfo());
    }

    /** Opened before the order dictionary is on the device, the list shows the statuses once it comes. */
    @Test
    public void theStatusesShowWhenTheDictionaryComesAfterTheListOpens() {
        Activity main = signIn();
        // commit writes the removal synchronously, so the list really opens without the
        // dictionary.
        app().getSharedPreferences("app_dict_sp", Context.MODE_PRIVATE).edit()
                .remove(AppDictSPUtil.CONFIG_UUID_ORDERCONFIG).commit();
        OrderListActivity list = workbench(main, "订单管理");
        OrderListAdapter orders = adapterOf(list, R.id.recycler_view);
        idleUntil("the orders", () -> orders.getData().size() == 3);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The status text depends on the dictionary, so Shipped in row 0 shows the late dictionary
        // was picked up.
        idleUntil("the first order's status", () -> rows.findViewHolderForAdapterPosition(0) != null
                && "Shipped".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.tv_order_item_status)).getText().toString()));
    }

    /** The search finds orders by a part of their name or of their code. */
    @Test
    public void ordersAreFoundByPartOfANameOrACode() {
        OrderListActivity list = workbench(signIn(), "订单管理");
        click(list, R.id.base_head_right_one);
        SearchOrderActivity search = startNext();
        OrderListAdapter orders = adapterOf(search, R.id.recycler_view);
        idleUntil("the first load", () -> orders.getData().size() == 3);
        EditText box = search.findViewById(R.id.et_select_project);
        // Searching with the box empty answers with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        // Typing alone runs the search: wardr, part of a name, matches only SO2024003, 2024002
        // matches a code, and clearing the box brings back all three.
        type(search, R.id.et_select_project, "wardr");
        idleUntil("the order found by its name", () -> orders.getData().size() == 1);
        assertEquals("SO2024003", orders.getItem(0).getCode());
        type(search, R.id.et_select_project, "2024002");
        idleUntil("the order found by its code", () -> orders.getData().size() == 1
                && "SO2024002".equals(orders.getItem(0).getCode()));
        type(search, R.id.et_select_project, "");
        idleUntil("every order", () -> orders.getData().size() == 3);
    }
}
