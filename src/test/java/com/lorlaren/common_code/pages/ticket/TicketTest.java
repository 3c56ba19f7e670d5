package com.lorlaren.common_code.pages.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.raltetor.base.common.widget.HeadView;
import com.quavarix.dyrsyxj.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tickets: the list, issuing one to a colleague (and not to oneself), the recipient's accept
 * and appeal, and the initiator's cancel; the tickets' states follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTest extends FieldWorkTestBase {

    private static JSONObject ticket(String reason) {
        return record("ticket", "reason", reason);
    }

    /**
     * The ticket list, opened with the ticket button of the main page's workbench tab: it lists the
     * tickets issued to him ("Issued to me"), then, that view picked, those he issued ("Issued by me").
     */
    private static Activity ticketList() {
        Activity main = signIn();
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        // the list's view filter takes its dictionary only when the login's sync has stored it: a user waits for it too
        idleUntil("the ticket dictionary", () -> AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_TICKET_CONFIG, "view_dic") != null);
        tapRowShowing(main, "Tickets");
        Activity list = startNext();
        idleUntil("the tickets issued to me", () -> shows(list, "Skipped the site meeting"));
        assertFalse(shows(list, "Bathroom tap leaks"));
        filter(list, R.id.project_status_filter, "Issued by me");
        idleUntil("the tickets I issued", () -> shows(list, "Bathroom tap leaks") && !shows(list, "Skipped the site meeting"));
        return list;
    }

    private static Activity createScreen(Activity list) {
        idleUntil("the create button", () -> list.findViewById(R.id.tv_float_add_btn).getVisibility() == View.VISIBLE);
        click(list, R.id.tv_float_add_btn);
        return startNext();
    }

    /** Picks the first department's member {@code member} through the single-choice picker. */
    private static void pickRecipient(Activity create, String member) {
        click(create, R.id.wj_recipient_user);
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        ExpandableListView list = picker.findViewById(R.id.expand_listView);
        idleUntil("the departments", () -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 0);
        pressItem(list, list.getChildAt(0)); // the picker shows its departments closed
        tap(list, member);
        idleUntil(() -> true);
        if (!picker.isFinishing()) {
            tapHeadRight(picker);
        }
        returnResult(create, pickerIntent, picker);
    }

    private static void typeAmount(Activity create, String amount) {
        ((TextView) create.findViewById(R.id.row_receivable_money).findViewById(R.id.et_info_content)).setText(amount);
        idleUntil(() -> true);
    }

    /** The state that the list's row of a ticket shows. */
    private static String stateShown(Activity list, String reason) {
        View row = scrolledTo(list, reason) ? listRow(list.getWindow().getDecorView(), reason) : null;
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_clue_type)).getText().toString();
    }

    @Test
    public void aTicketIsIssuedToAColleague() {
        Activity list = ticketList();
        Activity create = createScreen(list);
        type(create, R.id.ed_reason, "Left the site open");
        pickRecipient(create, "Zhao Lei");
        typeAmount(create, "12.5");
        tapHeadRight(create);

        idleUntil("the saved ticket", () -> ticket("Left the site open") != null);
        JSONObject saved = ticket("Left the site open");
        assertEquals("103", saved.getString("recipient_user_id"));
        assertEquals("1250", saved.getString("receivable_money"));
        idleUntil("the screen to close", create::isFinishing);
        tapRowScrolledTo(list, "Left the site open");
        Activity detail = startNext();
        idleUntil("the colleague's name", () -> shows(detail, "受罚人：Zhao Lei") && shows(detail, "Left the site open"));
    }

    /** The checks run in order: reason, recipient, not oneself, amount; nothing is sent until all pass. */
    @Test
    public void aTicketNeedsReasonRecipientOtherThanOneselfAndAmount() {
        Activity create = createScreen(ticketList());
        int before = records("ticket").size();
        tapHeadRight(create);
        assertEquals("请填写罚单内容", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ed_reason, "No helmet");
        tapHeadRight(create);
        assertEquals("请选择受罚人", ShadowToast.getTextOfLatestToast());
        pickRecipient(create, "Li Ming");
        typeAmount(create, "20");
        tapHeadRight(create);
        assertEquals("受罚人不能选择自己，请重新选择受罚人", ShadowToast.getTextOfLatestToast());
        pickRecipient(create, "Zhao Lei");
        typeAmount(create, "");
        tapHeadRight(create);
        assertEquals("请输入罚款金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("ticket").size());
    }

    /** The picker's search gives people the ids its departments give: oneself, found by name, is refused too. */
    @Test
    public void oneselfFoundByThePickersSearchIsRefused() {
        Activity create = createScreen(ticketList());
        type(create, R.id.ed_reason, "No helmet");
        click(create, R.id.wj_recipient_user);
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        click(picker, R.id.ll_search_layout);
        Activity search = startNext();
        ((WJSearchBarView) search.findViewById(R.id.wj_search_bar_view)).getEtSelectProject().setText("Li Ming");
        RecyclerView found = search.findViewById(R.id.recycler_view);
        idleUntil("him found", () -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1);
        tapRow(found, 0);
        tapHeadRight(search);
        idleUntil("the pick", picker::isFinishing);
        returnResult(create, pickerIntent, picker);
        typeAmount(create, "20");
        tapHeadRight(create);
        assertEquals("受罚人不能选择自己，请重新选择受罚人", ShadowToast.getTextOfLatestToast());
    }

    /** The colleague, on his own (simple) main page, accepts one ticket and appeals another; their states follow. */
    @Test
    public void theRecipientAcceptsOneTicketAndAppealsAnother() {
        Activity easy = signIn(PHONE_2, PWD_2);
        tapRowScrolledTo(easy, "Tickets");
        Activity list = startNext();
        idleUntil("his pending tickets", () -> "Pending".equals(stateShown(list, "Bathroom tap leaks"))
                && "Pending".equals(stateShown(list, "No helmet on the scaffold")));

        tapRowShowing(list, "Bathroom tap leaks");
        Activity accept = startNext();
        idleUntil("the accept button", () -> shows(accept, "接受罚单"));
        tapButton(accept, R.id.wjbb_add_btn);
        idleUntil("the ticket done", () -> "Done".equals(stateShown(list, "Bathroom tap leaks")));
        assertEquals(4, ticket("Bathroom tap leaks").getIntValue("state"));

        tapRowScrolledTo(list, "No helmet on the scaffold");
        Activity detail = startNext();
        HeadView head = detail.findViewById(R.id.head_view);
        idleUntil("the ticket's menu", () -> head.getRightOneBtn().getVisibility() == View.VISIBLE);
        press(head.getRightOneBtn());
        press(listRow(shadowOf(app()).getLatestPopupWindow().getContentView(), "申诉"));
        Activity appeal = startNext();
        type(appeal, R.id.ed_reason, "I wore it all day");
        tapHeadRight(appeal);
        idleUntil("the ticket appealed", () -> "Appealed".equals(stateShown(list, "No helmet on the scaffold")));
        assertEquals(2, ticket("No helmet on the scaffold").getIntValue("state"));
    }

    /** The initiator opens the ticket, sees its progress and cancels it with a reason; it is cancelled. */
    @Test
    public void theInitiatorCancelsATicketFromItsDetail() {
        Activity list = ticketList();
        tapRowShowing(list, "Bathroom tap leaks");
        Activity detail = startNext();
        idleUntil("the ticket's cancel button", () -> shows(detail, "撤销罚单") && shows(detail, "Bathroom tap leaks"));
        tapButton(detail, R.id.wjbb_add_btn);
        Activity cancel = startNext();
        type(cancel, R.id.ed_reason, "Fixed by the owner");
        tapHeadRight(cancel);
        idleUntil("the cancel", () -> records("ticket/progress").stream().anyMatch(p -> "341".equals(p.getString("ticket_id"))
                && "3".equals(p.getString("event_type")) && "Fixed by the owner".equals(p.getString("content"))));
        idleUntil("the ticket cancelled", () -> "Cancelled".equals(stateShown(list, "Bathroom tap leaks")));
    }

    /** 所有罚单: the tickets of the people picked, issued by or to one of them; all picked, all again. */
    @Test
    public void allTicketsAreThoseOfThePeoplePicked() {
        tapHeadRight(ticketList());
        Activity all = startNext();
        idleUntil("all tickets", () -> shows(all, "Bathroom tap leaks"));
        pickStaff(all, all.findViewById(R.id.fl_container), 0, 1, 0, 2); // Li Ming and Zhao Lei dropped: Chen Jing's
        idleUntil("the ticket she issued", () -> shows(all, "Skipped the site meeting") && !shows(all, "Bathroom tap leaks"));
        pickStaff(all, all.findViewById(R.id.fl_container));
        idleUntil("all again", () -> shows(all, "Bathroom tap leaks"));
    }
}
