package com.lorlaren.common_code.pages.workbench.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.Customer;
import com.lorlaren.common_code.pages.adapter.CustomerAdapter;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.R;
import com.raltetor.base.common.widget.HeadView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer return visits from the workbench, against the backend stand-in's site 301 and its owner. */
@RunWith(RobolectricTestRunner.class)
public class ReturnVisitTest extends FieldWorkTestBase {

    private static List<JSONObject> visits() {
        return records("project/return/visit");
    }

    /** The visits of site 301, opened from the workbench's customer list, its buttons in place. */
    private static CustomerVisitDetailActivity openVisits() {
        tapWorkbenchButton(signIn(), "user_feedback");
        CustomerVisitActivity customers = startNext();
        tapRowShowing(customers, "Maple Court 3-502");
        CustomerVisitDetailActivity detail = startNext();
        idleUntil("the owner and the add button", () -> shows(detail, "Sun Hao")
                && detail.findViewById(R.id.wjbb_project_change_btn).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Searches the sites of the customer list's tab shown for {@code text}, with the head's search. */
    private static SearchCustomerActivity search(CustomerVisitActivity customers, String text) {
        press(((HeadView) customers.findViewById(R.id.head_view)).getRightOneBtn());
        SearchCustomerActivity search = startNext();
        EditText keyword = ((WJSearchBarView) search.findViewById(R.id.wj_search_bar_view)).getEtSelectProject();
        keyword.setText(text);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** Finishes the site whose detail shows, with its "Finish site". */
    private static void finish(Activity site, int id) {
        tapRowShowing(site, "Finish site");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the site finished", () -> "30".equals(record("project", "id", id).getString("status")));
    }

    /** The names of the sites tab {@code tab} lists, in its order. */
    private static String sites(CustomerVisitActivity customers, int tab) {
        RecyclerView rows = ((ViewGroup) customers.findViewById(R.id.vp_container)).getChildAt(tab).findViewById(R.id.recycler_view);
        return ((CustomerAdapter) rows.getAdapter()).getData().stream().map(Customer::getProject_name).collect(Collectors.joining(", "));
    }

    /** Once tab {@code tab} lists {@code first} (its first answer, by its first sort), picks {@code sort} and waits for {@code sorted}. */
    private static void sort(CustomerVisitActivity customers, int tab, String first, String sort, String sorted) {
        idleUntil("the tab's first answer", () -> first.equals(sites(customers, tab)));
        press(((ViewGroup) customers.findViewById(R.id.vp_container)).getChildAt(tab).findViewById(R.id.tv_sort));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), sort);
        idleUntil("the sites by " + sort, () -> sorted.equals(sites(customers, tab)));
    }

    @Test
    public void aVisitIsRecordedAndListed() {
        CustomerVisitDetailActivity detail = openVisits();
        tapButton(detail, R.id.wjbb_project_change_btn);
        Intent addIntent = nextStartedIntent();
        AddCustomerVisitActivity add = launch(addIntent);
        click(add, R.id.rb_score_8);
        type(add, R.id.et_add_visit_input, "Pleased with the tiling");
        int before = visits().size();
        tapButton(add, R.id.wjbb_add_visit_btn);
        idleUntil("the visit to be saved", () -> visits().size() == before + 1);
        JSONObject visit = visits().get(before);
        assertEquals("301", visit.getString("project_id"));
        assertEquals("501", visit.getString("user_id"));
        assertEquals("8", visit.getString("score"));

        idleUntil("the form to close", add::isFinishing);
        returnResult(detail, addIntent, add);
        idleUntil("the visit in the list", () -> scrolledTo(detail, "Pleased with the tiling") && shows(detail, "很满意"));
    }

    /** The owner is called from the visits; a visit needs a score and words, and a refused one stays to be sent again. */
    @Test
    public void aVisitNeedsAScoreAndWordsAndARefusedOneStaysOpen() {
        CustomerVisitDetailActivity detail = openVisits();
        press(detail.findViewById(R.id.tv_blue_btn_left));
        assertEquals("tel:13900000001", nextStartedIntent().getDataString());
        tapButton(detail, R.id.wjbb_project_change_btn);
        AddCustomerVisitActivity add = startNext();
        int before = visits().size();
        tapButton(add, R.id.wjbb_add_visit_btn);
        assertEquals("请选择客户满意度", ShadowToast.getTextOfLatestToast());
        click(add, R.id.rb_score_2);
        tapButton(add, R.id.wjbb_add_visit_btn);
        assertEquals("请输入回访内容", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_add_visit_input, "Owner asks about the delay");
        backend().setMaintenance(true);
        try {
            tapButton(add, R.id.wjbb_add_visit_btn);
            idleUntil("the server's refusal", () -> "The service is down for maintenance".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend().setMaintenance(false);
        }
        assertFalse(add.isFinishing());
        tapButton(add, R.id.wjbb_add_visit_btn);
        idleUntil("the visit to be saved", () -> visits().size() == before + 1);
        assertEquals("2", visits().get(before).getString("score"));
    }

    /** The customer search lists the sites whose owner data holds the keyword. */
    @Test
    public void theCustomerSearchFindsASite() {
        tapWorkbenchButton(signIn(), "user_feedback");
        CustomerVisitActivity customers = startNext();
        SearchCustomerActivity search = search(customers, "Lakeview");
        tapRowShowing(search, "Lakeview Garden 12-1801");
        assertFalse(shows(search, "Maple Court 3-502"));
        assertEquals("302", nextStartedIntent().getStringExtra("project_id"));
    }

    /** The 在建 and 完工 tabs, and the search from them, keep the sites building or those finished (status 30). */
    @Test
    public void theTabsKeepTheSitesBuildingOrFinished() {
        Activity main = signIn();
        finish(enterWorkbenchSite(main), 301);
        tapWorkbenchButton(main, "user_feedback");
        CustomerVisitActivity customers = startNext();
        ViewGroup tabs = customers.findViewById(R.id.vp_container);
        idleUntil("the site building", () -> find(tabs.getChildAt(0), "Lakeview Garden") != null && find(tabs.getChildAt(0), "Maple Court") == null);
        idleUntil("the site finished", () -> find(tabs.getChildAt(1), "Maple Court") != null && find(tabs.getChildAt(1), "Lakeview Garden") == null);
        click(customers, R.id.rb_2);
        SearchCustomerActivity search = search(customers, "building");
        idleUntil("the finished site found", () -> shows(search, "Maple Court 3-502") && !shows(search, "Lakeview Garden"));
    }

    /**
     * 在建 puts the last visited first (最后回访时间: only 301 visited) or the last started (开工时间: 302); 301's row
     * reads its state, Building.
     */
    @Test
    public void theBuildingSitesAreSortedByLastVisitOrStart() {
        tapWorkbenchButton(signIn(), "user_feedback");
        CustomerVisitActivity customers = startNext();
        sort(customers, 0, "Maple Court 3-502, Lakeview Garden 12-1801", "开工时间", "Lakeview Garden 12-1801, Maple Court 3-502");
        View building = ((ViewGroup) customers.findViewById(R.id.vp_container)).getChildAt(0);
        idleUntil("Maple Court's state", () -> listRow(building, "Maple Court 3-502") != null && "Building".equals(((TextView)
                listRow(building, "Maple Court 3-502").findViewById(R.id.tv_item_customer_state)).getText().toString()));
    }

    /**
     * 完工 puts the last finished first (完工时间: 301, finished after 302, though planned to end before it) or by
     * warranty status (保修状态: 301 none begun, 302's over).
     */
    @Test
    public void theFinishedSitesAreSortedByFinishOrWarranty() {
        Activity main = signIn();
        openWorkbench(main);
        tapRowShowing(main, "所有工地");
        tapRowShowing(startNext(), "Lakeview Garden 12-1801");
        finish(startNext(), 302);
        finish(enterWorkbenchSite(main), 301);
        tapWorkbenchButton(main, "user_feedback");
        CustomerVisitActivity customers = startNext();
        click(customers, R.id.rb_2);
        sort(customers, 1, "Maple Court 3-502, Lakeview Garden 12-1801", "保修状态", "Maple Court 3-502, Lakeview Garden 12-1801");
    }
}
