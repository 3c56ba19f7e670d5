/*
 * Tests project change orders at site 301 from the workbench. One test submits a change with a
 * node and a cost and checks the saved record. It then opens the change from the list and waits
 * for its read mark. Last, it zeroes the cost and pulls to refresh. Another test walks the form's
 * refusals in order and then a plan extension with its affected node and days. It also checks a
 * submit refused during maintenance and a retry with the cost cleared. The last test jumps with a
 * site that disallows changes and with site 302, and checks the dialog or the plan screen that
 * results.
 */
package com.lorlaren.common_code.pages.workbench.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.site.CreatePlanPreActivity;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Project change orders from the workbench, against the backend stand-in's site 301. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOrderTest extends FieldWorkTestBase {

    /**
     * Reads the change records afresh each call; the tests compare sizes around a submit and read
     * the new record at the old size's index.
     */
    private static List<JSONObject> changes() {
        return records("project/change");
    }

    /**
     * tapWorkbenchButton opens the tab first, and the next started activity is taken as the form.
     */
    private static AddChangeActivity openForm(Activity main) {
        tapWorkbenchButton(main, "project_change");
        return startNext();
    }

    /** Picks the first open node of the site in the node picker the form opens. */
    private static void pickNode(AddChangeActivity form) {
        press(form.findViewById(R.id.wjsrv_change_acceptance_node));
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        ExpandableListView nodes = picker.findViewById(R.id.expand_listView);
        // Holds until a row named Tiling exists, because the picker loads its nodes after it
        // starts. The result is then handed back, since the form sees no pick without it.
        idleUntil("the site's node", () -> find(nodes, "Tiling") != null);
        pressItem(nodes, find(nodes, "Tiling"));
        tapButton(picker, R.id.wj_submit);
        returnResult(form, pickerIntent, picker);
    }

    @Test
    public void aChangeIsSubmittedListedAndShown() throws ReflectiveOperationException {
        Activity main = signIn();
        AddChangeActivity form = openForm(main);
        pickNode(form);
        type(form, R.id.et_add_project_change_input, "Move the kitchen socket");
        type(form, R.id.et_add_project_change_money_right, "350");
        int before = changes().size();
        tapButton(form, R.id.wjbb_add_project_change_btn);
        idleUntil("the change to be saved", () -> changes().size() == before + 1);
        JSONObject change = changes().get(before);
        assertEquals("301", change.getString("project_id"));
        // Tiling is expected to be node 313. is_delay is 0 because the extension switch was left
        // off.
        assertEquals("313", change.getString("node_id"));
        assertEquals("350", change.getString("cost"));
        assertEquals("0", change.getString("is_delay"));
        // Waits for the form to finish after the save before the list is opened.
        idleUntil("the form to close", form::isFinishing);

        tapWorkbenchButton(main, "project_change_read");
        ProjectChangeListActivity list = startNext();
        // Scrolls until the new change's row shows, as it may lie below the rows first shown.
        tapRowScrolledTo(list, "Move the kitchen socket");
        ChangeDetailActivity detail = startNext();
        idleUntil("the detail", () -> shows(detail, "Move the kitchen socket") && shows(detail, "Tiling")
                && shows(detail, "费用¥350"));
        // Opening the detail is expected to record a read of this change by user 101 under object
        // type 3.
        idleUntil("the reading", () -> readBy(101, "3", change.getString("id")));
        change.put("cost", "0"); // the cost is taken back on the server: a refresh no longer shows it
        // Pulling from the top reloads the detail, which then shows no cost line.
        pull(detail.findViewById(R.id.swipy_container), SwipyRefreshLayoutDirection.TOP);
        idleUntil("the cost gone", () -> !shows(detail, "费用¥"));
    }

    /** The form's checks, in order; a plan extension needs its affected nodes, picked with their days. */
    @Test
    public void aChangeNeedsContentANodeAndForAnExtensionItsNodes() {
        AddChangeActivity form = openForm(signIn());
        int before = changes().size();
        // Each submit stops at the next check in order: content, then node, then, with the
        // extension switch on, the affected nodes. None of these checks saves, as the size check
        // at the end confirms.
        tapButton(form, R.id.wjbb_add_project_change_btn);
        assertEquals("请输入变更内容", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_add_project_change_input, "Add a window in the study");
        tapButton(form, R.id.wjbb_add_project_change_btn);
        assertEquals("请选择变更的节点", ShadowToast.getTextOfLatestToast());
        pickNode(form);
        press(form.findViewById(R.id.sb_add_project_change_is_adjust));
        tapButton(form, R.id.wjbb_add_project_change_btn);
        assertEquals("请选择受影响的节点", ShadowToast.getTextOfLatestToast());
        assertEquals(before, changes().size());

        // This picker takes a node row and its days; the typed 5 comes back as delay_time and
        // Tiling as nodes ["313"].
        press(form.findViewById(R.id.wjsrv_add_acceptance_node));
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        tapRowShowing(picker, "Tiling");
        type(picker, R.id.et_product_number, "5");
        tapButton(picker, R.id.wj_submit);
        returnResult(form, pickerIntent, picker);
        type(form, R.id.et_add_project_change_money_right, "200");
        // Maintenance makes the backend refuse the save. The finally block turns it off even when
        // the wait fails, so later steps are not refused.
        backend().setMaintenance(true);
        try {
            tapButton(form, R.id.wjbb_add_project_change_btn);
            idleUntil("the server's refusal", () -> "The service is down for maintenance".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend().setMaintenance(false);
        }
        type(form, R.id.et_add_project_change_money_right, ""); // the cost cleared after the refusal is not sent
        tapButton(form, R.id.wjbb_add_project_change_btn);
        idleUntil("the change to be saved", () -> changes().size() == before + 1);
        JSONObject change = changes().get(before);
        // With the extension switched on, is_delay is 1, and the cleared cost field leaves the
        // record without a cost.
        assertNull(change.getString("cost"));
        assertEquals("1", change.getString("is_delay"));
        assertEquals("[\"313\"]", change.getString("nodes"));
        assertEquals("5", change.getString("delay_time"));
    }

    /** The workbench opens the form only for a site whose progress allows changes and whose plan is made. */
    @Test
    public void theFormOpensOnlyForAPlannedSiteThatAllowsChanges() {
        Activity main = signIn();
        // site(301) parses a new bean from the seed record, so zeroing enable_change affects only
        // this bean. With it, jump shows a dialog and starts nothing.
        ProjectInfoBean locked = site(301);
        locked.setEnable_change(0);
        PermSpUtil.jump(main, "project_change", locked, PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals("当前工地进度不允许使用变更单，有疑问请联系管理员",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_content)).getText().toString());
        assertNothingStarted();

        // Site 302 is expected to allow changes but lack a plan, so jump starts the plan screen
        // instead of the form.
        PermSpUtil.jump(main, "project_change", site(302), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals(CreatePlanPreActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
