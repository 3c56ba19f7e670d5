package com.lorlaren.common_code.pages.select.servicestaff;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.adapter.ServiceCoreTeamAdapter;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Staff assignment: the service-staff picker and the rules of its pending changes. */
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

    /** The service team of the workbench's site 301, from its detail, once its editor is granted. */
    private static Activity serviceTeam() {
        Activity detail = enterWorkbenchSite(signIn());
        tapRowScrolledTo(detail, "服务团队");
        Activity team = startNext();
        RecyclerView members = team.findViewById(R.id.rv_service_person_list);
        idleUntil("the team and its editor", () -> shows(team, "Zhao Lei")
                && ((ServiceCoreTeamAdapter) members.getAdapter()).isManage());
        return team;
    }

    /** Opens the team's member editor (the picker), its departments loaded. */
    private static Activity openPicker(Activity team) {
        click(team, R.id.tv_manage);
        return departmentsOf(startNext());
    }

    /** The member editor as a team with no members yet opens it, for the customer 501. */
    private static Activity emptyTeamsPicker() {
        SelectStaffJumpUtil.serviceStaffJump(signIn(), SelectStaffJumpUtil.MODIFY_MEMBERS_PM,
                new ArrayList<>(), new ArrayList<>(), "501");
        return departmentsOf(startNext());
    }

    private static Activity departmentsOf(Activity picker) {
        idleUntil("the departments", () -> departmentList(picker).getExpandableListAdapter().getGroupCount() == 2);
        return picker;
    }

    /** The id that the departments give the member {@code nickname}. */
    private static String memberId(String nickname) {
        for (JSONObject department : records("department")) {
            for (Object user : department.getJSONArray("users")) {
                if (nickname.equals(((JSONObject) user).getString("nickname"))) {
                    return ((JSONObject) user).getString("user_id");
                }
            }
        }
        throw new AssertionError("no member " + nickname);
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
        tapChildRow(departmentList(picker), department, member, R.id.child_view);
    }

    private static List<JSONObject> stores() {
        return records("csr/service/user");
    }

    /** The site's team editor adds Chen Jing (Design) in her position and takes Zhao Lei off; the team follows. */
    @Test
    public void aColleagueAddedInTheTeamEditorJoinsTheSitesTeam() {
        Activity team = serviceTeam();
        Activity picker = openPicker(team);
        tapMember(picker, 1, 0);
        tapMember(picker, 0, 1);
        tapMember(picker, 0, 0);
        tapHeadRight(picker);

        idleUntil("the stored staff", () -> !stores().isEmpty());
        JSONObject store = stores().get(stores().size() - 1);
        assertEquals("501", store.getString("csr_customer_id"));
        assertEquals("2", store.getString("event_type"));
        JSONArray roles = store.getJSONArray("roles");
        assertEquals(3, roles.size());
        assertEquals(JSON.parseObject("{\"user_id\":" + memberId("Chen Jing") + ",\"role_id\":3,\"is_admin\":0,\"is_delete\":0}"),
                roles.getJSONObject(0));
        idleUntil("the picker to close", picker::isFinishing);
        idleUntil("the team to show her, not him", () -> shows(team, "Chen Jing") && shows(team, "Designer")
                && !shows(team, "Zhao Lei"));
        ArrayList<View> admin = new ArrayList<>();
        team.findViewById(R.id.rv_service_person_list).findViewsWithText(admin, "Li Ming", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the admin, tapped, in one row", 1, admin.size());
    }

    /** A colleague dropped on the editor's list of those picked goes only with its 确定, not when it is left with back. */
    @Test
    public void aMemberDroppedFromThePickedListGoesOnlyWhenItIsConfirmed() {
        Activity team = serviceTeam();
        Activity picker = openPicker(team);
        dropFromPicked(picker, "Zhao Lei", false);
        tapHeadRight(picker);
        assertEquals("暂无修改", ShadowToast.getTextOfLatestToast());

        dropFromPicked(picker, "Zhao Lei", true);
        tapHeadRight(picker);
        idleUntil("the team without him", () -> picker.isFinishing() && shows(team, "Li Ming") && !shows(team, "Zhao Lei"));
    }

    /** Opens the picker's list of those picked from its header, drops {@code member} there and leaves it with 确定 or back. */
    private static void dropFromPicked(Activity picker, String member, boolean confirmed) {
        press(picker.findViewById(R.id.ll_show_person));
        Intent asked = nextStartedIntent();
        Activity picked = launch(asked);
        tapInRowShowing(picked, member, R.id.iv_close_tip);
        if (confirmed) {
            tapHeadRight(picked);
        } else {
            picked.onBackPressed();
        }
        returnResult(picker, asked, picked);
    }

    /** From the dispatch list, two colleagues are assigned to the order's customer, each in his position. */
    @Test
    public void twoCollaboratorsAreAssignedWithTheirPositions() {
        Activity main = signIn();
        tapWorkbenchButton(main, "app_assign_manager");
        Activity orders = startNext();
        idleUntil("the order", () -> shows(orders, "Wu Yan"));
        tapInRowShowing(orders, "Wu Yan", R.id.ll_assign_collaborator);
        Activity picker = departmentsOf(startNext());
        idleUntil("the admin's mark", () -> find(departmentList(picker), "管理员") != null);
        tapMember(picker, 0, 1);
        tapMember(picker, 1, 0);
        tapHeadRight(picker);

        idleUntil("the assignment", () -> !records("crm/customer/service/user/assign").isEmpty());
        JSONObject assigned = records("crm/customer/service/user/assign").get(0);
        assertEquals("502", assigned.getString("csr_customer_id"));
        assertEquals("601", assigned.getString("order_id"));
        assertEquals(JSON.parseArray("[{\"user_id\":\"" + memberId("Zhao Lei") + "\",\"role_id\":2,\"is_admin\":0},"
                + "{\"user_id\":\"" + memberId("Chen Jing") + "\",\"role_id\":3,\"is_admin\":0}]"), assigned.getJSONArray("roles"));
        idleUntil("the picker to close", picker::isFinishing);

        tap(main.findViewById(R.id.recycler_view_clue), "我的客户");
        tap(startNext().getWindow().getDecorView(), "Wu Yan");
        tap(startNext().getWindow().getDecorView(), "服务团队");
        Activity team = startNext();
        idleUntil("the customer's team", () -> shows(team, "Zhao Lei") && shows(team, "Site foreman")
                && shows(team, "Chen Jing") && shows(team, "Designer"));
    }

    @Test
    public void aMemberWithoutPositionCannotBePickedAndATapTwiceSendsNothing() {
        takeChenJingsPosition();
        Activity picker = emptyTeamsPicker();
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
