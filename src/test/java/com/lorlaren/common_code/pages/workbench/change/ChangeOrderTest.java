package com.lorlaren.common_code.pages.workbench.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J28 project change orders from the workbench, against the backend stand-in's site 301. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOrderTest extends FieldWorkTestBase {

    private static List<JSONObject> changes() {
        return records("project/change");
    }

    private static AddChangeActivity openForm() {
        PermSpUtil.jump(signIn(), "project_change", site(301), PermSpUtil.JUMP_FROM_WORKBENCH);
        return startNext();
    }

    /** Picks the first open node of the site in the node picker the form opens. */
    private static void pickNode(AddChangeActivity form) {
        form.findViewById(R.id.wjsrv_change_acceptance_node).performClick();
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        ExpandableListView nodes = picker.findViewById(R.id.expand_listView);
        idleUntil("the site's nodes", () -> nodes.getExpandableListAdapter() != null);
        nodes.performItemClick(null, 1, 0);
        tapButton(picker, R.id.wj_submit);
        returnResult(form, pickerIntent, picker);
    }

    @Test
    public void aChangeIsSubmittedListedAndShown() {
        AddChangeActivity form = openForm();
        pickNode(form);
        type(form, R.id.et_add_project_change_input, "Move the kitchen socket");
        type(form, R.id.et_add_project_change_money_right, "350");
        int before = changes().size();
        tapButton(form, R.id.wjbb_add_project_change_btn);
        idleUntil("the change to be saved", () -> changes().size() == before + 1);
        JSONObject change = changes().get(before);
        assertEquals("301", change.getString("project_id"));
        assertEquals("313", change.getString("node_id"));
        assertEquals("350", change.getString("cost"));
        assertEquals("0", change.getString("is_delay"));
        idleUntil("the form to close", form::isFinishing);

        PermSpUtil.jump(form, "project_change_read", site(301), PermSpUtil.JUMP_FROM_WORKBENCH);
        ProjectChangeListActivity list = startNext();
        tapRowShowing(list, "Move the kitchen socket");
        ChangeDetailActivity detail = startNext();
        idleUntil("the detail", () -> shows(detail, "Move the kitchen socket") && shows(detail, "Tiling")
                && shows(detail, "费用¥350"));
    }
}
