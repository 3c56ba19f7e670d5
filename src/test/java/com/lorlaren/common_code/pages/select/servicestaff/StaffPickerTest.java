package com.lorlaren.common_code.pages.select.servicestaff;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J31 staff assignment: the service-staff picker and the rules of its pending changes. */
@RunWith(RobolectricTestRunner.class)
public class StaffPickerTest extends FieldWorkTestBase {

    /** The seed gives every member a position; Chen Jing (Design) loses hers for the rule's test. */
    private static void takeChenJingsPosition() {
        for (JSONObject department : records("department")) {
            for (Object user : department.getJSONArray("users")) {
                if (((JSONObject) user).getIntValue("user_id") == 104) {
                    ((JSONObject) user).remove("roles");
                }
            }
        }
    }

    /** Logs in on the login screen and returns it (the main screen is not in the build yet). */
    private static Activity loggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, PWD_1);
        click(login, R.id.login_btn_into);
        nextStartedIntent();
        return login;
    }

    /** Opens the picker the way the site's service team does, for the customer 501. */
    private static Activity openPicker() {
        Activity main = loggedIn();
        SelectStaffJumpUtil.serviceStaffJump(main, SelectStaffJumpUtil.MODIFY_MEMBERS_PM,
                new ArrayList<>(), new ArrayList<>(), "501");
        Activity picker = startNext();
        idleUntil("the departments", () -> departmentList(picker).getExpandableListAdapter().getGroupCount() == 2);
        return picker;
    }

    private static ExpandableListView departmentList(Activity picker) {
        for (Fragment fragment : ((FragmentActivity) picker).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectStaffWithPopupFragment) {
                return fragment.getView().findViewById(R.id.expand_listView);
            }
        }
        throw new AssertionError("no department tab");
    }

    /** Taps the row of a department's member, as drawn by the list. */
    private static void tapMember(Activity picker, int department, int member) {
        ExpandableListView list = departmentList(picker);
        list.getExpandableListAdapter().getChildView(department, member, false, null, list)
                .findViewById(R.id.child_view).performClick();
        idleUntil(() -> true);
    }

    private static List<JSONObject> stores() {
        return records("csr/service/user");
    }

    @Test
    public void aPickedMemberIsStoredWithHisPositionForTheCustomer() {
        Activity picker = openPicker();
        tapMember(picker, 0, 0);
        tapHeadRight(picker);

        idleUntil("the stored staff", () -> !stores().isEmpty());
        JSONObject store = stores().get(stores().size() - 1);
        assertEquals("501", store.getString("csr_customer_id"));
        assertEquals("2", store.getString("event_type"));
        JSONArray roles = store.getJSONArray("roles");
        assertEquals(1, roles.size());
        assertEquals(JSON.parseObject("{\"user_id\":101,\"role_id\":1,\"is_admin\":0,\"is_delete\":0}"), roles.getJSONObject(0));
        idleUntil("the picker to close", picker::isFinishing);
    }

    @Test
    public void aMemberWithoutPositionCannotBePickedAndATapTwiceSendsNothing() {
        takeChenJingsPosition();
        Activity picker = openPicker();
        tapMember(picker, 1, 0);
        assertEquals("该员工还没有设置岗位", ShadowToast.getTextOfLatestToast());

        int before = stores().size();
        tapMember(picker, 0, 0);
        tapMember(picker, 0, 0);
        tapHeadRight(picker);
        assertEquals("暂无修改", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stores().size());
    }
}
