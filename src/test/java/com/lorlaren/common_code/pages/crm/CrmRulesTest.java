/*
 * Robolectric tests that drive the CRM screens through the helpers of CrmTestBase, checking each
 * form's rules and its error paths. Most forms are submitted through the header's right text, and
 * each step checks the newest toast, so a test walks one rule at a time by filling in just enough
 * to reach the next message. Where a request should or should not have been sent, the test looks
 * for a matching record by a field and value, and then checks any intent that was started.
 */
package com.lorlaren.common_code.pages.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorlaren.common_code.pages.crm.assign.TransferActivity;
import com.lorlaren.common_code.pages.crm.assign.TransferCloseActivity;
import com.lorlaren.common_code.pages.crm.client.AllFilesActivity;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.SearchClientActivity;
import com.lorlaren.common_code.pages.crm.client.SendMessageActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueFollowActivity;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJEditRowView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the CRM jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CrmRulesTest extends CrmTestBase {

    /**
     * ShadowToast keeps only the newest toast, so each call checks the message from this click; if
     * no toast was ever shown the latest text is null and the assertion fails.
     */
    private static void submit(Activity screen, String toast) {
        click(screen, R.id.base_head_right_text);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A phone, a valid one, a source and the form's required fields, in that order. */
    @Test
    public void aClueNeedsAValidPhoneASourceAndTheRequiredFields() {
        FragmentActivity entry = workbench("线索录入");
        // The form's fields appear only after loading, and the last rule checked names the Budget
        // field, so the test waits for it before the first submit.
        idleUntil("the form", () -> shows(entry, "Budget"));
        submit(entry, "请输入手机号");
        // Seven digits passes the empty check but fails the format check; the eleven-digit number
        // typed next passes both.
        typeField(entry, R.id.wj_phone, "1391111");
        submit(entry, "请输入正确的电话号码");
        typeField(entry, R.id.wj_phone, "13911113333");
        submit(entry, "请选择客户来源");
        crmDictionary();
        click(entry, R.id.wj_source);
        // The source choice opens a dialog found by its tag, and the option is tapped in the
        // dialog's own window, because a dialog's views are not in the activity's view tree.
        tap(dialog(entry, "selectSource").getWindow().getDecorView(), "Referral");
        submit(entry, "请输入Budget");
        // Each submit stopped at a rule, so no customer with the typed phone may exist.
        assertNull(record("customer", "phone", "13911113333"));
    }

    /** The search narrows my customers by a name or building and opens the one found. */
    @Test
    public void theSearchFindsMyCustomerByBuilding() {
        Activity list = workbench("我的客户");
        click(list, R.id.base_head_right_one);
        SearchClientActivity search = startNext();
        type(search, R.id.et_select_project, "Lakeview");
        // Waiting for one name shown and the other gone proves the list was filtered, not merely
        // loaded.
        idleUntil("only the customer found", () -> shows(search, "Wu Yan") && !shows(search, "Sun Hao"));
        tap(search, "Wu Yan");
        // The tapped result opens the next screen with the customer's id passed as clue_id.
        assertEquals("502", nextStartedIntent().getStringExtra("clue_id"));
    }

    /** A customer the company does not have answers the server's message. */
    @Test
    public void anUnknownCustomerShowsTheServersMessage() {
        CustomerProfileDetailActivity.startActivity(signIn(), "503");
        startNext();
        // The toast is awaited rather than read at once, since the message comes from the server's
        // reply.
        idleUntil("the message", () -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** All files open the customer's last quotation; a customer without one has nothing to show. */
    @Test
    public void allFilesHoldTheLastQuotationOnlyWhereThereIsOne() {
        Activity main = signIn();
        // Customer 502 is expected to have no quotation and customer 501 to have one, so the same
        // screen is checked in both states.
        AllFilesActivity.startActivity(main, record("customer", "id", 502).toJSONString());
        Activity none = startNext();
        idleUntil("nothing to show", () -> shows(none, "暂无相关内容"));
        AllFilesActivity.startActivity(main, record("customer", "id", 501).toJSONString());
        Activity files = startNext();
        idleUntil("the quotation", () -> files.findViewById(R.id.ll_pricestore) != null);
        click(files, R.id.ll_pricestore);
        assertEquals("Q2024001", nextStartedIntent().getStringExtra("last_price_id"));
    }

    /** An SMS needs a text; a template fills in the customer's name; the sent one opens the messages app. */
    @Test
    public void anSmsTemplateNamesTheCustomer() {
        SendMessageActivity.startActivity(signIn(), record("customer", "id", 501).toJSONString());
        SendMessageActivity sms = startNext();
        submit(sms, "请输入短信内容");
        tap(sms, "visit");
        // This click is not passed to submit because success shows no toast; the sent record is
        // polled instead.
        click(sms, R.id.base_head_right_text);
        idleUntil("the SMS", () -> record("crm/customer/sms", "csr_customer_id", 501) != null);
        // The chosen template's text comes after the customer's name, with nothing between them.
        assertEquals("Sun Hao您好，欢迎到店参观。", record("crm/customer/sms", "csr_customer_id", 501).getString("content"));
        Intent messages = nextStartedIntent();
        // The messages app is addressed with an smsto URI built from the customer's phone, and it
        // carries the same body as the recorded SMS.
        assertEquals("smsto:13900000001", messages.getDataString());
        assertEquals("Sun Hao您好，欢迎到店参观。", messages.getStringExtra("sms_body"));
    }

    /** A follow-up needs its way, a description and its stage; nothing is sent before. */
    @Test
    public void aFollowUpNeedsAWayAndADescription() {
        ClueFollowActivity.startActivity(signIn(), "501", "Sun Hao", "Maple Court", "501");
        ClueFollowActivity follow = startNext();
        submit(follow, "请选择跟进方式");
        tap(follow.findViewById(R.id.fcftlv_clue_follow_type), "Visit");
        submit(follow, "请填写线索描述");
        type(follow, R.id.et_content, "Showed the tiles");
        submit(follow, "请选择客户节点");
        // Each submit stopped at a missing field, so no follow-up event with this mode type may be
        // recorded.
        assertNull(record("event", "srv_mode_type", 42));
    }

    /** A transfer needs a colleague; closing a dispatch order sends its reason. */
    @Test
    public void aTransferNeedsAColleagueAndAClosedOrderKeepsItsReason() {
        Activity main = signIn();
        TransferActivity.startActivity(main, "502", null, "601");
        TransferActivity transfer = startNext();
        idleUntil("the customer", () -> shows(transfer, "Wu Yan"));
        submit(transfer, "请选择转派人员");
        // Submitting without a colleague must not send any redeploy for the customer.
        assertNull(record("crm/customer/redeploy", "customer_id", 502));

        TransferCloseActivity.startActivity(main, "502", "601");
        TransferCloseActivity close = startNext();
        ((EditText) close.findViewById(R.id.wj_editview).findViewById(R.id.et_content)).setText("Bought elsewhere");
        click(close, R.id.base_head_right_text);
        idleUntil("the close", () -> record("crm/customer/redeploy/close", "order_id", 601) != null);
        assertEquals("Bought elsewhere", record("crm/customer/redeploy/close", "order_id", 601).getString("reason"));
        // A successful close starts a result screen that shows the closing message.
        assertTrue(shows(startNext(), "关闭成功"));
    }

    /** The sign-in search needs a text. */
    @Test
    public void theSignInSearchNeedsAText() {
        Activity sign = workbench("客户签到");
        ((EditText) sign.findViewById(R.id.et_select_project)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_sign_tip).getVisibility());
    }

    /** A search that finds nobody offers to enter the customer, with the phone typed. */
    @Test
    public void anUnknownPhoneOffersToEnterTheCustomer() {
        Activity sign = workbench("客户签到");
        type(sign, R.id.et_select_project, "13955556666");
        idleUntil("no such customer", () -> shows(sign, "无此客户"));
        // The button is pressed by its label, read from the view so the test does not fix that
        // text.
        press(((WJBlueButton) sign.findViewById(R.id.wjbb_crm_success_btn)).getText());
        Intent entry = nextStartedIntent();
        // The entry offered is the customer-creation page type.
        assertEquals(CRMSuccessActivity.PageType.CLIENT_CREATE_SUCCESS, entry.getSerializableExtra("pageType"));
        Activity clue = launch(entry);
        // The phone typed into the search carries over into the new customer's phone field.
        assertEquals("13955556666", ((WJEditRowView) clue.findViewById(R.id.wj_phone)).getInfoContent());
    }
}
