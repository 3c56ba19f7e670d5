package com.lorlaren.common_code.pages.workbench.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.record.ForNodeRecordListActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.quavarix.dyrsyxj.R;
import com.raltetor.base.common.utils.ProgressDialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Node acceptance at the seed's acceptance node 316 of site 301 (two check items). */
@RunWith(RobolectricTestRunner.class)
public class NodeAcceptanceTest extends FieldWorkTestBase {

    /** The node's screen, under its acceptance steps. */
    private static Activity node;

    private static JSONObject lastEvent() {
        return records("event").get(records("event").size() - 1);
    }

    /** The check items start unanswered. */
    @Before
    public void uncheckItems() {
        for (JSONObject item : records("project/inspect/item")) {
            item.put("status", 0);
        }
    }

    /** Opens the node from the plan of the workbench's site, once it shows with its buttons. */
    private static void openNode() {
        tapRowScrolledTo(enterWorkbenchSite(signIn()), "施工计划");
        tapRowShowing(startNext(), "Rough-in acceptance");
        node = startNext();
        idleUntil("the node and its buttons", () -> node.findViewById(R.id.wjbb_detail_btn).getVisibility() == View.VISIBLE
                && "Rough-in acceptance".equals(((TextView) node.findViewById(R.id.tv_name)).getText().toString()));
    }

    /** Opens the node and starts its acceptance steps; returns them at the check list. */
    private static Activity openSteps() {
        openNode();
        tapButton(node, R.id.wjbb_detail_btn);
        Activity steps = startNext();
        idleUntil("the check items", () -> steps.findViewById(R.id.ll_container) != null
                && ((ViewGroup) steps.findViewById(R.id.ll_container)).getChildCount() == 2);
        return steps;
    }

    /** The node's acceptance steps with both check items passed, at step 2. */
    private static Activity passedToStep2() {
        Activity steps = openSteps();
        answer(steps, 0, R.id.iv_pass);
        answer(steps, 1, R.id.iv_pass);
        tapButton(steps, R.id.button_panel);
        awaitStep2(steps);
        return steps;
    }

    /** Taps the acceptance diary's more icon in the node's feed, then {@code item} of its menu. */
    private static void more(String item) {
        idleUntil("the diary in the node's feed", () -> scrolledTo(node, "Rough-in checked"));
        tapMoreItem(node, "Rough-in checked", item);
    }

    private static void answer(Activity steps, int item, int button) {
        press(((ViewGroup) steps.findViewById(R.id.ll_container)).getChildAt(item).findViewById(button));
    }

    private static void awaitStep2(Activity steps) {
        idleUntil("step 2 with the summary", () -> steps.findViewById(R.id.et_add_acceptance_input) != null
                && ((TextView) steps.findViewById(R.id.et_add_acceptance_input)).length() > 0);
    }

    @Test
    public void theCheckListIsPassedAndTheAcceptanceDiaryPublished() {
        Activity steps = passedToStep2();
        assertEquals(10, records("project/inspect/item").get(0).getIntValue("status"));
        tapHeadRight(steps);

        idleUntil("the diary", () -> "pm_inspect".equals(lastEvent().getString("event_action")));
        assertEquals("316", lastEvent().getString("node_id"));
        assertEquals("Rough-in checked: pipes hold pressure, circuits labelled.", lastEvent().getString("content"));

        // the node's feed: the diary's more icon hides it from the owner, shows it again, deletes it
        String diary = lastEvent().getString("id");
        more("业主不可见");
        idleUntil("the diary hidden from the owner", () -> !ProgressDialogUtil.isShowLoading()
                && "0".equals(record("event", "id", diary).getString("is_show_owner")));
        more("业主可见");
        idleUntil("the diary shown to the owner", () -> !ProgressDialogUtil.isShowLoading()
                && "1".equals(record("event", "id", diary).getString("is_show_owner")));
        more("删除");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the diary deleted", () -> record("event", "id", diary) == null);
    }

