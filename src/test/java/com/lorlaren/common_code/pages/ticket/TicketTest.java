package com.lorlaren.common_code.pages.ticket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J33 tickets: the list, creating one for a colleague, and the initiator's cancel from the detail. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest extends FieldWorkTestBase {

    private static JSONObject ticket(String reason) {
        for (JSONObject ticket : records("ticket")) {
            if (reason.equals(ticket.getString("reason"))) {
                return ticket;
            }
        }
        return null;
    }

    /** The ticket list, opened as the workbench's ticket button does, with the seed ticket shown. */
    private static Activity ticketList() {
        Activity main = signIn();
        PermSpUtil.jump(main, "app_ticket_btn", null, PermSpUtil.JUMP_FROM_WORKBENCH);
        Activity list = startNext();
        idleUntil("the tickets", () -> shows(list, "Bathroom tap leaks"));
        return list;
    }

    private static Activity createScreen() {
        Activity list = ticketList();
        idleUntil("the create button", () -> list.findViewById(R.id.tv_float_add_btn).getVisibility() == View.VISIBLE);
        click(list, R.id.tv_float_add_btn);
        return startNext();
    }

    /** Picks the first department's member {@code member} through the single-choice picker. */
    private static void pickRecipient(Activity create, int member) {
        create.findViewById(R.id.wj_recipient_user).performClick();
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        ExpandableListView list = picker.findViewById(R.id.expand_listView);
        idleUntil("the departments", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        list.getExpandableListAdapter().getChildView(0, member, false, null, list)
                .findViewById(R.id.child_view).performClick();
        idleUntil(() -> true);
        if (!picker.isFinishing()) {
            tapHeadRight(picker);
        }
        returnResult(create, pickerIntent, picker);
    }

    private static void typeAmount(Activity create, String amount) {
        ((android.widget.TextView) create.findViewById(R.id.row_receivable_money).findViewById(R.id.et_info_content)).setText(amount);
        idleUntil(() -> true);
    }

    /** J33 */
    @Test
    public void aTicketIsIssuedToAColleague() {
        Activity create = createScreen();
        type(create, R.id.ed_reason, "Left the site open");
        pickRecipient(create, 1);
        typeAmount(create, "12.5");
        tapHeadRight(create);

        idleUntil("the saved ticket", () -> ticket("Left the site open") != null);
        JSONObject saved = ticket("Left the site open");
        assertEquals("2", saved.getString("recipient_user_id"));
        assertEquals("1250", saved.getString("receivable_money"));
        idleUntil("the screen to close", create::isFinishing);
    }

    @Test
    public void aTicketNeedsReasonRecipientAndAmount() {
        Activity create = createScreen();
        int before = records("ticket").size();
        tapHeadRight(create);
        assertEquals("请填写罚单内容", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ed_reason, "No helmet");
        tapHeadRight(create);
        assertEquals("请选择受罚人", ShadowToast.getTextOfLatestToast());
        pickRecipient(create, 1);
        tapHeadRight(create);
        assertEquals("请输入罚款金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("ticket").size());
    }

    /** J33: the initiator opens the ticket, sees its progress and cancels it with a reason. */
    @Test
    public void theInitiatorCancelsATicketFromItsDetail() {
        Activity list = ticketList();
        tapRow(list.findViewById(R.id.recycler_view), 0);
        Activity detail = startNext();
        idleUntil("the ticket's cancel button", () -> shows(detail, "撤销罚单") && shows(detail, "Bathroom tap leaks"));
        tapButton(detail, R.id.wjbb_add_btn);
        Activity cancel = startNext();
        type(cancel, R.id.ed_reason, "Fixed by the owner");
        tapHeadRight(cancel);
        idleUntil("the cancel", () -> records("ticket/progress").stream().anyMatch(p -> "341".equals(p.getString("ticket_id"))
                && "3".equals(p.getString("event_type")) && "Fixed by the owner".equals(p.getString("content"))));
    }
}
