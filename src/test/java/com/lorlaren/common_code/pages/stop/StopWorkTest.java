/*
 * Drives the stop-work screens end to end under Robolectric: it signs in, opens the stop form from
 * the workbench, fills and submits it, then polls the backend's records and the site until the
 * expected change arrives. Each test starts from a fresh sign-in, and `openForm` is the shared
 * entry point. It waits until the reason list has loaded, so row taps land on real rows.
 * Validation cases read the latest toast straight after a submit and check that the record count
 * did not change.
 */
package com.lorlaren.common_code.pages.stop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lany.picker.YMDHPicker;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stop-work records from the workbench, against the backend stand-in's site 301. */
@RunWith(RobolectricTestRunner.class)
public class StopWorkTest extends FieldWorkTestBase {

    /**
     * The records are read again on each call, so the lambdas passed to `idleUntil` see new saves
     * as they arrive.
     */
    private static List<JSONObject> stops() {
        return records("project/stoppage");
    }

    /** The stop form of site 301 as the workbench opens it, its reasons loaded. */
    private static AddStopRecordActivity openForm() {
        // This overload serves tests that need no handle on the main page afterwards.
        return openForm(signIn());
    }

    private static AddStopRecordActivity openForm(Activity main) {
        tapWorkbenchButton(main, "project_stop_record");
        AddStopRecordActivity form = startNext();
        // Until "Materials late" shows, the reasons recycler may be empty and `tapRow` would have
        // no row to hit.
        idleUntil("the stop reasons", () -> shows(form, "Materials late"));
        return form;
    }

    @Test
    public void aStopIsRecordedListedAndShown() {
        Activity main = signIn();
        AddStopRecordActivity form = openForm(main);
        // The count is taken before submitting, so the new stop is expected at index `before`;
        // this relies on new records being appended at the end.
        int before = stops().size();
        // Row index 1 is saved as type ["2"], and the detail later shows "Materials late", so that
        // reason sits in the second row.
        tapRow(form.findViewById(R.id.recycler_view), 1);
        type(form, R.id.et_edit_des, "Tiles not delivered");
        tapButton(form, R.id.submit_btn);
        idleUntil("the stop to be saved", () -> stops().size() == before + 1);
        JSONObject stop = stops().get(before);
        assertEquals("301", stop.getString("project_id"));
        assertEquals("[\"2\"]", stop.getString("type"));
        assertEquals("0", stop.getString("is_delay"));
        idleUntil("the form to close", form::isFinishing);

        tapWorkbenchButton(main, "project_stop_record_read");
        StopRecordActivity list = startNext();
        tapRowScrolledTo(list, "Materials late");
        StopRecordDetailActivity detail = startNext();
        idleUntil("the detail", () -> shows(detail, "Tiles not delivered") && shows(detail, "Materials late"));
        // Opening the detail must also record a reading of the saved stop's id, which is polled
        // like the other backend changes.
        idleUntil("the reading", () -> readBy(101, "2", stop.getString("id")));
    }

    /** A stop stops the site; its detail shows it so and restores it. */
    @Test
    public void aStoppedSiteIsRestoredOnItsDetail() {
        Activity main = signIn();
        AddStopRecordActivity form = openForm(main);
        tapRow(form.findViewById(R.id.recycler_view), 0);
        tapButton(form, R.id.submit_btn);
        // The site's status must become 90 before its workbench detail is entered, or the detail
        // would load the old state.
        idleUntil("the site to stop", () -> site(301).getStatus() == 90);

        Activity detail = enterWorkbenchSite(main);
        idleUntil("the stopped site", () -> shows(detail, "Stopped") && shows(detail, "Restart work"));
        tapRowShowing(detail, "Restart work");
        // Confirms the restart in the dialog that the row tap opened.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the site to restart", () -> site(301).getStatus() == 20 && shows(detail, "Building"));
    }

    /** A stop needs a reason, and one that extends the plan its affected nodes, picked with their days. */
    @Test
    public void aStopNeedsAReasonAndForAnExtensionItsNodes() {
        AddStopRecordActivity form = openForm();
        int before = stops().size();
        tapButton(form, R.id.submit_btn);
        // The toast is asserted with no wait, because the missing-reason check fails before
        // anything is sent.
        assertEquals("请选择停工原因", ShadowToast.getTextOfLatestToast());
        tapRow(form.findViewById(R.id.recycler_view), 0);
        // Turning the switch on marks the stop as an extension, and that makes nodes required,
        // hence the second toast.
        press(form.findViewById(R.id.swicth_button));
        tapButton(form, R.id.submit_btn);
        assertEquals("节点不能为空", ShadowToast.getTextOfLatestToast());
        // The count is unchanged, so neither rejected submit saved a stop.
        assertEquals(before, stops().size());

        press(form.findViewById(R.id.ll_node));
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        // the nodes not done: the one in progress, then those not started, with their dates
        idleUntil("the open nodes with their dates", () -> shows(picker, "2024-03-08~2024-03-30") && !shows(picker, "Demolition"));
        idleUntil("the acceptance node", () -> scrolledTo(picker, "2024-03-28~2024-03-30"));
        idleUntil("the node not started", () -> scrolledTo(picker, "2024-04-01~2024-04-25"));
        tapRowShowing(picker, "Tiling");
        type(picker, R.id.et_product_number, "4");
        tapButton(picker, R.id.wj_submit);
        returnResult(form, pickerIntent, picker);
        tapButton(form, R.id.submit_btn);
        idleUntil("the stop to be saved", () -> stops().size() == before + 1);
        JSONObject stop = stops().get(before);
        assertEquals("1", stop.getString("is_delay"));
        // Picking "Tiling" stores its node id 313, and the 4 typed days become `delay_time`.
        assertEquals("[\"313\"]", stop.getString("nodes"));
        assertEquals("4", stop.getString("delay_time"));
    }

    /** A start picked after the end clears the end, and with it the count of days. */
    @Test
    public void aStartAfterTheEndClearsTheEndAndItsDays() {
        AddStopRecordActivity form = openForm();
        // A start in year 2099 lies after any end already set, which drives the clearing path.
        press(form.findViewById(R.id.tv_start_date));
        ((YMDHPicker) ShadowDialog.getLatestDialog().findViewById(R.id.ymdhpicker)).updateDate(2099, 0, 1, 0, 0);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        assertEquals("共0天", ((TextView) form.findViewById(R.id.tv_total_day)).getText().toString());
    }

    /** The workbench refuses a stop for a site that has not started. */
    @Test
    public void aSiteNotStartedCannotStop() {
        // Jumps straight to the stop entry for site 302, skipping the button tap, with the same
        // workbench origin.
        PermSpUtil.jump(signIn(), "project_stop_record", site(302), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals("工地未开工", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any screen opens.
        assertNothingStarted();
    }
}