    /** The node's record sheet opens after its acceptance, is filled and saved, and 完成 closes the list. */
    @Test
    public void theNodesRecordSheetIsFilledAfterItsAcceptance() {
        Activity steps = passedToStep2();
        tapHeadRight(steps);
        ForNodeRecordListActivity sheets = startNext();
        tapRowShowing(sheets, "Pipe pressure test");
        assertFalse("the site's own sheet", shows(sheets, "Hidden works acceptance"));
        RecordInfoActivity sheet = startNext();
        LinearLayout form = sheet.findViewById(R.id.ll_form_container);
        idleUntil("the sheet's field", () -> form.getChildCount() == 1);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("6");
        click(sheet, R.id.base_head_right_text);
        idleUntil("the sheet to close", sheet::isFinishing);
        JSONObject saved = record("form", "id", 542);
        assertEquals(1, saved.getIntValue("status"));
        assertTrue(saved.getString("element").contains("\"value\":\"6\""));

        tap(sheets.findViewById(R.id.add_btn), "完成");
        idleUntil("the list to close", sheets::isFinishing);
    }

    /** Words written at step 2 are kept as a draft when the app is left, and come back, not the summary, when taken up. */
    @Test
    public void aDraftOfStep2KeepsItsWords() {
        Activity steps = passedToStep2();
        type(steps, R.id.et_add_acceptance_input, "Pipes hold at 6 bar");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(steps);
        tapButton(node, R.id.wjbb_detail_btn);
        Activity again = startNext();
        idleUntil("the draft offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_content) != null
                && "是否导入上次编辑内容？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_content)).getText().toString()));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("step 2 with the summary's chips", () -> again.findViewById(R.id.rv_acceptance_step_speechcraft) != null
                && ((RecyclerView) again.findViewById(R.id.rv_acceptance_step_speechcraft)).getAdapter().getItemCount() == 1);
        assertEquals("Pipes hold at 6 bar", ((TextView) again.findViewById(R.id.et_add_acceptance_input)).getText().toString());
    }

    /** Steps whose check list the server refuses show none, and back still leaves them. */
    @Test
    public void theStepsAreLeftWhenTheirCheckListIsRefused() {
        openNode();
        backend().setMaintenance(true);
        try {
            tapButton(node, R.id.wjbb_detail_btn);
            Activity steps = startNext();
            idleUntil("the server's refusal", () -> "The service is down for maintenance".equals(ShadowToast.getTextOfLatestToast()));
            steps.onBackPressed();
            assertTrue("back leaves the steps", steps.isFinishing());
        } finally {
            backend().setMaintenance(false);
        }
    }

    /**
     * A required item must be answered; a failed one makes the diary an exception report, which
     * needs its text and then someone to rectify: a supplier's contact, sent with his supplier.
     */
    @Test
    public void aRequiredItemIsAnsweredAndAFailedOneNeedsARectifier() {
        Activity steps = openSteps();
        answer(steps, 1, R.id.iv_pass);
        tapButton(steps, R.id.button_panel);
        assertEquals("检查项必填项不能为空", ShadowToast.getTextOfLatestToast());
        answer(steps, 0, R.id.iv_no);
        tapButton(steps, R.id.button_panel);
        awaitStep2(steps);

        int events = records("event").size();
        type(steps, R.id.et_add_acceptance_input, "");
        tapHeadRight(steps);
        assertEquals("请输入验收内容", ShadowToast.getTextOfLatestToast());
        type(steps, R.id.et_add_acceptance_input, "Pipes leak at the kitchen joint");
        tapHeadRight(steps);
        assertEquals("请选择整改负责人", ShadowToast.getTextOfLatestToast());
        assertEquals(events, records("event").size());

        press(steps.findViewById(R.id.rl_add_acceptance_person_do));
        Intent asked = nextStartedIntent();
        Activity picker = launch(asked);
        press(picker.findViewById(R.id.rb_2));
        idleUntil("the supplier contacts", () -> shows(picker, "Oak Floors Ltd") && shows(picker, "(Han Bo)"));
        tapRowShowing(picker, "(Xu Fei)");
        tapHeadRight(picker);
        returnResult(steps, asked, picker);
        click(steps, R.id.wjsr_add_acceptance_change_date);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        type(steps, R.id.et_add_acceptance_exception_input, "Kitchen joint leaks");
        tapHeadRight(steps);
        idleUntil("the exception report", () -> records("event").size() == events + 1);
        assertEquals("602", lastEvent().getString("supplier_id"));
        assertEquals("6021", lastEvent().getString("supplier_user_id"));
    }
}
