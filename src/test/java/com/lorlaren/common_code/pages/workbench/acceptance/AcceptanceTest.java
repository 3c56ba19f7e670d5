/*
 * Tests acceptance requests at site 301 through the workbench. One test is refused while no
 * participant is picked, then picks a person and submits. It then checks the saved inspect record
 * and the time the report list shows. The other test saves a request through addRecord, opens the
 * report list, taps its newest row and agrees in the detail.
 */
package com.lorlaren.common_code.pages.workbench.acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Acceptance requests at the seed's site 301, whose acceptance node is 316. */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceTest extends FieldWorkTestBase {

    /**
     * Reads the inspect records afresh each call, so sizes taken before and after a submit can be
     * compared.
     */
    private static List<JSONObject> requests() {
        return records("inspect");
    }

    @Test
    public void aRequestForTheNextAcceptanceNodeInvitesThePickedPeople() {
        Activity main = signIn();
        tapWorkbenchButton(main, "inspect_report_add");
        Activity add = startNext();
        TextView node = ((WJSingleRowView) add.findViewById(R.id.wjsrv_add_acceptance_node)).getRightText();
        // The form loads the node by itself; submitting before its name shows would race that
        // load.
        idleUntil("the acceptance node", () -> "Rough-in acceptance".equals(node.getText().toString()));
        tapButton(add, R.id.wjbb_add_acceptance_btn);
        assertEquals("请选择参与人", ShadowToast.getTextOfLatestToast());

        click(add, R.id.rl_work_create_do);
        Intent asked = nextStartedIntent();
        Activity picker = launch(asked);
        // Row 1 is expected to be user 103, as the participant asserted below shows.
        tapRow(picker.findViewById(R.id.rv_person_list), 1);
        tapHeadRight(picker);
        returnResult(add, asked, picker);
        // Counted after the refused submit, so get(before) reads the one request this submit
        // saves.
        int before = requests().size();
        tapButton(add, R.id.wjbb_add_acceptance_btn);

        idleUntil("the request", () -> requests().size() == before + 1);
        JSONObject request = requests().get(before);
        assertEquals("301", request.getString("project_id"));
        assertEquals("316", request.getString("node_id"));
        assertEquals("[{\"user_id\":103,\"is_external\":0}]", request.getJSONArray("participant").toJSONString());

        tapWorkbenchButton(main, "inspect_report_read");
        Activity reports = startNext();
        String shown = ((TextView) rowShowing(reports, "Rough-in acceptance")
                .findViewById(R.id.tv_item_acceptance_report_time)).getText().toString();
        String start = request.getString("start_date");
        // For a start written as year-month-day hour:minute, characters 5 to 10 are month-day and
        // 11 to 16 hour:minute, expected at the shown time's start and end.
        assertTrue(shown, shown.startsWith(start.substring(5, 10)) && shown.endsWith(start.substring(11, 16)));
    }

    @Test
    public void anInvitedUserAgreesToComeFromTheReportList() {
        addRecord("inspect", "{\"project_id\":301,\"node_id\":316,\"content\":\"Rough-in ready\",\"start_date\":\"2024-03-29 09:00\",\"end_date\":\"2024-03-29 12:00\","
                + "\"participant\":[{\"user_id\":101,\"is_external\":0}]}");
        JSONObject request = requests().get(requests().size() - 1);
        tapWorkbenchButton(signIn(), "inspect_report_read");
        Activity reports = startNext();
        RecyclerView list = reports.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Holds until the list has as many rows as the backend has inspect records, so the newest
        // row is loaded.
        idleUntil("the site's requests", () -> rows.getData().size() == requests().size());
        // The last data row sits at the header count plus data size minus one, e.g. one header and
        // four requests give position 4.
        tapRow(list, rows.getHeaderLayoutCount() + rows.getData().size() - 1);

        Activity detail = startNext();
        WJBlueButton answer = detail.findViewById(R.id.wjbb_detail_btn);
        idleUntil("the invitation", () -> answer.getVisibility() == View.VISIBLE);
        tapButton(detail, R.id.wjbb_detail_btn);
        idleUntil("the answer shown", () -> "已确认参加".equals(answer.getText().getText().toString()));
        // The invitation status is read from the same object taken before the answer.
        assertEquals(30, request.getJSONArray("invite_users").getJSONObject(0).getIntValue("status"));
    }
}
