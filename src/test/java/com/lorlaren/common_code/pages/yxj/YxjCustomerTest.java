/*
 * Drives the customer side of the YXJ app under Robolectric: from the customer tab through a
 * customer's profile into quotation 7601, and from the case home into a new quotation for a case.
 * The helpers chain the navigation: openQuotation calls openProfile and then rowOf7601, and each
 * step starts the next screen with startNext and waits on its list with idleUntil before the test
 * acts. Results are checked twice, on screen and in the records lists for "bill", "bill/item",
 * "bill/space" and "bill/addition", which bill, item, guestRooms and additionsOf7601 scan. The
 * tests rely on the seed data: two items in 7601 (floor 7611, walls 7612) and one living room
 * space 7621.
 */
package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.pages.yxj.jcase.ReplaceProductListActivity;
import com.lorlaren.common_code.pages.yxj.jcustomer.PredictPriceActivity;
import com.lorlaren.common_code.pages.yxj.jcustomer.YXJCustomerFragment;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.lorlaren.common_code.widget.HorizonSpaceView;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** YXJ customers and price prediction: a customer's quotation, priced and published. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class YxjCustomerTest extends YxjTestBase {

    /**
     * Scans records("bill") for the given id. It throws AssertionError rather than returning null,
     * so a missing bill fails with its id instead of a NullPointerException at the caller.
     */
    private static JSONObject bill(long id) {
        for (JSONObject bill : records("bill")) {
            if (bill.getLongValue("id") == id) {
                return bill;
            }
        }
        throw new AssertionError("no bill " + id);
    }

    /** Opens Sun Hao's profile from the customer tab. */
    private Activity openProfile() {
        YXJCustomerFragment customers = openTab("yxj_button_tabbar_customer");
        RecyclerView list = customers.getView().findViewById(R.id.recycerview);
        // Waiting for exactly three rows keeps the click below from landing on a list that is
        // still filling.
        idleUntil("the customers", () -> rows(list) == 3);
        clickRow(list, 1); // under the header
        return startNext();
    }

    /** The row of quotation 7601 in the profile's list (under the header). */
    private static int rowOf7601(Activity profile) {
        RecyclerView bills = profile.findViewById(R.id.rv_price_list);
        idleUntil("the quotations", () -> rows(bills) > 0);
        List<BillBriefListBean> data = ((BaseQuickAdapter<BillBriefListBean, ?>) bills.getAdapter()).getData();
        // The header takes adapter position 0, so adapter position row maps to data index row - 1,
        // and the result can go straight to clickRow. If 7601 is the second bill, the loop stops
        // at row 2. If 7601 is absent, the loop runs past the end and get throws
        // IndexOutOfBoundsException.
        int row = 1;
        // The id goes through String.valueOf, so the compare does not depend on the bean's id
        // type.
        while (!"7601".equals(String.valueOf(data.get(row - 1).getId()))) {
            row++;
        }
        return row;
    }

    /** Opens Sun Hao's quotation from the customer tab and his profile. */
    private Activity openQuotation() {
        Activity profile = openProfile();
        clickRow(profile.findViewById(R.id.rv_price_list), rowOf7601(profile));
        Activity predict = startNext();
        RecyclerView items = predict.findViewById(R.id.rv_edit_product_list);
        // The method returns only after both items are in, so callers can read getData to work out
        // the floor or walls row without waiting again.
        idleUntil("the items", () -> rows(items) == 2);
        return predict;
    }

    @Test
    public void aCustomersQuotationIsPricedPublishedAndModified() {
        Activity predict = openQuotation();
        TextView total = predict.findViewById(R.id.tv_total_price);
        idleUntil("the total", () -> total.getText().length() > 0);
        // The total may carry thousands separators, so commas are removed first. By the figures in
        // the later tests, 6600 is the walls' 1200 plus the floor's 5400.
        assertEquals("6600", total.getText().toString().replace(",", ""));
        TextView done = predict.findViewById(R.id.wj_bottom_btn).findViewById(R.id.tv_blue_btn_right);
        assertEquals("完成报价", done.getText().toString());
        // Pressing the button publishes. The first wait is on the stored bill's is_publish
        // becoming 1, and only then on the label turning to "修改报价".
        click(done);
        idleUntil("the publication", () -> bill(7601).getIntValue("is_publish") == 1);
        idleUntil("the read-only quotation", () -> "修改报价".equals(done.getText().toString()));
        // A second press reopens the quotation. The label turns back first, and is_publish is then
        // asserted 0 with no further wait.
        click(done);
        idleUntil("the quotation open again", () -> "完成报价".equals(done.getText().toString()));
        assertEquals(0, bill(7601).getIntValue("is_publish"));
    }

    /** A quotation copied under a new name opens with copies of its spaces and items. */
    @Test
    public void aCopiedQuotationOpensWithItsSpacesAndItems() {
        Activity profile = openProfile();
        RecyclerView bills = profile.findViewById(R.id.rv_price_list);
        int row = rowOf7601(profile);
        idleUntil("its row", () -> bills.findViewHolderForAdapterPosition(row) != null);
        // The row's more icon opens a popup whose list has the copy action at position 0.
        click(bills.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_more));
        clickRow(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycerview), 0); // 复制
        // The name dialog is the latest dialog shown, and editTextIn takes its first EditText.
        Dialog name = ShadowDialog.getLatestDialog();
        editTextIn(name.getWindow().getDecorView()).setText("Sun Hao, plan B");
        ArrayList<View> yes = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects every view whose text contains "确定", ignoring case, and
        // the first one is pressed.
        name.getWindow().getDecorView().findViewsWithText(yes, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(yes.get(0));

        Activity copy = startNext();
        // The new bill is taken as the last record in records("bill"). Its title ties it to the
        // typed name, and its id ties it to the BILL_ID extra of the screen that opened.
        JSONObject made = records("bill").get(records("bill").size() - 1);
        assertEquals("Sun Hao, plan B", made.getString("title"));
        assertEquals(made.getString("id"), copy.getIntent().getStringExtra("BILL_ID"));
        RecyclerView spaces = copy.findViewById(R.id.rv_space_list);
        idleUntil("its living room", () -> rows(spaces) == 2);
        RecyclerView items = copy.findViewById(R.id.rv_edit_product_list);
        idleUntil("its items", () -> rows(items) == 2);
        // Data index 1 of the copy's space list gives the space that every copied item must point
        // at. Each item must also belong to the new bill, going by its stored bill_id rather than
        // the bean.
        int livingRoom = ((BaseQuickAdapter<PriceStoreSpaceBean, ?>) spaces.getAdapter()).getData().get(1).getSpace_id();
        for (BillItemBean item : ((BaseQuickAdapter<BillItemBean, ?>) items.getAdapter()).getData()) {
            assertEquals(made.getString("id"), item(item.getItem_id()).getString("bill_id"));
            assertEquals(livingRoom, item.getSpace_id());
        }
    }

    /** An item's product is replaced by one of its alternatives. */
    @Test
    public void anItemsProductIsReplaced() {
        Activity predict = openQuotation();
        RecyclerView items = predict.findViewById(R.id.rv_edit_product_list);
        List<BillItemBean> data = ((BaseQuickAdapter<BillItemBean, ?>) items.getAdapter()).getData();
        // With the two items openQuotation waits for, floor 7611 sits at adapter position 1 when
        // it comes first in the data and at 2 otherwise, so the test does not depend on the order
        // the items arrive in.
        int floor = data.get(0).getItem_id() == 7611 ? 1 : 2; // rows under the header
        idleUntil("the floor's row", () -> items.findViewHolderForAdapterPosition(floor) != null);
        // tv_replace_prd_num on the floor's row opens the list of alternatives.
        click(items.findViewHolderForAdapterPosition(floor).itemView.findViewById(R.id.tv_replace_prd_num));

        Activity replace = startNext();
        RecyclerView options = replace.findViewById(R.id.rv_product_list);
        idleUntil("the alternatives", () -> rows(options) == 2);
        // The row at position 1 is picked. The stored item's obj_id moving to 7412 shows that the
        // replacement reached the records.
        clickRow(options, 1);
        idleUntil("the replacement", () -> item(7611).getIntValue("obj_id") == 7412);
        // The wait is for the alternatives screen to finish itself after the pick.
        idleUntil("the list closing", replace::isFinishing);
        // strike_total is held in hundredths: 30 × 26000 = 780000.
        assertEquals("780000", item(7611).getString("strike_total")); // 30 m² at 260.00
        TextView total = predict.findViewById(R.id.tv_total_price);
        // A total of 9000 is the walls' 1200 plus the new floor's 7800. The floor's data index is
        // its adapter position minus one for the header.
        idleUntil("the new total and product", () -> "9000".equals(total.getText().toString())
                && "Oak floor, 18 mm".equals(((BaseQuickAdapter<BillItemBean, ?>) items.getAdapter())
                        .getData().get(floor - 1).getObj_name()));
    }

    /** Turned with the brand filter open, an item's alternatives are made again and the filter closes; 品牌筛选 opens it again. */
    @Test
    public void theBrandFilterClosesWhenTheAlternativesAreTurned() {
        Activity predict = openQuotation();
        RecyclerView items = predict.findViewById(R.id.rv_edit_product_list);
        // The floor row is worked out the same way as in anItemsProductIsReplaced.
        int floor = ((BaseQuickAdapter<BillItemBean, ?>) items.getAdapter()).getData().get(0).getItem_id() == 7611 ? 1 : 2;
        idleUntil("the floor's row", () -> items.findViewHolderForAdapterPosition(floor) != null);
        click(items.findViewHolderForAdapterPosition(floor).itemView.findViewById(R.id.tv_replace_prd_num));
        // The screen is built from the started intent through a controller instead of startNext,
        // so the test can recreate it later.
        ActivityController<ReplaceProductListActivity> replace = Robolectric.buildActivity(ReplaceProductListActivity.class, nextStartedIntent()).setup();
        click(replace.get(), R.id.tv_filter);
        idleUntil("the brand filter", () -> brandFilter(replace.get()) != null);
        // recreate rebuilds the activity as a configuration change would, while the filter is
        // open. The later lookup by tag must then find no fragment.
        replace.recreate();
        idleUntil("the filter closed", () -> brandFilter(replace.get()) == null);
        click(replace.get(), R.id.tv_filter);
        // The wait also requires getDialog to be non-null, so a fragment that has no dialog yet
        // does not count.
        idleUntil("the brand filter again", () -> brandFilter(replace.get()) != null && brandFilter(replace.get()).getDialog() != null);
    }

    /**
     * Finds the fragment tagged "wjBrandFilterDialog" in the support fragment manager, or null
     * when there is none.
     */
    private static DialogFragment brandFilter(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("wjBrandFilterDialog");
    }

    /** A quantity raised on an item is saved on the server. */
    @Test
    public void anItemsQuantityIsSaved() {
        Activity predict = openQuotation();
        RecyclerView items = predict.findViewById(R.id.rv_edit_product_list);
        List<BillItemBean> data = ((BaseQuickAdapter<BillItemBean, ?>) items.getAdapter()).getData();
        // Walls 7612 is at position 1 when it comes first in the data and at 2 otherwise.
        int walls = data.get(0).getItem_id() == 7612 ? 1 : 2; // rows under the header
        idleUntil("the walls' row", () -> items.findViewHolderForAdapterPosition(walls) != null);
        // iv_add raises the quantity by one, which the stored num reaching "21" confirms.
        click(items.findViewHolderForAdapterPosition(walls).itemView.findViewById(R.id.iv_add));
        idleUntil("the quantity saved", () -> "21".equals(item(7612).getString("num")));
        // In hundredths, 126000 is 21 × 6000, that is 60.00 a unit, so the total grows by one
        // unit, from 6600 to 6660.
        assertEquals("126000", item(7612).getString("strike_total"));
        TextView total = predict.findViewById(R.id.tv_total_price);
        idleUntil("the new total", () -> "6660".equals(total.getText().toString()));
    }

    /** A space's area typed in the house type is saved on the server; the quotation shows it after the system's back. */
    @Test
    public void aSpacesAreaIsSaved() {
        Activity predict = openQuotation();
        // iv_edit_space opens the house-type screen.
        click(predict, R.id.iv_edit_space);
        FragmentActivity house = startNext();
        // the page's own "container" (the activity's fragment holder has the same id)
        ViewGroup spaces = house.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.container);
        // The child must be a HorizonSpaceView, so the field found next belongs to the living
        // room's row.
        idleUntil("the living room", () -> spaces.getChildCount() == 1 && spaces.getChildAt(0) instanceof HorizonSpaceView);
        EditText area = editTextIn(spaces.getChildAt(0));
        area.setText("40");
        // IME_ACTION_DONE plays the keyboard's done key on the field after the text is set.
        area.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Looks for space 7621 in records("bill/space") and checks its variable.real_area. The
        // condition returns false while the record is missing or still shows another area.
        idleUntil("the area saved", () -> {
            for (JSONObject space : records("bill/space")) {
                if (space.getLongValue("id") == 7621) {
                    return "40".equals(space.getJSONObject("variable").getString("real_area"));
                }
            }
            return false;
        });
        TextView sum = house.findViewById(R.id.tv_total_amount);
        // The wait is on the sum's text no longer containing "36", so the page has handled the
        // saved area before the back press.
        idleUntil("the page to take the answer", () -> !sum.getText().toString().contains("36"));
        house.onBackPressed(); // the system's back, not the page's
        TextView total = predict.findViewById(R.id.tv_total_area);
        // The quotation shows the new area with its unit.
        idleUntil("the quotation's new area", () -> "40m²".equals(total.getText().toString()));
    }

    /**
     * A space added from the template joins the house type, and a deleted one leaves it; a copied
     * one brings copies of its items into the quotation's total.
     */
    @Test
    public void aSpaceIsAddedFromTheTemplateDeletedAndCopied() {
        Activity predict = openQuotation();
        click(predict, R.id.iv_edit_space);
        FragmentActivity house = startNext();
        ViewGroup spaces = house.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.container);
        idleUntil("the living room", () -> spaces.getChildCount() == 1 && spaces.getChildAt(0) instanceof HorizonSpaceView);
        // tv_button opens the template dialog tagged "space_add".
        click(house, R.id.tv_button);
        idleUntil("the template's spaces", () -> house.getSupportFragmentManager().findFragmentByTag("space_add") != null);
        Dialog add = ((DialogFragment) house.getSupportFragmentManager().findFragmentByTag("space_add")).getDialog();
        // The first template row is picked, then the name and area are typed into the dialog's own
        // fields before tv_sure_button.
        clickRow(add.findViewById(R.id.rv_home_filter_list), 0);
        editTextIn(add.findViewById(R.id.wj_space_name)).setText("Guest room");
        editTextIn(add.findViewById(R.id.wj_real_area)).setText("14");
        click(add.findViewById(R.id.tv_sure_button));
        // Two children on the page and exactly one stored guest room together show that the add
        // reached both.
        idleUntil("the guest room", () -> spaces.getChildCount() == 2 && guestRooms() == 1);

        ViewGroup guest = (ViewGroup) spaces.getChildAt(1);
        click(guest.getChildAt(guest.getChildCount() - 1)); // its "more"
        // In a space's more popup, position 2 starts the delete and position 1 the copy.
        clickRow(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycerview), 2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right)); // delete, confirmed
        idleUntil("the guest room gone", () -> spaces.getChildCount() == 1 && guestRooms() == 0);

        ViewGroup living = (ViewGroup) spaces.getChildAt(0);
        click(living.getChildAt(living.getChildCount() - 1));
        clickRow(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycerview), 1); // 复制
        // The copy's name dialog is tagged "space_copy", and it is confirmed without typing a
        // name.
        idleUntil("the copy's name", () -> house.getSupportFragmentManager().findFragmentByTag("space_copy") != null);
        click(((DialogFragment) house.getSupportFragmentManager().findFragmentByTag("space_copy")).getDialog()
                .findViewById(R.id.tv_sure_button));
        idleUntil("the copied living room", () -> spaces.getChildCount() == 2);
        // base_head_left_btn is the page's own back button, unlike the system back used in
        // aSpacesAreaIsSaved.
        click(house, R.id.base_head_left_btn);
        TextView total = predict.findViewById(R.id.tv_total_price);
        // 13200 is twice 6600, because the copied living room brings its own floor and walls into
        // the total.
        idleUntil("the total with the copy's floor and walls", () -> "13200".equals(total.getText().toString()));
    }

    /**
     * Counts rather than finds the guest rooms of bill 7601, so a duplicate add gives 2 and fails
     * the waits that expect 1.
     */
    private static int guestRooms() {
        int found = 0;
        for (JSONObject space : records("bill/space")) {
            found += "7601".equals(space.getString("bill_id")) && "Guest room".equals(space.getString("space_name")) ? 1 : 0;
        }
        return found;
    }

    /** An addition picked from the tree joins the quotation, and a deleted one leaves it. */
    @Test
    public void anAdditionIsAddedAndDeleted() {
        Activity predict = openQuotation();
        // iv_conf_addition opens the additions screen.
        click(predict, R.id.iv_conf_addition);
        FragmentActivity additions = startNext();
        RecyclerView list = additions.findViewById(R.id.recycler_view);
        click(additions, R.id.tv_add_button);
        idleUntil("the addition tree", () -> additions.getSupportFragmentManager().findFragmentByTag("space_add") != null);
        Dialog tree = ((DialogFragment) additions.getSupportFragmentManager().findFragmentByTag("space_add")).getDialog();
        // The first top-level row of the tree, then the first row of its sub list, adds the
        // addition with no further confirm.
        clickRow(tree.findViewById(R.id.rv_list), 0);
        clickRow(tree.findViewById(R.id.rv_list_sub), 0);
        idleUntil("the addition", () -> rows(list) == 1);
        // The stored count is asserted at once, after the list already shows the row.
        assertEquals(1, additionsOf7601());

        idleUntil("its row", () -> list.findViewHolderForAdapterPosition(1) != null);
        // The addition sits at adapter position 1. Its iv_delete asks for a confirm, which
        // base_dialog_right answers.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the addition gone", () -> additionsOf7601() == 0);
    }

    /**
     * Counts the stored additions that tie item 7842 to bill 7601, so 0 means deleted and 2 would
     * mean added twice.
     */
    private static int additionsOf7601() {
        int found = 0;
        for (JSONObject addition : records("bill/addition")) {
            found += "7601".equals(addition.getString("bill_id")) && "7842".equals(addition.getString("addition_item_id")) ? 1 : 0;
        }
        return found;
    }

    /**
     * Searches depth-first in pre-order: it returns the view itself if that is an EditText,
     * otherwise the first EditText found under its children in child order, or null. The loop
     * condition rechecks instanceof ViewGroup, so a plain View ends with null. Callers call
     * setText on the result directly.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Scans records("bill/item") for the id. It throws AssertionError with the id when nothing
     * matches.
     */
    private static JSONObject item(long id) {
        for (JSONObject item : records("bill/item")) {
            if (item.getLongValue("id") == id) {
                return item;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void aCasesPriceIsCalculatedForACustomer() {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        RecyclerView cases = home.getView().findViewById(R.id.rv_case_list);
        idleUntil("the cases", () -> rows(cases) == 2);
        clickRow(cases, 0);
        Activity detail = startNext();
        TextView price = detail.findViewById(R.id.wj_btn).findViewById(R.id.tv_blue_btn_right);
        // The detail's price button must read "计算价格" before it is pressed.
        idleUntil("the price button", () -> "计算价格".equals(price.getText().toString()));
        click(price);

        Activity pick = startNext();
        WJSearchBarView bar = pick.findViewById(R.id.wj_search_bar_view);
        click(bar.findViewById(R.id.iv_search));
        // Searching with the box still empty must raise the quoted toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Typing the text is enough for the list to narrow to one customer; no search action is
        // sent.
        bar.getEtSelectProject().setText("Sun");
        RecyclerView customers = pick.findViewById(R.id.recycerview);
        idleUntil("the customer", () -> rows(customers) == 1);
        // The size before the tap marks where the new bill lands, so get(before) is the first
        // record added after it.
        int before = records("bill").size();
        clickRow(customers, 1);

        Activity predict = startNext();
        assertEquals(PredictPriceActivity.class, predict.getClass());
        JSONObject made = records("bill").get(before);
        // The new bill ties customer 501 to price template 7101.
        assertEquals("501", made.getString("csr_customer_id"));
        assertEquals("7101", made.getString("price_temp_id"));
        RecyclerView items = predict.findViewById(R.id.rv_edit_product_list); // the case's floor and walls
        idleUntil("the case's items", () -> rows(items) == 2);
        TextView total = predict.findViewById(R.id.tv_total_price);
        idleUntil("their total", () -> "3960".equals(total.getText().toString()));
    }
}
