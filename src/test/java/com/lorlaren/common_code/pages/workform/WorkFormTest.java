package com.lorlaren.common_code.pages.workform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffWithCheckboxFragment;
import com.lorlaren.common_code.pages.workform.allworkform.AllWorkFormActivity;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.raltetor.base.common.widget.HeadView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Work forms and to-do, from the main screen's tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkFormTest extends FieldWorkTestBase {

    private static final int TAB_TODO = 1;
    private static final int TAB_ORDER = 2;

    /** Taps tab {@code index} of the main screen's bar and returns the view of the fragment it shows. */
    static View openTab(Activity main, int index) {
        press(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(index));
        idleUntil(() -> true);
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Whether the list row under {@code root} that shows {@code name} reads {@code text} too. */
    private static boolean rowReads(View root, String name, String text) {
        View row = listRow(root, name);
        return row != null && shows(row, text);
    }

    private static JSONObject task(String field, String value) {
        return record("task", field, value);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Opens the create screen from the work form tab's "+" button. */
    private static Activity createScreen(View tab) {
        press(tab.findViewById(R.id.tv_workform_add_btn));
        return startNext();
    }

    /** Replies to a form with the detail's reply button; the detail gets the reply screen's result. */
    private static void reply(Activity detail, String text) {
        press(detail.findViewById(R.id.wjbb_detail_btn).findViewById(R.id.tv_blue_btn_left));
        Intent asked = nextStartedIntent();
        Activity reply = launch(asked);
        type(reply, R.id.et_work_create_input, text);
        tapButton(reply, R.id.wjbb_work_create_btn);
        idleUntil("the reply to be sent", reply::isFinishing);
        returnResult(detail, asked, reply);
    }

    /** Picks the first department's member {@code member} in the executor picker. */
    private static Consumer<Activity> member(int member) {
        return picker -> {
            ExpandableListView[] list = new ExpandableListView[1];
            idleUntil("the departments", () -> {
                for (Fragment fragment : ((FragmentActivity) picker).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SelectStaffWithCheckboxFragment && fragment.getView() != null) {
                        list[0] = fragment.getView().findViewById(R.id.expand_listView);
                    }
                }
                return list[0] != null && list[0].getExpandableListAdapter() != null
                        && list[0].getExpandableListAdapter().getGroupCount() > 0;
            });
            tapChildRow(list[0], 0, member, R.id.child_view);
        };
    }

    /**
     * Creates the form {@code text}, due today, from the tab's "+", given to whom {@code executor}
     * picks in the executor picker; the main screen gets the create screen's result, and the tab lists it.
     */
    private static void createForm(Activity main, View tab, String text, Consumer<Activity> executor) {
        createForm(main, tab, text, create -> { }, executor);
    }

    /** As above, the create screen also given what {@code filled} enters on it. */
    private static void createForm(Activity main, View tab, String text, Consumer<Activity> filled, Consumer<Activity> executor) {
        press(tab.findViewById(R.id.tv_workform_add_btn));
        Intent asked = nextStartedIntent();
        Activity create = launch(asked);
        type(create, R.id.et_work_create_input, text);
        click(create, R.id.wjsrv_work_create_date);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        filled.accept(create);
        pickExecutors(create, executor);
        tapButton(create, R.id.wjbb_work_create_btn);
        idleUntil("the screen to close", create::isFinishing);
        returnResult(main, asked, create);
        // the tab refreshes a second later: its answer is waited for, so that it lands before a filter's
        idleUntil("the form in the tab's list", () -> names(tab).contains(text));
    }

    /** Opens the executor picker of the create (or edit) screen, picks there with {@code executor} and confirms. */
    private static void pickExecutors(Activity create, Consumer<Activity> executor) {
        press(create.findViewById(R.id.rl_work_create_do));
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        executor.accept(picker);
        tapHeadRight(picker);
        returnResult(create, pickerIntent, picker);
    }

    /** Picks {@code type} in the 工单类型 row's list of the create (or edit) screen, once the types are stored. */
    private static void pickType(Activity create, String type) {
        idleUntil("the form types", () -> AppDictSPUtil.getConfigItemByColumn("wjkj.srv.task.cmp#1001.commonConfig", "tsk_category") != null);
        click(create, R.id.wj_work_form_type);
        press(listRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type));
    }

    /** Taps {@code item} of the detail's menu (its head's more button, once it shows). */
    private static void menuItem(Activity detail, String item) {
        idleUntil("its menu", () -> ((HeadView) detail.findViewById(R.id.head_view)).getRightOneBtn().getVisibility() == View.VISIBLE);
        press(((HeadView) detail.findViewById(R.id.head_view)).getRightOneBtn());
        press(listRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /** Saves the form that the edit screen {@code edit} holds, with its head's 保存工单. */
    private static void save(Activity edit) {
        tapHeadRight(edit);
        idleUntil("the edit to be saved", edit::isFinishing);
    }

    /** Creates "Lay the oak floor" for Oak Floors Ltd on the tab, whose 供应商 type then lists it alone; returns the tab. */
    private static View supplierForm(Activity main) {
        View tab = openTab(main, TAB_ORDER);
        createForm(main, tab, "Lay the oak floor", picker -> {
            click(picker, R.id.rb_2);
            tapRowShowing(picker, "Oak Floors Ltd");
        });
        filter(main, R.id.label_filter, "供应商");
        idleUntil("the supplier's form", () -> names(tab).equals(Arrays.asList("Lay the oak floor")));
        return tab;
    }

    /** The names of the forms that the list under {@code root} holds. */
    private static List<String> names(View root) {
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
        return list.getData().stream().map(form -> ((Workform) form).getName()).collect(Collectors.toList());
    }

    /** "全部工单", opened from the work form tab. */
    private static Activity allWorkForms() {
        press(openTab(signIn(), TAB_ORDER).findViewById(R.id.tv_all_work_form));
        return startNext();
    }

    /** The work forms of Zhao Lei, from his own (simple) main page. */
    private static Activity hisWorkForms() {
        tapRowShowing(signIn(PHONE_2, PWD_2), "我的工单");
        return startNext();
    }

    /** The form goes to the colleague picked as executor and shows on the tab's list on return. */
    @Test
    public void aWorkFormIsCreatedFromTheTab() {
        Activity main = signIn();
        View tab = openTab(main, TAB_ORDER);
        createForm(main, tab, "Fix the balcony door", member(1));
        JSONObject saved = task("des", "Fix the balcony door");
        assertEquals("[103]", saved.getString("executive"));
        assertEquals("Zhao Lei", saved.getJSONArray("executive_users").getJSONObject(0).getString("nickname"));
        assertEquals(today(), saved.getString("plan_end_date"));
        assertEquals("2", saved.getString("task_type"));
    }

    /** A form given to a supplier's contact alone has him as its one executive, among its participants. */
    @Test
    public void aWorkFormGivenToASupplierHasHimAsItsExecutive() {
        Activity main = signIn();
        createForm(main, openTab(main, TAB_ORDER), "Replace the warped board", picker -> {
            click(picker, R.id.rb_2);
            tapRowShowing(picker, "(Han Bo)");
        });
        tapRowScrolledTo(main, "Replace the warped board");
        Activity detail = startNext();
        idleUntil("him as its one executive", () -> shows(detail.getWindow().getDecorView(), "0 / 1 人完成"));
        press(detail.findViewById(R.id.rl_executive_users));
        View people = startNext().getWindow().getDecorView();
        idleUntil("the supplier among its participants", () -> shows(people, "Oak Floors Ltd") && shows(people, "(Han Bo)"));
    }

    @Test
    public void aWorkFormNeedsItsContentDeadlineAndExecutor() {
        Activity create = createScreen(openTab(signIn(), TAB_ORDER));
        int before = records("task").size();
        tapButton(create, R.id.wjbb_work_create_btn);
        assertEquals("请输入工单内容", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_work_create_input, "Paint the hall");
        tapButton(create, R.id.wjbb_work_create_btn);
        assertEquals("请设置截至时间", ShadowToast.getTextOfLatestToast());
        click(create, R.id.wjsrv_work_create_date);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        tapButton(create, R.id.wjbb_work_create_btn);
        assertEquals("请选择执行人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, records("task").size());
    }

    /** The creator opens a form from the tab's list; his two replies show in its detail; he completes it. */
    @Test
    public void theCreatorRepliesToAndCompletesAWorkForm() {
        Activity main = signIn();
        openTab(main, TAB_ORDER);
        tapRowShowing(main, "Confirm tile samples with the owner");
        Activity detail = startNext();
        idleUntil("its detail", () -> shows(detail.getWindow().getDecorView(), "完成工单"));

        reply(detail, "Samples are on site.");
        reply(detail, "The owner picked the grey tile.");
        idleUntil("the first reply in the detail", () -> scrolledTo(detail, "Samples are on site."));
        idleUntil("the second reply in the detail", () -> scrolledTo(detail, "The owner picked the grey tile."));
        assertEquals(2, records("task/progress").stream().filter(p -> "331".equals(p.getString("tid"))).count());

        tapButton(detail, R.id.wjbb_detail_btn);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the form to be done", () -> "20".equals(task("id", "331").getString("status")));
    }

    /** The executive, signed in on his own (simple) main page, completes his part of the form, left to its creator. */
    @Test
    public void theExecutiveCompletesAWorkForm() {
        Activity forms = hisWorkForms();
        tapRowShowing(forms, "Confirm tile samples with the owner");
        Activity detail = startNext();
        idleUntil("its complete button", () -> shows(detail, "完成工单"));
        tapButton(detail, R.id.wjbb_detail_btn);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("his part to be done", () -> task("id", "331").getJSONArray("executive_users").getJSONObject(0).getIntValue("status") == 20);
        assertEquals(1, task("id", "331").getIntValue("status"));
    }

    /**
     * A form shared by two executives counts those done: 1 / 2 with Zhao Lei's part done, 2 / 2 once Li Ming's is
     * too, yet open; its creator, Zhao Lei, reads 请确认 on its row; his edit keeps both parts done; his 完成工单 completes it.
     */
    @Test
    public void aSharedWorkFormCountsItsFinishedExecutives() {
        Activity main = signIn();
        View tab = openTab(main, TAB_ORDER);
        tapRowScrolledTo(main, "Fit the bathroom mirror");
        Activity detail = startNext();
        idleUntil("one of two done", () -> shows(detail, "1 / 2 人完成") && shows(detail, "完成工单"));
        tapButton(detail, R.id.wjbb_detail_btn);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("both done on the open forms", () -> detail.isFinishing() && rowReads(tab, "Fit the bathroom mirror", "2/2完成"));
        click(main, R.id.ll_mine);
        click(startNext(), R.id.tv_login_out);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the logout", () -> LoginUtil.getLoginResult(app()) == null);

        Activity forms = hisWorkForms();
        idleUntil("his 请确认", () -> scrolledTo(forms, "Fit the bathroom mirror")
                && rowReads(forms.getWindow().getDecorView(), "Fit the bathroom mirror", "请确认"));
        tapRowShowing(forms, "Fit the bathroom mirror");
        Activity his = startNext();
        menuItem(his, "编辑工单");
        Activity edit = startNext();
        type(edit, R.id.et_work_create_input, "Fit the bathroom mirror and its light");
        save(edit);
        TextView name = his.findViewById(R.id.tv_item_work_complete_name);
        idleUntil("the edited form", () -> "Fit the bathroom mirror and its light".equals(name.getText().toString()));
        assertTrue(shows(his, "2 / 2 人完成"));
        tapButton(his, R.id.wjbb_detail_btn);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the form to be done", () -> "20".equals(task("id", "334").getString("status")));
    }

    /** An executive hands his part of a form to a colleague. */
    @Test
    public void anExecutiveTransfersAWorkForm() {
        View tab = openTab(signIn(), TAB_ORDER);
        idleUntil("the form", () -> shows(tab, "Check the window seals"));
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Check the window seals")) {
                press(list.getChildAt(i));
            }
        }
        Activity detail = startNext();
        menuItem(detail, "转派工单");
        Intent pickerIntent = nextStartedIntent();
        Activity picker = launch(pickerIntent);
        ExpandableListView staff = picker.findViewById(R.id.expand_listView);
        idleUntil("the departments", () -> staff.getExpandableListAdapter().getGroupCount() > 0);
        tapChildRow(staff, 0, 1, R.id.child_view);
        tapHeadRight(picker);
        returnResult(detail, pickerIntent, picker);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));

        idleUntil("the transfer", () -> "Zhao Lei".equals(task("id", "333").getJSONArray("executive_users").getJSONObject(0).getString("nickname")));
    }

    /** "全部工单" opens the team's forms, and shows them again once turned sideways. */
    @Test
    public void theTabOpensAllWorkForms() {
        press(openTab(signIn(), TAB_ORDER).findViewById(R.id.tv_all_work_form));
        ActivityController<AllWorkFormActivity> all = Robolectric.buildActivity(AllWorkFormActivity.class, nextStartedIntent()).setup();
        idleUntil("the team's open forms", () -> shows(all.get(), "Check the window seals"));
        all.recreate();
        idleUntil("them again, turned sideways", () -> shows(all.get(), "Check the window seals"));
    }

    /** The tab's search bar finds work forms by name. */
    @Test
    public void theTabsSearchFindsAWorkFormByName() {
        View tab = openTab(signIn(), TAB_ORDER);
        press(tab.findViewById(R.id.et_select_project));
        Activity search = startNext();
        EditText keyword = ((WJSearchBarView) search.findViewById(R.id.wj_search_bar_view)).getEtSelectProject();
        keyword.setText("cabinets");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        idleUntil("the found form", () -> shows(root, "Order the kitchen cabinets") && !shows(root, "Confirm tile samples with the owner"));
    }

    /** A work form due today is on the to-do tab, pulled before its month has come, and opens its detail. */
    @Test
    public void theToDoTabListsTodaysWorkForm() throws ReflectiveOperationException {
        addRecord("task", "{\"des\":\"Check the wiring\",\"task_type\":2,\"plan_end_date\":\"" + today()
                + "\",\"executive\":[101]}");
        View tab = openTab(signIn(), TAB_TODO);
        pull(tab.findViewById(R.id.swipy_container), SwipyRefreshLayoutDirection.TOP);
        idleUntil("today's work form", () -> shows(tab, "Check the wiring"));
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i) != null
                    && shows(list.findViewHolderForAdapterPosition(i).itemView, "Check the wiring")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        tapRow(list, row);
        Intent detail = nextStartedIntent();
        assertEquals(WorkFormDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task("des", "Check the wiring").getIntValue("id"), detail.getIntExtra(WorkFormDetailActivity.TASK_ID, -1));
    }

    /** 我的工单 (data_range 1): his forms, created, carried out or copied to him, not a colleague's own. */
    @Test
    public void myWorkFormsAreMyOwn() {
        Activity forms = hisWorkForms();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) forms.findViewById(R.id.recycler_view)).getAdapter();
        idleUntil("his open forms", () -> shows(forms, "Check the window seals"));
        Object open = list.getData();
        filter(forms, R.id.follow_filter, "All");
        idleUntil("all his forms", () -> list.getData() != open);
        assertEquals(Arrays.asList("Confirm tile samples with the owner", "Check the window seals", "Fit the bathroom mirror"),
                names(forms.getWindow().getDecorView()));
    }

    /** The 工单 tab's badge counts his open forms as the tab lists them, not a colleague's form that names him nowhere. */
    @Test
    public void theTabsBadgeCountsTheOpenFormsItLists() {
        Activity easy = signIn(PHONE_2, PWD_2);
        tapRowShowing(easy, "我的工单");
        Activity forms = startNext();
        createForm(forms, forms.getWindow().getDecorView(), "Seal the bath", member(1)); // Zhao Lei's own
        click(easy, R.id.fl_container);
        click(startNext(), R.id.tv_login_out);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the logout", () -> LoginUtil.getLoginResult(app()) == null);
        Activity main = signIn();
        View tab = openTab(main, TAB_ORDER);
        idleUntil("his open forms", () -> names(tab).contains("Check the window seals"));
        TextView badge = ((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(TAB_ORDER).findViewById(R.id.tv_num);
        idleUntil("the badge", () -> String.valueOf(names(tab).size()).equals(badge.getText().toString()));
    }

    /** 类型: a form given to a supplier is of the 供应商 type, not Internal; All lists both. */
    @Test
    public void theSupplierTypeListsTheFormsGivenToASupplier() {
        Activity main = signIn();
        View tab = supplierForm(main);
        filter(main, R.id.label_filter, "Internal");
        idleUntil("the internal forms", () -> names(tab).contains("Check the window seals") && !names(tab).contains("Lay the oak floor"));
        filter(main, R.id.label_filter, "All");
        idleUntil("all forms", () -> names(tab).containsAll(Arrays.asList("Check the window seals", "Lay the oak floor")));
    }

    /** A supplier's form edited to staff alone is internal: its detail shows no supplier, and the 供应商 type lists it no more. */
    @Test
    public void aSupplierFormEditedToStaffAloneHasNoSupplier() {
        Activity main = signIn();
        View tab = supplierForm(main);
        tapRowShowing(main, "Lay the oak floor");
        Activity detail = startNext();
        menuItem(detail, "编辑工单");
        Activity edit = startNext();
        pickExecutors(edit, picker -> {
            member(1).accept(picker);
            click(picker, R.id.rb_2);
            tapRowShowing(picker, "Oak Floors Ltd"); // dropped
        });
        save(edit);
        TextView name = detail.findViewById(R.id.tv_item_work_complete_name);
        idleUntil("the form without 商", () -> "Lay the oak floor".equals(name.getText().toString()));
        assertTrue(shows(detail, "0 / 1 人完成"));
        idleUntil("no supplier's form", () -> names(tab).isEmpty());
    }

    /** 工单类型: a new form's type shows on its detail's creator line and in 工单类型 on edit; an edit changes it. */
    @Test
    public void aWorkFormShowsItsType() {
        Activity main = signIn();
        createForm(main, openTab(main, TAB_ORDER), "Fix the balcony door", create -> pickType(create, "Purchase"), member(1));
        tapRowScrolledTo(main, "Fix the balcony door");
        Activity detail = startNext();
        TextView creator = detail.findViewById(R.id.tv_item_work_detail_user);
        idleUntil("its type", () -> creator.getText().toString().endsWith(" | Purchase"));
        menuItem(detail, "编辑工单");
        Activity edit = startNext();
        assertEquals("Purchase", ((WJSingleRowView) edit.findViewById(R.id.wj_work_form_type)).getRightText().getText().toString());
        pickType(edit, "Site");
        save(edit);
        idleUntil("its new type", () -> creator.getText().toString().endsWith(" | Site"));
    }

    /** 团队工单 (its one source picked): the forms that the people picked carry out; all picked, all again. */
    @Test
    public void theTeamsFormsAreThoseOfThePeoplePicked() {
        Activity all = allWorkForms();
        filter(all, R.id.label_filter, "All");
        idleUntil("the team's forms", () -> shows(all, "Confirm tile samples with the owner") && shows(all, "Check the window seals"));
        pickStaff(all, all.findViewById(R.id.fl_container), 0, 2); // Zhao Lei dropped
        idleUntil("Li Ming's forms", () -> shows(all, "Check the window seals") && !shows(all, "Confirm tile samples with the owner"));
        pickStaff(all, all.findViewById(R.id.fl_container));
        idleUntil("all again", () -> shows(all, "Confirm tile samples with the owner"));
    }

    /** The to-do of the people picked: a form due today that Zhao Lei carries out is his, not Li Ming's. */
    @Test
    public void theToDoTabListsTheFormsOfThePeoplePicked() {
        Activity main = signIn();
        createForm(main, openTab(main, TAB_ORDER), "Check the wiring", member(1));
        View todo = openTab(main, TAB_TODO);
        pickStaff(main, todo.findViewById(R.id.tv_name_img), 0, 1, 0, 2); // Li Ming dropped, Zhao Lei picked
        idleUntil("Zhao Lei's form", () -> shows(todo, "Check the wiring"));
        pickStaff(main, todo.findViewById(R.id.tv_name_img), 0, 1, 0, 2); // and the other way round
        SwipyRefreshLayout loading = todo.findViewById(R.id.swipy_container);
        idleUntil("Li Ming's to-do", () -> !loading.isRefreshing());
        assertFalse(shows(todo, "Check the wiring"));
    }
}
