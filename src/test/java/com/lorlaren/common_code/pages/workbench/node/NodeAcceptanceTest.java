package com.lorlaren.common_code.pages.workbench.node;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27 node acceptance at the seed's acceptance node 316 of site 301 (two check items). */
@RunWith(RobolectricTestRunner.class)
public class NodeAcceptanceTest extends FieldWorkTestBase {

    private static JSONObject lastEvent() {
        return records("event").get(records("event").size() - 1);
    }

    @Test
    public void theCheckListIsPassedAndTheAcceptanceDiaryPublished() {
        PermSpUtil.jump(signIn(), "project_plan_list", site(301), PermSpUtil.JUMP_FROM_WORKBENCH);
        tapRowShowing(startNext(), "Rough-in acceptance");
        Activity node = startNext();
        idleUntil("the node and its buttons", () -> node.findViewById(R.id.wjbb_detail_btn).getVisibility() == View.VISIBLE
                && "Rough-in acceptance".equals(((TextView) node.findViewById(R.id.tv_name)).getText().toString()));
        tapButton(node, R.id.wjbb_detail_btn);

        Activity steps = startNext();
        idleUntil("the check items", () -> steps.findViewById(R.id.ll_container) != null
                && ((ViewGroup) steps.findViewById(R.id.ll_container)).getChildCount() == 2);
        ViewGroup items = steps.findViewById(R.id.ll_container);
        for (int i = 0; i < 2; i++) {
            items.getChildAt(i).findViewById(R.id.iv_pass).performClick();
        }
        tapButton(steps, R.id.button_panel);
        idleUntil("step 2 with the summary", () -> steps.findViewById(R.id.et_add_acceptance_input) != null
                && ((TextView) steps.findViewById(R.id.et_add_acceptance_input)).length() > 0);
        assertEquals(10, records("project/inspect/item").get(0).getIntValue("status"));
        tapHeadRight(steps);

        idleUntil("the diary", () -> "pm_inspect".equals(lastEvent().getString("event_action")));
        assertEquals("316", lastEvent().getString("node_id"));
        assertEquals("Rough-in checked: pipes hold pressure, circuits labelled.", lastEvent().getString("content"));
    }
}
