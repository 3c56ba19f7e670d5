package com.lorlaren.common_code.pages.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.ViewTarget;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.pages.crm.client.info.EditClientInfoActivity;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The CRM jobs J36-J41 from the workbench buttons, against the backend stand-in's seed customers. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest extends AppTestBase {

    /** Each test's application sets Glide's view tag again, which Glide refuses once it has loaded. */
    @After
    public void forgetGlideTag() throws ReflectiveOperationException {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** Signs in and taps the workbench button {@code code}; returns the screen it opens. */
    private static <T extends Activity> T workbench(String code) {
        PermSpUtil.jump(signIn(), code, null, PermSpUtil.JUMP_FROM_WORKBENCH);
        return startNext();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** Taps the list row (or its nearest clickable parent) that shows {@code text} in {@code root}. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity screen, String text) {
        idleUntil(text, () -> shows(screen, text));
        tap(screen.getWindow().getDecorView(), text);
    }

    private static Dialog dialog(FragmentActivity screen, String tag) {
        idleUntil(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static JSONObject record(String kind, String field, Object value) {
        for (JSONObject record : records(kind)) {
            if (String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    private static void typeField(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.et_info_content)).setText(text);
    }

    /** J36 */
    @Test
    public void aClueIsEnteredWithItsSourceAndForm() {
        FragmentActivity entry = workbench("app_clue_input");
        idleUntil("the form", () -> shows(entry, "Budget"));
        type(entry, R.id.et_name, "Chen Bo");
        typeField(entry, R.id.wj_phone, "13911112222");
        click(entry, R.id.wj_source);
        View sources = dialog(entry, "selectSource").getWindow().getDecorView();
        tap(sources, "Online");
        tap(sources, "Website");
        ViewGroup form = entry.findViewById(R.id.ll_clue_follow_panel);
        ((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(2)).setText("500k");
        click(entry, R.id.base_head_right_text);

        CRMSuccessActivity done = startNext();
        JSONObject saved = record("customer", "phone", "13911112222");
        assertEquals("Chen Bo", saved.getString("name"));
        assertEquals("11", saved.getString("channel_id"));
        assertEquals("500k", saved.getJSONArray("form_value").getJSONObject(0).getString("value"));
        assertTrue(shows(done, "线索录入成功"));
    }

    /** J37 */
    @Test
    public void myCustomersAreCalledAndOpened() {
        Activity list = workbench("app_min_customer");
        idleUntil("the company's customers", () -> shows(list, "共2位客户") && shows(list, "Wu Yan"));
        assertTrue(!shows(list, "Gao Min"));
        View sun = find(list.getWindow().getDecorView(), "Sun Hao");
        while (!(sun.getParent() instanceof RecyclerView)) {
            sun = (View) sun.getParent();
        }
        View call = sun.findViewById(R.id.ll_phone);
        idleUntil("the call button", call::isShown);
        call.performClick();
        idleUntil("the call", () -> record("crm/customer/call", "csr_customer_id", 501) != null);

        tap(list, "Wu Yan");
        Intent profile = nextStartedIntent();
        assertEquals(CustomerProfileDetailActivity.class.getName(), profile.getComponent().getClassName());
        idleUntil("Wu Yan read", () -> record("customer", "id", 502).getIntValue("is_read") == 1);
    }

    /** J38 */
    @Test
    public void aCustomersInfoIsEdited() {
        CustomerProfileDetailActivity.startActivity(signIn(), "501");
        Activity detail = startNext();
        tap(detail, "客户资料");
        ClientInfoActivity info = startNext();
        idleUntil("the info", () -> shows(info, "300k"));
        click(info, R.id.tv_edit_info);
        EditClientInfoActivity edit = startNext();
        typeField(edit, R.id.wj_house_number, "3-503");
        click(edit, R.id.base_head_right_text);
        idleUntil("the edit", () -> "3-503".equals(record("customer", "id", 501).getString("house_number")));
        assertEquals(CRMSuccessActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
