package com.lorlaren.common_code.pages.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.crm.assign.AssignListActivity;
import com.lorlaren.common_code.pages.crm.assign.TransferActivity;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.MyClientListActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueEntryActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueFollowActivity;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.pages.crm.client.info.EditClientInfoActivity;
import com.lorlaren.common_code.pages.crm.client.sign.ClientSignInActivity;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J36-J41: clues, customers, profile, follow-up, dispatch and event sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrmTest extends AppTestBase {

    /** J36: the clue form checks phone, source and its required field, then saves the clue. */
    @Test
    public void enteringAClueChecksTheFormAndSavesIt() {
        Activity main = signIn();
        ClueEntryActivity.startActivity(main, CRMSuccessActivity.PageType.CLUE_CREATE_SUCCESS, "");
        ClueEntryActivity entry = startNext();
        LinearLayout form = entry.findViewById(R.id.ll_clue_follow_panel);
        idleUntil("the company's clue form", () -> form.getChildCount() > 0);

        submit(entry);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.et_name, "Lin Feng");
        rowText(entry, R.id.wj_phone).setText("13911112222");
        submit(entry);
        assertEquals("请选择客户来源", ShadowToast.getTextOfLatestToast());

        click(rowText(entry, R.id.wj_source));
        RecyclerView sources = dialogList(entry, "selectSource");
        clickItem(sources, "Online");
        clickItem(sources, "Website");
        assertEquals("Website", rowText(entry, R.id.wj_source).getText().toString());

        submit(entry);
        assertEquals("请输入Budget", ShadowToast.getTextOfLatestToast());
        assertTrue(customersWithPhone("13911112222").isEmpty());

        firstEditText(form.getChildAt(0)).setText("200k");
        submit(entry);
        Intent success = nextStartedIntent();
        JSONObject saved = customersWithPhone("13911112222").get(0);
        assertEquals("Lin Feng", saved.getString("name"));
        assertEquals("11", saved.getString("channel_id"));
        assertTrue(saved.getString("form_value").contains("200k"));
        assertEquals(CRMSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(saved.getIntValue("id"), success.getIntExtra("customer_id", 0));
    }

    /** J37: my customers list the company's customers; calling one reports the call and dials. */
    @Test
    public void myCustomersListsTheCustomersAndCallsOne() {
        Activity main = signIn();
        MyClientListActivity.startActivity(main);
        MyClientListActivity list = startNext();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        int position = waitForItem(rows, "Sun Hao");

        childClick(rows, position, R.id.ll_phone);
        Intent dial = nextStartedIntent();
        assertEquals("tel:13900000001", dial.getDataString());
        assertEquals("501", records("crm/customer/call").get(0).getString("csr_customer_id"));

        clickPosition(rows, position);
        Intent profile = nextStartedIntent();
        assertEquals(CustomerProfileDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("501", profile.getStringExtra("clue_id"));
    }

    /** J38: from the profile, the customer's info is edited and saved. */
    @Test
    public void theProfileOpensTheInfoWhoseEditIsSaved() {
        Activity main = signIn();
        CustomerProfileDetailActivity.startActivity(main, "501");
        CustomerProfileDetailActivity profile = startNext();
        TextView button = profile.findViewById(R.id.tv_button_1);
        idleUntil("the profile's buttons", () -> button.getVisibility() == View.VISIBLE);
        assertEquals("Sun Hao", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());

        clickButtonNamed(profile, "Customer info");
        ClientInfoActivity info = startNext();
        click(info, R.id.tv_edit_info);
        EditClientInfoActivity edit = startNext();
        rowText(edit, R.id.wj_house_number).setText("3-601");
        submit(edit);

        Intent success = nextStartedIntent();
        assertEquals(CRMSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("客户资料编辑成功", success.getStringExtra("message"));
        assertEquals("3-601", customer("501").getString("house_number"));
    }

    /** J39: a follow-up needs a way and a text; the saved follow-up reaches the backend. */
    @Test
    public void aFollowUpIsCheckedAndSaved() {
        Activity main = signIn();
        ClueFollowActivity.startActivity(main, "502", "Wu Yan", "Lakeview Garden", "502");
        ClueFollowActivity follow = startNext();
        ViewGroup nodes = follow.findViewById(R.id.fcftlv_clue_follow_node);
        idleUntil("the follow-up nodes", () -> textViewNamed(nodes, "Measure") != null);

        submit(follow);
        assertEquals("请选择跟进方式", ShadowToast.getTextOfLatestToast());
        click(textViewNamed(nodes, "Measure"));
        ViewGroup ways = follow.findViewById(R.id.fcftlv_clue_follow_type);
        idleUntil("the follow-up ways", () -> textViewNamed(ways, "Visit") != null);
        click(textViewNamed(ways, "Visit"));
        submit(follow);
        assertEquals("请填写线索描述", ShadowToast.getTextOfLatestToast());

        type(follow, R.id.et_content, "Measured the flat");
        submit(follow);
        idleUntil("the saved follow-up", () -> !records("crm/customer/event").isEmpty());
        JSONObject saved = records("crm/customer/event").get(0);
        assertEquals("502", saved.getString("csr_customer_id"));
        assertEquals("32", saved.getString("aid"));
        assertEquals("Measured the flat", saved.getString("des"));
    }

    /** J40: a dispatch order is closed from the list; a transfer needs a person. */
    @Test
    public void aDispatchOrderIsClosedAndATransferNeedsAPerson() {
        Activity main = signIn();
        AssignListActivity.startActivity(main);
        AssignListActivity list = startNext();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        int position = waitForItem(rows, "Wu Yan");

        childClick(rows, position, R.id.ll_transfer);
        TransferActivity transfer = startNext();
        submit(transfer);
        assertEquals("请选择转派人员", ShadowToast.getTextOfLatestToast());
        assertTrue(records("crm/customer/redeploy").isEmpty());

        childClick(rows, position, R.id.ll_close);
        Activity close = startNext();
        ((com.lorlaren.common_code.widget.WJEditInputView) close.findViewById(R.id.wj_editview)).setContent("Bought elsewhere");
        submit(close);
        Intent success = nextStartedIntent();
        assertEquals("关闭成功", success.getStringExtra("message"));
        JSONObject closed = records("crm/customer/redeploy/close").get(0);
        assertEquals("601", closed.getString("order_id"));
        assertEquals("Bought elsewhere", closed.getString("reason"));
    }

    /** J41: a found customer signs in at the chosen event; an unknown one is offered a new clue. */
    @Test
    public void aCustomerSignsInAtAnEventAndAnUnknownOneIsOfferedAClue() {
        Activity main = signIn();
        ClientSignInActivity.startActivity(main);
        ClientSignInActivity sign = startNext();
        RecyclerView rows = sign.findViewById(R.id.recycler_view);

        type(sign, R.id.et_select_project, "Nobody");
        idleUntil("the empty result", () -> {
            layOut(rows);
            TextView info = rows.getRootView().findViewById(R.id.tv_crm_success_info1);
            return info != null && "无此客户！".equals(info.getText().toString());
        });
        click(rows.getRootView().findViewById(R.id.tv_blue_btn_right));
        Intent clue = nextStartedIntent();
        assertEquals(ClueEntryActivity.class.getName(), clue.getComponent().getClassName());
        assertEquals("Nobody", clue.getStringExtra("phone"));
        assertEquals(CRMSuccessActivity.PageType.CLIENT_CREATE_SUCCESS, clue.getSerializableExtra("pageType"));

        ClientSignInActivity again = launch(new Intent(main, ClientSignInActivity.class));
        RecyclerView found = again.findViewById(R.id.recycler_view);
        type(again, R.id.et_select_project, "Sun");
        int position = waitForItem(found, "Sun Hao");
        childClick(found, position, R.id.tv_sign_in);
        RecyclerView events = dialogList(again, "aa");
        clickItem(events, "Spring open day");
        click(events.getRootView().findViewById(R.id.tv_blue_btn_right));

        Intent success = nextStartedIntent();
        assertEquals("签到成功", success.getStringExtra("message"));
        JSONObject checkin = records("crm/customer/checkin").get(0);
        assertEquals("731", checkin.getString("activity_id"));
    }

    // ---- acting on the screens ----

    private static void submit(Activity screen) {
        click(screen, R.id.base_head_right_text);
    }

    private static void click(View view) {
        view.performClick();
        idleUntil(() -> true);
    }

    /** The text field of a WJEditRowView row. */
    private static TextView rowText(Activity screen, int rowId) {
        return screen.findViewById(rowId).findViewById(R.id.et_info_content);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView textViewNamed(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textViewNamed(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickButtonNamed(Activity screen, String name) {
        TextView button = textViewNamed(screen.getWindow().getDecorView(), name);
        assertNotNull("no button " + name, button);
        click(button);
    }

    /** The list of a bottom dialog the screen shows under a tag. */
    private static RecyclerView dialogList(FragmentActivity screen, String tag) {
        idleUntil("the " + tag + " dialog", () -> {
            DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(R.id.rv_position);
    }

    /** Waits until a row showing {@code text} is listed; returns its adapter position. */
    private static int waitForItem(RecyclerView list, String text) {
        int[] position = {-1};
        idleUntil("a row with " + text, () -> {
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textViewNamed(list.getChildAt(i), text) != null) {
                    position[0] = list.getChildAdapterPosition(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
        return position[0];
    }

    private static void clickItem(RecyclerView list, String text) {
        clickPosition(list, waitForItem(list, text));
    }

    private static void clickPosition(RecyclerView list, int position) {
        layOut(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void childClick(RecyclerView list, int position, int childId) {
        layOut(list);
        View child = list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId);
        assertTrue("not shown: " + childId, child.isShown());
        click(child);
    }

    /** Lays a list out as its window would, so its rows exist. */
    private static void layOut(RecyclerView list) {
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1080, 1920);
    }

    private static List<JSONObject> customersWithPhone(String phone) {
        List<JSONObject> found = records("customer");
        found.removeIf(record -> !phone.equals(record.getString("phone")));
        return found;
    }

    private static JSONObject customer(String id) {
        for (JSONObject record : records("customer")) {
            if (id.equals(record.getString("id"))) {
                return record;
            }
        }
        throw new AssertionError("no customer " + id);
    }
}
