package com.lorlaren.common_code.pages.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lany.picker.YMDHPicker;
import com.lorlaren.common_code.album.AlbumSelect2ShareActivity;
import com.lorlaren.common_code.album.FileSelectActivity;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.filereader.FileDisplayActivity;
import com.lorlaren.common_code.filereader.videoPlayer.VideoPlayerActivity;
import com.lorlaren.common_code.pages.crm.client.clue.BindCustomerActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ServiceCoreTeamAdapter;
import com.lorlaren.common_code.pages.dynamic.ReaderListActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.pages.select.SelectNodeActivity;
import com.lorlaren.common_code.pages.simple.EasyAddBuildProgressActivity;
import com.lorlaren.common_code.pages.simple.EasySelectNodeActivity;
import com.lorlaren.common_code.pages.site.decoratefile.DecorationFileActivity;
import com.lorlaren.common_code.pages.site.material.AddMaterialApproachActivity;
import com.lorlaren.common_code.pages.site.serviceteam.ServiceTeamActivity;
import com.lorlaren.common_code.pages.site.share.ShareActivity;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.service.UpLoadFileService;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.widget.AddImageGrid;
import com.lorlaren.common_code.widget.WaterMarkTextPicUpdate;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.necer.calendar.Miui9Calendar;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;
import com.quavarix.dyrsyxj.pages.simple.MainEasyUIActivity;
import com.raltetor.base.common.widget.HeadView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import me.iwf.photopicker.PhotoPicker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The site jobs from their screens, against the backend stand-in's seed sites 301 and 302. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest extends AppTestBase {

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The list row (a RecyclerView's child) that shows {@code text}. */
    private static View rowOf(Activity screen, String text) {
        return rowOf(screen.getWindow().getDecorView(), text);
    }

    /** The row under {@code root} (a RecyclerView's child) that shows {@code text}. */
    private static View rowOf(View root, String text) {
        View row = listRow(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        return row;
    }

    /** Taps the row that shows {@code text}, found again until it shows: a refresh can draw the list anew under a row found before. */
    private static void tapRow(Activity screen, String text) {
        View[] row = new View[1];
        idleUntil(text + " to show with a size", () -> (row[0] = listRow(screen.getWindow().getDecorView(), text)) != null && pressable(row[0]));
        press(row[0]);
    }

    /** Taps the right-hand button of a WJBlueButton. */
    private static void press(Activity screen, int button) {
        press(screen.findViewById(button).findViewById(R.id.tv_blue_btn_right));
    }

    private static void confirmDialog(int button) {
        press(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** The text of a TextView on the screen, or null while it is not there. */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Types into a WJEditRowView. */
    private static void fill(Activity screen, int row, String text) {
        ((TextView) screen.findViewById(row).findViewById(R.id.et_info_content)).setText(text);
    }

    /** Signs in as the first user and opens the workbench, the main page's last tab, with its site and buttons. */
    private static Activity workbench() {
        Activity main = signIn();
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil("the workbench's site and buttons", () -> main.findViewById(R.id.tv_into_site).getVisibility() == View.VISIBLE
                && shows(main, "创建工地") && shows(main, "工地动态"));
        return main;
    }

    /** The workbench's site (301) opened from its "进入工地". */
    private static SiteDetailActivity workbenchSite() {
        click(workbench(), R.id.tv_into_site);
        SiteDetailActivity detail = startNext();
        idleUntil("the site and its jobs", () -> shows(detail, "Maple Court 3-502") && shows(detail, "装修档案"));
        return detail;
    }

    /** Taps 调整时间 in the more menu of the plan's node {@code name}. */
    private static void adjustTime(Activity plan, String name) {
        press(rowOf(plan, name).findViewById(R.id.iv_project_node_remarks_btn));
        press(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_node_pop_left));
    }

    /** Picks the node named {@code name} in a node picker's list. */
    private static void pickNode(Activity picker, String name) {
        ExpandableListView nodes = picker.findViewById(R.id.expand_listView);
        idleUntil("the nodes", () -> shows(picker, name));
        ArrayList<View> node = new ArrayList<>();
        nodes.findViewsWithText(node, name, View.FIND_VIEWS_WITH_TEXT);
        pressItem(nodes, node.get(0));
    }

    /** The archives of the workbench's site; the host binds their upload service as Android would. */
    private static DecorationFileActivity workbenchArchives() {
        UpLoadFileService uploads = Robolectric.setupService(UpLoadFileService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UpLoadFileService.class), uploads.onBind(null));
        tapRow(workbenchSite(), "装修档案");
        return startNext();
    }

    /**
     * Creates a site from the workbench through its three steps, meeting step 1's gender, phone
     * and type checks; given a customer, step 1 links him, his details filling the form (with a
     * type 0, which the type check lets pass); returns the new site's detail, which it opens.
     */
    public static SiteDetailActivity createSite(Activity main, String owner, int gender, String houseNumber, String customer) {
        tapRow(main, "创建工地");
        CreateSiteStep1Activity form = startNext();
        fill(form, R.id.wj_owner_name, owner);
        press(form, R.id.wj_next_step);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        click(form, gender);
        if (customer != null) {
            click(form, R.id.ll_customer);
            Intent picking = nextStartedIntent();
            BindCustomerActivity customers = launch(picking);
            press(customerRow(customers, customer));
            shadowOf(form).receiveResult(picking, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        }
        fill(form, R.id.wj_mobile_phone, "1390000");
        press(form, R.id.wj_next_step);
        assertEquals("请输入合法手机号", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.wj_mobile_phone, "13900000077");
        if (customer == null) { // a linked customer fills its building and house number
            click(form, R.id.wj_building_name);
            BuildingListActivity buildings = startNext();
            idleUntil("the buildings", () -> shows(buildings, "Maple Court") && shows(buildings, "Lakeview Garden"));
            type(buildings, R.id.et_select_building, "court");
            ((EditText) buildings.findViewById(R.id.et_select_building)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idleUntil("the building found", () -> shows(buildings, "Maple Court") && !shows(buildings, "Lakeview Garden"));
            tapRow(buildings, "Maple Court");
            fill(form, R.id.wj_house_number, houseNumber);
        }
        for (int date : new int[]{R.id.wj_contract_start_date, R.id.wj_contract_end_date}) {
            click(form, date);
            confirmDialog(R.id.dialog_right_btn);
        }
        if (customer == null) {
            press(form, R.id.wj_next_step);
            assertEquals("请选择工地类型", ShadowToast.getTextOfLatestToast());
        }
        click(form, R.id.form_project_type);
        press(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.flow_tag_layout)).getChildAt(0));
        press(form, R.id.wj_next_step);
        CreateSiteStep2Activity step2 = startNext();
        String id = step2.getIntent().getStringExtra("site_id");
        press(step2, R.id.wj_next_step);
        assertEquals("请选择开工日期", ShadowToast.getTextOfLatestToast());
        click(step2, R.id.tv_select_start_date);
        confirmDialog(R.id.dialog_right_btn);
        press(step2, R.id.wj_next_step);
        CreateSiteStep3Activity step3 = startNext();
        idleUntil("the templates", () -> shows(step3, "Full renovation, 120 days"));
        tapRow(step3, "Full renovation, 120 days");
        press(step3, R.id.wj_finish_create);
        SiteDetailActivity detail = startNext();
        assertEquals(id, detail.getIntent().getStringExtra("site_id"));
        return detail;
    }

    /** The row of {@code customer} in step 1's customer picker, searched for by her name. */
    private static View customerRow(BindCustomerActivity customers, String customer) {
        ((WJSearchBarView) customers.findViewById(R.id.wj_search_bar_view)).getEtSelectProject().setText(customer);
        idleUntil("the customer", () -> listRow(customers.getWindow().getDecorView(), customer) != null);
        return rowOf(customers, customer);
    }

    /** What 创建工地's customer picker, from the workbench {@code main}, shows of {@code customer} on a site: dimmed, "已创建" and the site. */
    public static String createdFor(Activity main, String customer) {
        tapRow(main, "创建工地");
        Activity form = startNext();
        click(form, R.id.ll_customer);
        View row = customerRow(launch(nextStartedIntent()), customer);
        return row.findViewById(R.id.ll_customer_info).getAlpha() < 1 ? text(row, R.id.tv_site_name) : "";
    }

    /** All sites' 筛选 by the conditions {@code choice} sets on its screen. */
    private static FilterSiteResultActivity filteredSites(Activity main, Consumer<FilterSiteActivity> choice) {
        tapRow(main, "所有工地");
        click(startNext(), R.id.iv_filter);
        FilterSiteActivity filter = startNext();
        choice.accept(filter);
        press(filter, R.id.wj_bottom_btn);
        return startNext();
    }

    /** All sites' 筛选 by the building picked on its 楼盘 row, which reads its prompt and then the building. */
    public static FilterSiteResultActivity sitesIn(Activity main, String building) {
        return filteredSites(main, filter -> {
            assertTrue("the staff row's plus", pressable(filter.findViewById(R.id.iv_add_staff)));
            tap(filter.findViewById(R.id.ll_select_building), "请选择楼盘");
            BuildingListActivity buildings = startNext();
            idleUntil("the buildings", () -> shows(buildings, building));
            tapRow(buildings, building);
            assertTrue(pressable(filter.findViewById(R.id.filter_build_name)) && shows(filter, building) && !shows(filter, "请选择楼盘"));
        });
    }

    /** The site's 施工计划 once its detail knows it planned: the node {@code name} shows with its planned days. */
    private static void assertPlanned(SiteDetailActivity site, String name, String from, String to) {
        idleUntil("the site planned", () -> fieldOf(site, "info") != null
                && ((ProjectInfoBean) fieldOf(site, "info")).getPlan_step() == 2);
        tapRow(site, "施工计划");
        ProjectNodeActivity plan = startNext();
        String days = DateTimeUtils.getTydyMonthAndDay(from + " 00:00:00") + " 至 " + DateTimeUtils.getTydyMonthAndDay(to + " 00:00:00");
        idleUntil(name + " " + days, () -> shows(plan, name) && days.equals(((TextView) rowOf(plan, name)
                .findViewById(R.id.tv_project_node_info)).getText().toString()));
    }

    /** The site {@code id} opened from the workbench's list of all sites. */
    private static SiteDetailActivity siteDetail(String id, String shown) {
        return siteDetail(workbench(), id, shown);
    }

    private static SiteDetailActivity siteDetail(Activity workbench, String id, String shown) {
        tapRow(workbench, "所有工地");
        SiteListActivity list = startNext();
        String name = record("project", "id", id).getString("name");
        idleUntil("the site in the list", () -> scrolledTo(list, name));
        tapRow(list, name);
        SiteDetailActivity detail = startNext();
        idleUntil("the site and its jobs", () -> shows(detail, shown) && shows(detail, "装修档案"));
        return detail;
    }

    /** The names of the sites a site list holds, in its order. */
    private static String sites(RecyclerView rows) {
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .map(site -> ((ProjectInfoBean) site).getName()).collect(Collectors.joining(", "));
    }

    @Test
    public void theSiteListIsSearchedAndASiteOpens() {
        Activity main = workbench();
        tapRow(main, "所有工地");
        SiteListActivity list = startNext();
        RecyclerView rows = list.findViewById(R.id.rv_building_list);
        idleUntil("the company's sites, the newest created first", () -> "Lakeview Garden 12-1801, Maple Court 3-502".equals(sites(rows)));
        click(list, R.id.tv_sort);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "By start date");
        idleUntil("the first to start first", () -> "Maple Court 3-502, Lakeview Garden 12-1801".equals(sites(rows)));
        click(list, R.id.iv_filter);
        FilterSiteActivity filter = startNext();
        ArrayList<View> building = new ArrayList<>();
        filter.findViewById(R.id.flow_site_status).findViewsWithText(building, "Building", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one Building status", 1, building.size());
        tap(filter.findViewById(R.id.flow_site_status), "Not started");
        press(filter, R.id.wj_bottom_btn);
        FilterSiteResultActivity filtered = startNext();
        idleUntil("the filtered sites", () -> shows(filtered, "Lakeview Garden 12-1801") && !shows(filtered, "Maple Court 3-502"));
        FilterSiteResultActivity inMaple = sitesIn(main, "Maple Court");
        idleUntil("the building's sites", () -> shows(inMaple, "Maple Court 3-502") && !shows(inMaple, "Lakeview Garden 12-1801"));
        press(((HeadView) list.findViewById(R.id.head_view)).getRightTwoBtn());
        SearchSiteActivity search = startNext();
        EditText keyword = ((WJSearchBarView) search.findViewById(R.id.wj_search_bar_view)).getEtSelectProject();
        keyword.setText("Lakeview");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the found site", () -> shows(search, "Lakeview Garden 12-1801") && !shows(search, "Maple Court 3-502"));
        tapRow(search, "Lakeview Garden 12-1801");
        assertEquals("302", nextStartedIntent().getStringExtra("site_id"));
    }

    /**
     * The assign entry of the site {@code name}'s row in the site list, scrolled to. The list draws the entry from the
     * next binding after its grant has come, and rows drawn before it lack it: once both have come,
     * the list is pulled to list again, as a user does, and read when that answer has landed.
     */
    private static View assignEntry(Activity list, String name) throws ReflectiveOperationException {
        Object sites = fieldOf(list, "fragment");
        SwipyRefreshLayout layout = list.findViewById(R.id.swipy_container);
        idleUntil("the sites and the entry's grant", () -> scrolledTo(list, name) && listRow(list.getWindow().getDecorView(), name) != null
                && (boolean) fieldOf(fieldOf(sites, "siteListAdapter"), "assignPerm"));
        pull(layout, SwipyRefreshLayoutDirection.TOP);
        View[] entry = new View[1];
        idleUntil("the site's assign entry, listed again", () -> !layout.isRefreshing() && scrolledTo(list, name)
                && listRow(list.getWindow().getDecorView(), name) != null
                && pressable(entry[0] = rowOf(list, name).findViewById(R.id.ll_assign)));
        return entry[0];
    }

    private static int assignIcon(View entry) {
        return shadowOf(((ImageView) entry.findViewById(R.id.iv_assign)).getDrawable()).getCreatedFromResId();
    }

    /** Whether Zhao Lei (103) is stored as an admin on the team of the site {@code siteId}. */
    private static boolean zhaoLeiAdminOf(Object siteId) {
        JSONObject team = record("project/user", "project_id", siteId);
        return team != null && team.getJSONArray("roles").stream()
                .anyMatch(role -> ((JSONObject) role).getIntValue("user_id") == 103 && ((JSONObject) role).getIntValue("is_admin") == 1);
    }

    /** A site without admin gets the one picked from its row in the site list; listed again, it reads assigned. */
    @Test
    public void anAdminPickedFromTheSiteListIsStoredOnTheSite() throws ReflectiveOperationException {
        Activity main = workbench();
        tapRow(main, "所有工地");
        Activity list = startNext();
        View entry = assignEntry(list, "Lakeview Garden 12-1801");
        assertEquals(R.mipmap.ic_no_admin, assignIcon(entry));
        FieldWorkTestBase.pickStaff(list, entry, 0, 1); // Zhao Lei
        confirmDialog(R.id.base_dialog_right);
        idleUntil("Zhao Lei the site's admin", () -> zhaoLeiAdminOf("302"));
        tapRow(main, "所有工地");
        assertEquals(R.mipmap.ic_assigned, assignIcon(assignEntry(startNext(), "Lakeview Garden 12-1801")));
    }

    @Test
    public void theSiteFilterByANodeNameListsTheSitesWhosePlanHasIt() {
        RecyclerView rows = filteredSites(workbench(), filter -> {
            assertTrue("the node name takes typing", filter.findViewById(R.id.wj_node_name).findViewById(R.id.et_info_content).isFocusable());
            fill(filter, R.id.wj_node_name, "tiling");
        }).findViewById(R.id.rv_list);
        idleUntil("the site planning Tiling", () -> "Maple Court 3-502".equals(sites(rows)));
    }

    @Test
    public void theSiteFilterByAStaffMemberListsTheSitesOfHisTeam() {
        RecyclerView rows = filteredSites(workbench(), filter -> FieldWorkTestBase.pickStaff(filter,
                filter.findViewById(R.id.wj_select_staff), 1, 0)).findViewById(R.id.rv_list); // Chen Jing
        idleUntil("Chen Jing's site", () -> "Lakeview Garden 12-1801".equals(sites(rows)));
    }

    @Test
    public void theSiteDetailShowsTheSiteAndFinishesIt() {
        SiteDetailActivity detail = siteDetail("302", "Wu Yan | Lakeview Garden | 12-1801");
        tapRow(detail, "Finish site");
        confirmDialog(R.id.base_dialog_right);
        idleUntil("the site to finish", () -> "30".equals(record("project", "id", "302").getString("status")));
    }

    /** From the site's archives (info and photo groups), its title and, in their own screen, its contract dates edited. */
    @Test
    public void theSitesTitleAndContractDatesAreEdited() {
        DecorationFileActivity archives = workbenchArchives();
        idleUntil("the photo groups and the edit button", () -> shows(archives, "暂无Renderings")
                && archives.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE);
        click(archives, R.id.iv_edit);
        CreateSiteStep1Activity edit = startNext();
        View dates = edit.findViewById(R.id.wj_show_contract_date);
        idleUntil("the site, its decoration mode and the date permission", () -> shows(edit, "2024-03-01 至 2024-07-30") && shows(edit, "Full package")
                && dates.findViewById(R.id.iv_arrow_right).getVisibility() == View.VISIBLE);
        fill(edit, R.id.wj_project_title, "Maple Court 3-502, Sun family");
        // the row reads the site's status, which the page asks for beside the date grant: as a user waits
        // for the page to fill, the test waits for the status to have come
        idleUntil("the site's status", () -> fieldOf(fieldOf(edit, "fragment"), "projectBase") != null);
        press(dates);
        EditContractDateActivity contract = startNext();
        click(contract, R.id.wj_contract_end_date);
        ((YMDHPicker) ShadowDialog.getLatestDialog().findViewById(R.id.ymdhpicker)).updateDate(2024, 7, 31, 0, 0);
        confirmDialog(R.id.dialog_right_btn);
        click(contract, R.id.base_head_right_text);
        idleUntil("the dates to be saved", contract::isFinishing);
        assertTrue(shows(edit, "2024-03-01 至 2024-08-31"));
        press(edit, R.id.wj_next_step);
        idleUntil("the edit to close", edit::isFinishing);
        assertEquals("Maple Court 3-502, Sun family", record("project", "id", "301").getString("name"));
        assertEquals("2024-08-31", record("project", "id", "301").getString("contract_end_date"));
    }

    @Test
    public void anUnknownSiteReportsTheServersMessage() {
        SiteDetailActivity.startActivity(CameraAndAlbumTest.logIn(), "999");
        startNext();
        idleUntil("the message", () -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Zhao Lei, picked from the new site's row in the site list, is stored as its admin, reads assigned
     * listed again and shows in its 服务团队, which is returned.
     */
    private static ServiceTeamActivity adminPickedFromItsRow(Activity main, SiteDetailActivity made) throws ReflectiveOperationException {
        JSONObject site = record("project", "id", made.getIntent().getStringExtra("site_id"));
        tapRow(main, "所有工地");
        Activity list = startNext();
        FieldWorkTestBase.pickStaff(list, assignEntry(list, site.getString("name")), 0, 1); // Zhao Lei
        confirmDialog(R.id.base_dialog_right);
        idleUntil("Zhao Lei the new site's admin", () -> zhaoLeiAdminOf(site.get("id")));
        tapRow(main, "所有工地");
        assertEquals(R.mipmap.ic_assigned, assignIcon(assignEntry(startNext(), site.getString("name"))));
        tapRow(made, "服务团队");
        ServiceTeamActivity team = startNext();
        idleUntil("its team", () -> shows(team, "Zhao Lei") && shows(team, site.getString("nickname")));
        return team;
    }

    /**
     * Two sites created from the workbench, the second linked to a customer, each not started and planned,
     * then listed; each, made with an empty team, takes an admin from its row, reads assigned listed again,
     * and its 服务团队 opens; the first, made without a customer, takes a member through its team's 管理 too.
     */
    @Test
    public void twoSitesAreCreatedInThreeStepsAndListed() throws ReflectiveOperationException {
        Activity main = workbench();
        SiteDetailActivity site = createSite(main, "Zhou Qing", R.id.rb_1, "5-101", null);
        JSONObject first = record("project", "id", site.getIntent().getStringExtra("site_id"));
        SiteDetailActivity linked = createSite(main, "Qian Lu", R.id.rb_2, null, "Xu Mei");
        JSONObject second = record("project", "id", linked.getIntent().getStringExtra("site_id"));
        assertEquals("Maple Court 5-101 Zhou Qing", first.getString("name"));
        assertEquals("504", second.getString("csr_customer_id"));
        assertEquals("8 Lake Road", second.getString("address"));
        assertEquals("30.29", second.getString("latitude"));
        assertEquals("2", second.getString("gender"));
        assertEquals("1", second.getString("item_type"));
        assertEquals("1", first.getString("status"));
        assertEquals("2211", first.getString("plan_id"));
        assertEquals("2", first.getString("plan_step"));
        // the template's node two working days after the start, for five
        LocalDate start = LocalDate.parse(first.getString("plan_start_date").substring(0, 10));
        assertPlanned(site, "Wall demolition", start.plusDays(2).toString(), start.plusDays(6).toString());
        tapRow(main, "所有工地");
        SiteListActivity list = startNext();
        RecyclerView rows = list.findViewById(R.id.rv_building_list);
        idleUntil("the sites", () -> rows.getAdapter().getItemCount() > 4);
        idleUntil("the new sites", () -> scrolledTo(list, "Maple Court 5-101 Zhou Qing"));
        idleUntil("the new sites", () -> scrolledTo(list, "Lakeview Garden 12-1802 Xu Mei"));
        adminPickedFromItsRow(main, linked);
        ServiceTeamActivity team = adminPickedFromItsRow(main, site);
        RecyclerView members = team.findViewById(R.id.rv_service_person_list);
        idleUntil("its team's editor", () -> ((ServiceCoreTeamAdapter) members.getAdapter()).isManage());
        FieldWorkTestBase.pickStaff(team, team.findViewById(R.id.tv_manage), 1, 0); // Chen Jing, through 管理
        idleUntil("Chen Jing in its team", () -> shows(team, "Chen Jing"));
        // the customer is on her site: step 1's picker dims her as created, her profile shows the site
        assertEquals("已创建" + second.getString("name"), createdFor(main, "Xu Mei"));
        tapRow(main, "我的客户");
        Activity mine = startNext();
        idleUntil("her among my customers", () -> scrolledTo(mine, "Xu Mei"));
        tapRow(mine, "Xu Mei");
        Activity profile = startNext();
        idleUntil("her site on her profile", () -> shows(profile, second.getString("name")));
    }

    /** A site without plan gets the copy of another site's plan. */
    @Test
    public void aSiteWithoutPlanGetsTheCopyOfAnotherSitesPlan() {
        SiteDetailActivity site = siteDetail("302", "Lakeview Garden 12-1801");
        tapRow(site, "施工计划");
        CreatePlanPreActivity pre = startNext();
        idleUntil("the create button", () -> pre.findViewById(R.id.wj_create_plan).getVisibility() == View.VISIBLE);
        press(pre, R.id.wj_create_plan);
        CreateSiteStep3Activity templates = startNext();
        click(templates, R.id.ll_copy_template);
        SelectPlanApplyActivity copy = startNext();
        press(copy, R.id.wj_confirm);
        assertEquals("请选择工地", ShadowToast.getTextOfLatestToast());
        idleUntil("the sites", () -> shows(copy, "Maple Court 3-502"));
        // its plan's length: its nodes from 2024-03-01 to 2024-04-25
        assertEquals("工期56天", ((TextView) rowOf(copy, "Maple Court 3-502").findViewById(R.id.tv_distance)).getText().toString());
        tapRow(copy, "Maple Court 3-502");
        press(copy, R.id.wj_confirm);
        idleUntil("the plan to be copied", () -> "2".equals(record("project", "id", "302").getString("plan_step")));
        assertEquals("301", record("project", "id", "302").getString("copy_project_id"));
        idleUntil("the template step to close", templates::isFinishing);
        // 301's node 7 days after its start, for 23, from 302's start (2024-05-10)
        assertPlanned(site, "Plumbing and wiring", "2024-05-17", "2024-06-08");
    }

    /** A node's detail with its workers, then its dates set in the plan and progress reported from its detail. */
    @Test
    public void aNodesDetailOpensAndItsDatesAreSet() {
        tapRow(workbenchSite(), "施工计划");
        ProjectNodeActivity nodes = startNext();
        // the default filter 未完成: the node in progress and the one not started, not the one done
        idleUntil("the unfinished nodes", () -> shows(nodes, "Plumbing and wiring") && !shows(nodes, "Demolition"));
        filter(nodes, R.id.project_plan_filter, "Acceptance");
        idleUntil("the acceptance node alone", () -> shows(nodes, "Rough-in acceptance") && !shows(nodes, "Plumbing and wiring"));
        filter(nodes, R.id.project_plan_filter, "All");
        idleUntil("the node not started", () -> scrolledTo(nodes, "Tiling"));
        tapRow(nodes, "Tiling");
        ProjectNodeDetailActivity detail = startNext();
        idleUntil("the node and its workers", () -> shows(detail, "Tiling") && shows(detail, "Zhao Lei"));
        adjustTime(nodes, "Tiling");
        NodeDateSelectActivity dates = startNext();
        idleUntil("the node's month", () -> shows(dates, "2024年4月"));
        // not started: both of its days are chosen again, its start then its end
        for (String day : new String[]{"2", "28"}) {
            press(rowOf(rowOf(dates, "2024年4月").findViewById(R.id.rv_node_date_month_list), day));
        }
        View start = rowOf(dates, "开始").findViewById(R.id.ll_tv_node_date_item);
        assertTrue("the start's text on its background", find(start, "开始") != null && pressable(start)
                && ((ColorDrawable) start.getBackground()).getColor() == app().getColor(R.color.color_date_picker_select_bg));
        click(dates, R.id.base_head_right_text);
        idleUntil("the dates to be set", dates::isFinishing);
        assertEquals("2024-04-02 00:00:00", record("node", "id", "313").getString("plan_start_date"));
        assertEquals("2024-04-28 00:00:00", record("node", "id", "313").getString("plan_end_date"));
        // the detail's 添加进展, which the node page's grant labels and shows, reports on the node
        press(detail, R.id.wj_add_progress);
        reportsOnTiling("Hall tiles delivered");
    }

    /** The report screen the app opened publishes {@code text} as 进行中; it is then on the node Tiling (313). */
    private static void reportsOnTiling(String text) {
        AddBuildProgressActivity report = startNext();
        press(find(report.findViewById(R.id.wj_select_status), "进行中"));
        type(report, R.id.et_edit_des, text);
        press(report, R.id.wj_publish_progress);
        idleUntil("the report to close", report::isFinishing);
        assertEquals("313", record("event", "content", text).getString("node_id"));
        assertEquals("1", record("event", "content", text).getString("node_status"));
    }

    /** A remark on a node, its row naming its author. */
    @Test
    public void aNodeRemarkNamesItsAuthor() {
        tapRow(workbenchSite(), "施工计划");
        ProjectNodeActivity nodes = startNext();
        idleUntil("the unfinished node", () -> scrolledTo(nodes, "Tiling"));
        press(rowOf(nodes, "Tiling").findViewById(R.id.iv_project_node_remarks_btn));
        press(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_node_pop_right));
        ProjectNodeRemarksActivity remarks = startNext();
        idleUntil("the add button", () -> remarks.findViewById(R.id.wjbb_detail_btn).getVisibility() == View.VISIBLE);
        press(remarks, R.id.wjbb_detail_btn);
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText("Grey grout, not white\nEdges sealed\nCorners trimmed\nJoints clean");
        press(reply.findViewById(R.id.tv_send_reply));
        idleUntil("the remark and its author", () -> shows(remarks, "Grey grout, not white") && shows(remarks, "Li Ming | "));
        // four lines: folded to three under its 更多, which unfolds it
        TextView content = rowOf(remarks, "Joints clean").findViewById(R.id.tv_node_remarks_item_content);
        idleUntil("the remark folded", () -> content.getMaxLines() == 3);
        tap(rowOf(remarks, "Joints clean"), "更多");
        idleUntil("the remark unfolded", () -> !shows(remarks, "更多") && ((TextView) rowOf(remarks, "Joints clean")
                .findViewById(R.id.tv_node_remarks_item_content)).getMaxLines() > 3);
    }

    /** The plan's 添加节点 picks one of the site's nodes and reports on it; the node's detail then lists the report. */
    @Test
    public void thePlansAddNodeReportsOnTheChosenNode() {
        SiteDetailActivity site = workbenchSite();
        tapRow(site, "施工计划");
        ProjectNodeActivity plan = startNext();
        idleUntil("the site's state", () -> shows(plan, "Maple Court 3-502"));
        press(plan, R.id.wj_add_node);
        SelectNodeActivity select = startNext();
        pickNode(select, "Tiling");
        press(select, R.id.wj_submit);
        reportsOnTiling("Hall tiling begun");
        plan.finish();
        tapRow(site, "施工计划");
        ProjectNodeActivity again = startNext();
        // in progress when the plan opens again, its time can be adjusted
        idleUntil("the node in progress", () -> scrolledTo(again, "Tiling") && "In progress".equals(((TextView)
                rowOf(again, "Tiling").findViewById(R.id.tv_project_node_status)).getText().toString()));
        adjustTime(again, "Tiling");
        assertEquals(NodeDateSelectActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        tapRow(again, "Tiling");
        ProjectNodeDetailActivity node = startNext();
        idleUntil("the report on the node", () -> scrolledTo(node, "Hall tiling begun"));
        assertTrue("the site's patrol, on no node", !shows(node, "Exits clear, helmets worn."));
    }

    /** The like and the comment show as his own when the feed opens again; a second like takes it back. */
    @Test
    public void theFeedIsLikedAndCommented() {
        Activity main = workbench();
        tapRow(main, "工地动态");
        SiteDynamicListActivity feed = startNext();
        String event = "Demolition finished, debris cleared.";
        idleUntil("the site's dynamics", () -> scrolledTo(feed, event));
        press(rowOf(feed, event).findViewById(R.id.tv_praise_num));
        idleUntil("the like", () -> record("event/like", "event_id", "321") != null);
        press(rowOf(feed, event).findViewById(R.id.tv_comment_num));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText("Neat work");
        press(reply.findViewById(R.id.tv_send_reply));
        idleUntil("the comment", () -> shows(feed, "Neat work"));
        assertEquals("321", record("event/comment", "content", "Neat work").getString("event_id"));

        feed.finish();
        tapRow(main, "工地动态");
        SiteDynamicListActivity again = startNext();
        idleUntil("his comment", () -> scrolledTo(again, "Li Ming：Neat work"));
        assertEquals("his like", app().getColor(R.color.color_red), praise(again, event).getCurrentTextColor());
        assertTrue("the likes' mark", pressable(rowOf(again, event).findViewById(R.id.iv_like)));
        press(praise(again, event));
        idleUntil("the like taken back", () -> record("event/like", "event_id", "321") == null
                && praise(again, event).getCurrentTextColor() != app().getColor(R.color.color_red));
    }

    private static TextView praise(Activity feed, String event) {
        return rowOf(feed, event).findViewById(R.id.tv_praise_num);
    }

    /** A progress item opened from the workbench's feed (and from a finger in its photo grid off the photo): its author, its readers, hidden from the owner, then commented and liked from its bottom bar. */
    @Test
    public void aProgressDetailShowsItsAuthorReadersAndOwnerVisibility() {
        tapRow(workbench(), "工地动态");
        SiteDynamicListActivity feed = startNext();
        photoGridOpens(feed, "Water pipes laid in the kitchen.");
        tapRow(feed, "Water pipes laid in the kitchen.");
        ProgressDetailActivity detail = startNext();
        idleUntil("the item, its author and site, its reader", () -> shows(detail, "Water pipes laid in the kitchen.")
                && shows(detail, "Li Ming") && shows(detail, "Maple Court 3-502")
                && "Li Ming".equals(text(detail, R.id.tv_reader_names)));
        click(detail, R.id.tv_more_reader);
        ReaderListActivity readers = startNext();
        idleUntil("the readers' list", () -> shows(readers, "Li Ming"));
        assertEquals("可见", text(detail, R.id.tv_show));
        idleUntil("the owner-visibility menu", () -> detail.findViewById(R.id.iv_more).getVisibility() == View.VISIBLE);
        click(detail, R.id.iv_more);
        press(rowOf(shadowOf(app()).getLatestPopupWindow().getContentView(), "业主不可见"));
        idleUntil("the item hidden from the owner", () -> "不可见".equals(text(detail, R.id.tv_show)));
        assertEquals("0", record("event", "id", "322").getString("is_show_owner"));
        View bar = detail.findViewById(R.id.ll_comment_like_container);
        tap(bar, "评论");
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText("Well laid");
        press(reply.findViewById(R.id.tv_send_reply));
        idleUntil("the comment", () -> record("event/comment", "content", "Well laid") != null);
        assertEquals("322", record("event/comment", "content", "Well laid").getString("event_id"));
        tap(bar, "点赞");
        idleUntil("the like", () -> record("event/like", "event_id", "322") != null && shows(detail, "已点赞"));
    }

    /** On the site detail, a feed row's avatar opens its author's card, its photo the viewer, and a finger in its photo grid below the photo the item's detail. */
    @Test
    public void aSiteDetailRowsAvatarAndPhotoOpenItsAuthorAndItem() {
        SiteDetailActivity site = workbenchSite();
        String event = "Water pipes laid in the kitchen.";
        idleUntil("the row with its photo", () -> scrolledTo(site, event));
        press(rowOf(site, event).findViewById(R.id.fl_container));
        PersonnelCardActivity card = startNext();
        idleUntil("the author's card", () -> "Li Ming".equals(text(card, R.id.tv_name)));
        photoGridOpens(site, event);
    }

    @Test
    public void progressIsReportedOnANode() {
        SiteDetailActivity site = workbenchSite();
        tapRow(site, "进度汇报");
        SelectNodeActivity select = startNext();
        pickNode(select, "Tiling");
        press(select, R.id.wj_submit);
        AddBuildProgressActivity report = startNext();
        press(report, R.id.wj_publish_progress);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        press(find(report.findViewById(R.id.wj_select_status), "进行中"));
        press(find(report.findViewById(R.id.wj_select_status), "已完成"));
        type(report, R.id.et_edit_des, "Bathroom floor tiled");
        press(report, R.id.wj_publish_progress);
        idleUntil("the report to close", report::isFinishing);
        assertEquals("313", record("event", "content", "Bathroom floor tiled").getString("node_id"));
        assertEquals("2", record("event", "content", "Bathroom floor tiled").getString("node_status"));
        assertTrue("an error toast", !ShadowToast.showedToast("No such record"));
        // done: the plan opened again lists it among all nodes, with no status label, and refuses to adjust its time
        tapRow(site, "施工计划");
        ProjectNodeActivity plan = startNext();
        idleUntil("the unfinished nodes", () -> shows(plan, "Plumbing and wiring"));
        filter(plan, R.id.project_status_filter, "All");
        idleUntil("the node done", () -> scrolledTo(plan, "Tiling") && rowOf(plan, "Tiling")
                .findViewById(R.id.tv_project_node_status).getVisibility() == View.GONE);
        // finished on the report's day, today, so many days after its planned end (2024-04-25)
        assertEquals(DateTimeUtils.getTydyMonthAndDay(LocalDate.now() + " 00:00:00") + "  | 逾期"
                + ChronoUnit.DAYS.between(LocalDate.parse("2024-04-25"), LocalDate.now()) + "天完成",
                text(rowOf(plan, "Tiling"), R.id.tv_project_node_info));
        TextView name = rowOf(plan, "Tiling").findViewById(R.id.tv_project_node_name);
        assertTrue("struck through, still anti-aliased", name.getPaint().isStrikeThruText() && name.getPaint().isAntiAlias());
        adjustTime(plan, "Tiling");
        assertEquals("节点已完成，不能调整时间", ShadowToast.getTextOfLatestToast());
    }

    /** In the simple UI, the second user adds progress on a node of the page's site from its camera button. */
    @Test
    public void theSecondUserAddsProgressFromTheSimplePage() {
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn(PHONE_2, PWD_2);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        RecyclerView grid = easy.findViewById(R.id.rlv_easy_grid);
        idleUntil("the site's buttons", () -> shows(easy, "Maple Court 3-502") && "project_all".equals(
                ((PageButtonBean.ButtonListBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0)).getIdentifier()));
        click(easy, R.id.iv_take_photo);
        EasySelectNodeActivity select = startNext();
        pickNode(select, "Tiling");
        click(select, R.id.tv_next_step);
        EasyAddBuildProgressActivity report = startNext();
        press(find(report.findViewById(R.id.wj_select_status), "进行中"));
        type(report, R.id.et_edit_des, "Kitchen wall tiled");
        click(report, R.id.tv_next_step);
        idleUntil("the report to close", report::isFinishing);
        assertEquals("313", record("event", "content", "Kitchen wall tiled").getString("node_id"));
        assertEquals("1", record("event", "content", "Kitchen wall tiled").getString("node_status"));
    }

    /** The device's documents as MediaStore lists them: {@link #document}. */
    public static class DeviceDocuments extends ContentProvider {
        static File document;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor files = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals("_data") ? document.getPath() : projection[i].equals("_display_name")
                        ? document.getName() : projection[i].equals("mime_type") ? "application/pdf" : document.length();
            }
            files.addRow(row);
            return files;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the workbench's site archives, a stored photo opens, and a document and a video uploaded from the device open. */
    @Test
    public void anAttachmentAndAnUploadedFileOpenFromTheArchives() throws IOException, ReflectiveOperationException {
        DeviceDocuments.document = new File(app().getFilesDir(), "Floor plan.pdf");
        byte[] plan = "%PDF-1.4 floor plan, 120 m2".getBytes(StandardCharsets.UTF_8);
        Files.write(DeviceDocuments.document.toPath(), plan);
        Robolectric.setupContentProvider(DeviceDocuments.class, "media");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DecorationFileActivity archives = workbenchArchives();
        tapRow(archives, "附件");
        idleUntil("the site's files", () -> shows(archives, "Living room.jpg"));
        tapRow(archives, "Living room.jpg");
        assertEquals(PhotoPageActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        press(archives, R.id.submit_btn);
        press(rowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文件"));
        Intent pick = nextStartedIntent();
        FileSelectActivity picker = launch(pick);
        tapRow(picker, "Floor plan.pdf");
        click(picker, R.id.base_head_right_text);
        shadowOf(archives).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the list reloads when the upload ends and again when the file is stored, and the first answer can land
        // last: the user pulls the list once the file is stored
        idleUntil("the file stored", () -> record("project/attachment", "file_name", "Floor plan") != null);
        pull((SwipyRefreshLayout) rowOf(archives, "Living room.jpg").getParent().getParent(), SwipyRefreshLayoutDirection.TOP);
        idleUntil("the stored file, a pdf", () -> shows(archives, "Floor plan") && shadowOf(((ImageView) rowOf(archives, "Floor plan")
                .findViewById(R.id.iv_file_icon)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_pdf);
        tapRow(archives, "Floor plan");
        FileDisplayActivity display = startNext();
        File shown = new File(new File(display.getCacheDir(), "filereader"),
                new File(record("project/attachment", "file_name", "Floor plan").getString("file_path")).getName());
        idleUntil("the file from the storage", () -> shown.length() == plan.length);
        assertTrue(Arrays.equals(plan, Files.readAllBytes(shown.toPath())));

        // a video goes up, is one of the site's files, and plays from where it is stored
        press(archives, R.id.submit_btn);
        press(rowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频"));
        Intent videoPick = nextStartedIntent();
        File video = new File(app().getFilesDir(), "Walkthrough.mp4");
        Files.write(video.toPath(), plan);
        shadowOf(archives).receiveResult(videoPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idleUntil("the video listed once stored", () -> shows(archives, "Walkthrough") && shadowOf(((ImageView) rowOf(archives,
                "Walkthrough").findViewById(R.id.iv_file_icon)).getDrawable()).getCreatedFromResId() == R.mipmap.video
                && !((SwipyRefreshLayout) rowOf(archives, "Walkthrough").getParent().getParent()).isRefreshing());
        tapRow(archives, "Walkthrough");
        Intent player = nextStartedIntent();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        try (InputStream played = new URL(player.getStringExtra("url")).openStream()) {
            assertTrue(Arrays.equals(plan, played.readAllBytes()));
        }

        // the drawings tab, shown and open to uploads by its grant, takes a photo from the album as its only one
        tapRow(archives, "图纸照片");
        View drawings = archives.findViewById(R.id.project_info_pic);
        press(drawings.findViewById(R.id.iv_upload_photo));
        idleUntil(() -> true);
        confirmDialog(R.id.tv_from_gallery);
        Intent album = nextStartedIntent();
        File photo = new File(app().getFilesDir(), "Hall drawing.png");
        try (OutputStream out = Files.newOutputStream(photo.toPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(archives).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        idleUntil("the drawing", () -> ((AddImageGrid) drawings.findViewById(R.id.gv_photos)).getPicSize() == 1);
        assertEquals("301", record("project/attachment", "object_type", "20").getString("project_id"));
    }

    /** The site the workbench shows (the nearest, 301), opened from its link. */
    private static SiteDetailActivity siteFromWorkbench() {
        Activity main = FieldWorkTestBase.openWorkbench();
        idleUntil("the workbench's site", () -> main.findViewById(R.id.tv_into_site).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_into_site);
        SiteDetailActivity detail = startNext();
        idleUntil("the site and its jobs", () -> shows(detail, "Maple Court 3-502") && shows(detail, "装修档案"));
        return detail;
    }

    /** Adds a warranty from the archives, dated today or, given a year, over that year. */
    private static void addWarranty(Activity archives, String name, int year) {
        press(archives, R.id.wj_add_repair_info);
        AddRepairInfoActivity warranty = startNext();
        ((TextView) warranty.findViewById(R.id.wj_warrant_project).findViewById(R.id.et_info_content)).setText(name);
        for (int date : new int[]{R.id.tv_start_date, R.id.tv_end_date}) {
            click(warranty, date);
            if (year > 0) {
                ((YMDHPicker) ShadowDialog.getLatestDialog().findViewById(R.id.ymdhpicker))
                        .updateDate(year, date == R.id.tv_start_date ? 0 : 11, date == R.id.tv_start_date ? 1 : 31, 0, 0);
            }
            confirmDialog(R.id.dialog_right_btn);
        }
        press(warranty, R.id.submit_btn);
        idleUntil("the warranty " + name, warranty::isFinishing);
    }

    private static String warrantyState(Activity archives, String name) {
        return ((TextView) rowOf(archives, name).findViewById(R.id.tv_status)).getText().toString();
    }

    /** The workbench site's files, then two warranties, the expired one shown so. */
    @Test
    public void theArchivesListTheSitesFilesAndTheWarrantiesByTheirDates() {
        UpLoadFileService uploads = Robolectric.setupService(UpLoadFileService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UpLoadFileService.class), uploads.onBind(null));
        tapRow(siteFromWorkbench(), "装修档案");
        DecorationFileActivity archives = startNext();
        tapRow(archives, "附件");
        idleUntil("the site's files", () -> shows(archives, "Living room.jpg"));
        tapRow(archives, "保修信息");
        press(archives, R.id.wj_add_repair_info);
        AddRepairInfoActivity warranty = startNext();
        press(warranty, R.id.submit_btn);
        assertEquals("请输入保修项目", ShadowToast.getTextOfLatestToast());
        warranty.finish();
        addWarranty(archives, "Waterproofing", 0);
        addWarranty(archives, "Old boiler", 2020);
        idleUntil("both warranties", () -> shows(archives, "Waterproofing") && shows(archives, "Old boiler"));
        assertEquals("301", record("project/warranty", "name", "Old boiler").getString("project_id"));
        assertEquals("在保", warrantyState(archives, "Waterproofing"));
        assertEquals("过保", warrantyState(archives, "Old boiler"));
    }

    /**
     * A material record from the workbench, one added from its list, the list, the detail of one and its readers;
     * another site's detail lists its own records (none), and its 所有记录 every site's.
     */
    @Test
    public void materialArrivalsAreRecordedListedAndRead() {
        Activity main = FieldWorkTestBase.openWorkbench();
        FieldWorkTestBase.tapWorkbenchButton(main, "materal_record");
        AddMaterialApproachActivity entry = startNext();
        assertEquals("the head on top", 0, entry.findViewById(R.id.head_view).getTop());
        press(entry, R.id.wj_submit);
        assertEquals("请添加材料", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.et_record_content, "Wrong tiles");
        click(entry, R.id.iv_add_record);
        press(((ViewGroup) entry.findViewById(R.id.ll_container)).getChildAt(2).findViewById(R.id.iv_delect_record));
        type(entry, R.id.et_record_content, "Floor tiles, 40 boxes");
        press(entry, R.id.wj_submit);
        idleUntil("the first record", entry::isFinishing);
        assertNotNull(record("project/material", "material", "[{\"name\":\"Floor tiles, 40 boxes\"}]"));
        FieldWorkTestBase.tapWorkbenchButton(main, "materal_record_read");
        Activity records = startNext();
        idleUntil("the first record", () -> shows(records, "Floor tiles, 40 boxes"));
        // its 添加 reads the site's status, which the page asks for beside the button's grant: as a user
        // waits for the page to fill, the test waits for the status to have come
        idleUntil("the site's status", () -> fieldOf(records, "infoBean") != null);
        press(records, R.id.wj_add);
        AddMaterialApproachActivity second = startNext();
        type(second, R.id.et_record_content, "Tile adhesive, 10 bags");
        press(second, R.id.wj_submit);
        idleUntil("the second record", second::isFinishing);

        records.finish();
        FieldWorkTestBase.tapWorkbenchButton(main, "materal_record_read");
        Activity list = startNext();
        idleUntil("both records", () -> shows(list, "Floor tiles, 40 boxes") && shows(list, "Tile adhesive, 10 bags"));
        tapRow(list, "Tile adhesive, 10 bags");
        Activity detail = startNext();
        idleUntil("the detail", () -> shows(detail, "Tile adhesive, 10 bags") && shows(detail, "Maple Court 3-502"));
        String id = record("project/material", "material", "[{\"name\":\"Tile adhesive, 10 bags\"}]").getString("id");
        idleUntil("the reading", () -> record("reader", "object_id", id) != null);
        tapRow(list, "Tile adhesive, 10 bags");
        Activity again = startNext();
        RecyclerView readers = again.findViewById(R.id.rv_list);
        idleUntil("its reader", () -> ((BaseQuickAdapter<?, ?>) readers.getAdapter()).getData().size() == 1);

        tapRow(siteDetail(main, "302", "Lakeview Garden 12-1801"), "材料记录");
        Activity lakeview = startNext();
        idleUntil("the site's records: none", () -> shows(lakeview, "暂无相关内容"));
        assertTrue("another site's record", !shows(lakeview, "Floor tiles, 40 boxes"));
        tap(lakeview.findViewById(R.id.head_view), "所有记录");
        Activity all = startNext();
        idleUntil("every site's records", () -> shows(all, "Floor tiles, 40 boxes") && shows(all, "Tile adhesive, 10 bags"));
    }

    /** The site's service team, and the owner's invitation (the site's QR code). */
    @Test
    public void theServiceTeamShowsItsStaffAndInvitesTheOwner() {
        tapRow(siteDetail("301", "Maple Court 3-502"), "服务团队");
        ActivityController<ServiceTeamActivity> screen = Robolectric.buildActivity(ServiceTeamActivity.class, nextStartedIntent()).setup();
        idleUntil("the team", () -> shows(screen.get(), "Zhao Lei") && shows(screen.get(), "Sun Hao"));
        // turned to landscape, the screen is made again and shows the site's team again
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ServiceTeamActivity team = screen.configurationChange(turned).visible().get();
        idleUntil("the team turned", () -> shows(team, "Zhao Lei") && shows(team, "Sun Hao"));
        press(((ViewGroup) team.findViewById(R.id.rg_tab)).getChildAt(1));
        idleUntil("the site's supplier", () -> shows(team, "Oak Floors Ltd") && shows(team, "Han Bo 13600000001"));
        assertTrue("another site's supplier", !shows(team, "Birch Kitchens"));
        click(team, R.id.tv_service_invite_btn);
        Intent invite = nextStartedIntent();
        assertEquals(SiteQRCodeActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("301", invite.getStringExtra("site_id"));
    }

    @Test
    public void theSitePosterShowsTheSite() {
        ShareActivity.startActivity(CameraAndAlbumTest.logIn(), "301", 1, "301");
        Activity poster = startNext();
        idleUntil("the poster and its 换封面", () -> shows(poster, "Maple Court") && shows(poster, "换封面"));
        tap(poster.getWindow().getDecorView(), "换封面");
        Intent album = nextStartedIntent();
        assertEquals(AlbumSelect2ShareActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getStringExtra("photo_path").contains("https://media.example/maple-court/kitchen-pipes.jpg"));
    }

    /** From the workbench's site, the posters of a node and of a diary, built from the site. */
    @Test
    public void aNodeAndADiaryArePostedWithTheirSite() {
        // the device has WeChat, and the build names its mini program ("zf.wx.user.name"), which cards open
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT;
        shadowOf(app().getPackageManager()).installPackage(weChat);
        RunTimeConstant.WX_USER_NAME = "gh_0123456789ab";
        SiteDetailActivity site = siteFromWorkbench();
        tapRow(site, "施工计划");
        ProjectNodeActivity nodes = startNext();
        idleUntil("the nodes to come", () -> scrolledTo(nodes, "Tiling"));
        tapRow(nodes, "Tiling");
        Activity node = startNext();
        assertPosterOf(node, "313", "project/node/info?id=313");
        idleUntil("the site's diaries", () -> shows(site, "Water pipes laid in the kitchen."));
        tapRow(site, "Water pipes laid in the kitchen.");
        Activity diary = startNext();
        assertPosterOf(diary, "322", "project/diary/info?id=322");
    }

    /**
     * The screen's share button once the screen has its data, the share dialog's poster button,
     * and the poster of {@code id} with its site; then the dialog's WeChat card, sent to WeChat with
     * the record's page {@code path}.
     */
    private static void assertPosterOf(Activity screen, String id, String path) {
        Dialog before = ShadowDialog.getLatestDialog();
        idleUntil("the share dialog", () -> {
            press(((HeadView) screen.findViewById(R.id.head_view)).getRightTwoBtn());
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != before && dialog.findViewById(R.id.tv_share_wechat_circle_btn) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirmDialog(R.id.tv_share_wechat_circle_btn);
        Intent share = nextStartedIntent();
        assertEquals(id, share.getStringExtra("site_id"));
        Activity poster = launch(share);
        idleUntil("the poster", () -> shows(poster, "Maple Court") && shows(poster, "3室2厅1厨2卫")
                && shows(poster, "120m²") && shows(poster, "Li Ming(13800000001)"));
        press(dialog.findViewById(R.id.tv_share_wechat_btn));
        Intent card = nextStartedIntent();
        assertEquals(WXAPIFactory.ENTRY, card.getComponent().getClassName());
        assertEquals(path, card.getStringExtra("_wxminiprogram_path"));
    }

    /** From the workbench: the site's notices to its owner, as he read them, the reviews of the site and of its staff. */
    @Test
    public void theOwnerNoticesAndTheReviewsOfTheSiteAndOfItsStaffAreListed() {
        Activity main = signIn();
        // Li Ming reads the site's message in his 消息 tab: the owner's notice of it stays as the owner left it
        tap(main.getWindow().getDecorView(), "Node finished");
        tap(startNext().getWindow().getDecorView(), "Demolition at Maple Court 3-502 is finished.");
        idleUntil("his message read", () -> record("message", "id", "531").getIntValue("is_read") == 1);
        FieldWorkTestBase.tapWorkbenchButton(main, "app_btn_owner_msg");
        Activity notices = startNext();
        idleUntil("the site's notices", () -> shows(notices, "Demolition at Maple Court 3-502 is finished.")
                && shows(notices, "Water pipes are laid in the kitchen."));
        assertEquals("未读", ownerRead(notices, "Demolition at Maple Court 3-502 is finished."));
        assertEquals("已读 2024-03-12 20:30", ownerRead(notices, "Water pipes are laid in the kitchen."));
        assertTrue("another site's notice or a staff message", !shows(notices, "Lakeview") && !shows(notices, "Confirm tile samples"));
        FieldWorkTestBase.tapWorkbenchButton(main, "client_evaluate");
        CustomerRemarkActivity remarks = startNext();
        idleUntil("the node review", () -> shows(remarks, "Clean and on time"));
        click(remarks, R.id.rb_2);
        idleUntil("the staff review", () -> shows(remarks, "Very tidy work") && shows(remarks, "Zhao Lei"));
    }

    /** What an owner notice's row reads of the owner's reading: 未读, or 已读 and its time. */
    private static String ownerRead(Activity notices, String content) {
        View row = rowOf(notices, content);
        return text(row, R.id.tv_is_read) + (row.findViewById(R.id.tv_read_date).getVisibility() == View.VISIBLE
                ? " " + text(row, R.id.tv_read_date) : "");
    }

    /** From the workbench, a node shows on each day of its plan and on no other. */
    @Test
    public void theCalendarListsTheNodesPlannedOnTheChosenDay() {
        FieldWorkTestBase.tapWorkbenchButton(FieldWorkTestBase.openWorkbench(), "project_calendar");
        ConstructionCalendarActivity calendar = startNext();
        Miui9Calendar days = calendar.findViewById(R.id.calendar);
        for (String day : new String[]{"2024-03-08", "2024-03-20", "2024-03-30"}) {
            days.jumpDate(day);
            idleUntil("the site and its node on " + day,
                    () -> shows(calendar, "Maple Court 3-502") && shows(calendar, "Plumbing and wiring"));
        }
        days.jumpDate("2024-03-07");
        idleUntil("the day before", () -> shows(calendar, "Demolition") && !shows(calendar, "Plumbing and wiring"));
        days.jumpDate("2024-03-31");
        idleUntil("no site on a free day", () -> !shows(calendar, "Maple Court 3-502"));
    }

    /** A site's sheet added from a template, filled and sent for confirmation, which it stays; both show in the site's feed, whose row and detail open it; on the site detail its row is liked, commented and its comment answered, the answer naming the comment's author after a reload. */
    @Test
    public void anAddedSheetSentForConfirmationStaysSo() throws ReflectiveOperationException {
        Activity workbench = workbench();
        SiteDetailActivity site = siteDetail(workbench, "301", "Maple Court 3-502");
        tapRow(site, "记录表");
        Activity sheets = startNext();
        assertEquals("the head on top", 0, sheets.findViewById(R.id.head_view).getTop());
        idleUntil("the add button and the site", () -> sheets.findViewById(R.id.add_btn).getVisibility() == View.VISIBLE
                && shows(sheets, "Maple Court 3-502"));
        press(sheets, R.id.add_btn);
        Activity templates = startNext();
        idleUntil("the templates", () -> shows(templates, "Waterproofing test"));
        tapRow(templates, "Waterproofing test");
        press(templates, R.id.wj_submit);
        RecordInfoActivity sheet = startNext();
        LinearLayout form = sheet.findViewById(R.id.ll_form_container);
        idleUntil("the template's field", () -> form.getChildCount() == 1);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("48");
        click(sheet, R.id.base_head_right_text);
        idleUntil("the sheet to close", sheet::isFinishing);

        idleUntil("the filled sheet", () -> scrolledTo(sheets, "Waterproofing test"));
        View send = rowOf(sheets, "Waterproofing test").findViewById(R.id.tv_send_confirmation);
        assertEquals(View.VISIBLE, send.getVisibility());
        press(send);
        idleUntil("the sheet to wait", () -> confirmation(sheets, "Waterproofing test").equals("待确认"));
        sheets.finish();
        tapRow(site, "记录表");
        Activity again = startNext();
        idleUntil("the sheet still waiting", () -> scrolledTo(again, "Waterproofing test")
                && confirmation(again, "Waterproofing test").equals("待确认"));
        assertTrue(record("form", "name", "Waterproofing test").getString("element").contains("\"value\":\"48\""));
        // filled, then sent: both in its site's feed; another site's, asked before, shows neither
        SiteDetailActivity other = siteDetail(workbench, "302", "Lakeview Garden 12-1801");
        SiteDetailActivity own = siteDetail(workbench, "301", "Maple Court 3-502");
        idleUntil("the sheet in its site's feed", () -> scrolledTo(own, "Sent for confirmation") && shows(own, "Filled in")
                && find(rowOf(own, "Sent for confirmation"), "Waterproofing test") != null);
        assertTrue(!shows(other, "Waterproofing test"));
        // the site detail's row of the filled sheet: liked, commented, its comment answered, its link opening the sheet
        String filled = record("event", "content", "Filled in").getString("id");
        press(praise(own, "Filled in"));
        idleUntil("the like on the row", () -> record("event/like", "event_id", filled) != null
                && praise(own, "Filled in").getCurrentTextColor() == app().getColor(R.color.color_red));
        press(rowOf(own, "Filled in").findViewById(R.id.tv_comment_num));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText("Dry after two days");
        press(reply.findViewById(R.id.tv_send_reply));
        idleUntil("the comment on the row", () -> find(rowOf(own, "Filled in"), "Li Ming：Dry after two days") != null);
        assertEquals(filled, record("event/comment", "content", "Dry after two days").getString("event_id"));
        tapText(rowOf(own, "Filled in"), "Dry after two days");
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue("the reply box aimed at the comment", answer != reply && answer.isShowing());
        assertEquals("回复@Li Ming", ((EditText) answer.findViewById(R.id.et_reply_content)).getHint().toString());
        ((EditText) answer.findViewById(R.id.et_reply_content)).setText("Checked again");
        press(answer.findViewById(R.id.tv_send_reply));
        idleUntil("the reply stored", () -> record("event/comment", "content", "Checked again") != null);
        Object listed = ((BaseQuickAdapter<?, ?>) fieldOf(own, "dynamicAdapter")).getData();
        pull(own.findViewById(R.id.swipy_container), SwipyRefreshLayoutDirection.TOP);
        idleUntil("the reply naming the comment's author, listed again", () -> ((BaseQuickAdapter<?, ?>) fieldOf(own, "dynamicAdapter")).getData() != listed
                && find(rowOf(own, "Filled in"), "Li Ming 回复 Li Ming：Checked again") != null);
        tap(rowOf(own, "Filled in"), "Waterproofing test");
        assertFilledSheet();
        // the feed's row of the filled sheet, and its detail, open the sheet by its name, with its value
        tapRow(workbench, "工地动态");
        SiteDynamicListActivity feed = startNext();
        idleUntil("the filled sheet in the feed", () -> scrolledTo(feed, "Filled in"));
        tap(rowOf(feed, "Filled in"), "Waterproofing test");
        assertFilledSheet();
        tapRow(feed, "Filled in");
        ProgressDetailActivity detail = startNext();
        tap(detail.findViewById(R.id.rv_list), "Waterproofing test");
        assertFilledSheet();
    }

    /** The sheet that opened is the filled one, its field reading 48. */
    private static void assertFilledSheet() {
        RecordInfoActivity sheet = startNext();
        LinearLayout form = sheet.findViewById(R.id.ll_form_container);
        idleUntil("the sheet's value", () -> form.getChildCount() == 1 && "48".equals(text(form.getChildAt(0), R.id.et_value)));
    }

    /** Taps the middle of {@code text} in the TextView under {@code root} that shows it, as a finger does. */
    private static void tapText(View root, String text) {
        TextView view = (TextView) find(root, text);
        idleUntil(text + " to show with a size", () -> pressable(view));
        Layout layout = view.getLayout();
        int at = view.getText().toString().indexOf(text) + text.length() / 2;
        int line = layout.getLineForOffset(at);
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        touch(view, x, y);
    }

    private static String confirmation(Activity sheets, String name) {
        return ((TextView) rowOf(sheets, name).findViewById(R.id.tv_is_confirmation)).getText().toString();
    }

    @Test
    public void aRecordSheetNeedsItsRequiredFieldAndIsSaved() {
        Activity workbench = workbench();
        tapRow(siteDetail(workbench, "302", "Lakeview Garden 12-1801"), "记录表");
        Activity none = startNext();
        idleUntil("none of Maple Court's sheets", () -> shows(none, "暂无相关内容"));
        tapRow(siteDetail(workbench, "301", "Maple Court 3-502"), "记录表");
        Activity sheets = startNext();
        idleUntil("the sheets, editable", () -> shows(sheets, "Hidden works acceptance") && shows(sheets, "编辑"));
        click(sheets, R.id.base_head_right_text);
        press(rowOf(sheets, "Pipe pressure test").findViewById(R.id.iv_close));
        confirmDialog(R.id.base_dialog_right);
        idleUntil("the sheet deleted", () -> !shows(sheets, "Pipe pressure test") && record("form", "id", "542") == null);
        click(sheets, R.id.base_head_right_text);
        tapRow(sheets, "Hidden works acceptance");
        RecordInfoActivity sheet = startNext();
        LinearLayout form = sheet.findViewById(R.id.ll_form_container);
        idleUntil("the sheet's elements", () -> form.getChildCount() == 2);
        assertTrue(shows(sheet, "Hidden works acceptance"));
        click(sheet, R.id.base_head_right_text);
        assertEquals("请填写Inspection remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("Pipes sealed");
        click(sheet, R.id.base_head_right_text);
        idleUntil("the sheet to close", sheet::isFinishing);
        assertNotNull(record("form", "id", "541").getString("data"));
        assertTrue(record("form", "id", "541").getString("data").contains("Pipes sealed"));
    }

    /** The first user's workbench, as the app opens after the login, and its site through 进入工地. */
    private static SiteDetailActivity siteFromTheWorkbench() {
        Activity main = signIn();
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil("the workbench's site", () -> main.findViewById(R.id.tv_into_site) != null
                && main.findViewById(R.id.tv_into_site).getVisibility() == View.VISIBLE);
        click(main, R.id.tv_into_site);
        SiteDetailActivity detail = startNext();
        idleUntil("the site's jobs", () -> shows(detail, "装修档案"));
        return detail;
    }

    /**
     * A site-info photo taken with the device's camera app joins its photo group. The first
     * 拍照 asks for the camera; allowed, the next one opens the camera app on the file the app gives.
     */
    @Test
    public void aSiteInfoPhotoFromTheCameraAppJoinsItsGroup() throws IOException {
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cameraApp, capturing);
        UpLoadFileService uploads = Robolectric.setupService(UpLoadFileService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), UpLoadFileService.class), uploads.onBind(null));
        tapRow(siteFromTheWorkbench(), "装修档案");
        DecorationFileActivity archives = startNext();
        LinearLayout groups = archives.findViewById(R.id.ll_container);
        idleUntil("the photo groups, open to uploads", () -> groups.getChildCount() == 2
                && groups.getChildAt(1).findViewById(R.id.iv_upload_photo).getVisibility() == View.VISIBLE);
        View renderings = groups.getChildAt(1);
        for (int tap = 0; tap < 2; tap++) {
            press(renderings.findViewById(R.id.iv_upload_photo));
            idleUntil(() -> true);
            confirmDialog(R.id.tv_from_camera);
        }
        Intent capture = nextStartedIntent();
        assertEquals(cameraApp, capture.resolveActivity(app().getPackageManager()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(archives).receiveResult(capture, Activity.RESULT_OK, null);
        idleUntil("the photo in its group", () -> ((AddImageGrid) renderings.findViewById(R.id.gv_photos)).getPicSize() == 1);
        assertEquals(0, ((AddImageGrid) groups.getChildAt(0).findViewById(R.id.gv_photos)).getPicSize());
        assertEquals("301", record("project/attachment", "object_type", "2").getString("project_id"));
    }

    /** A progress report with two photos from the device's album publishes with both uploaded. */
    @Test
    public void aProgressReportWithTwoAlbumPhotosIsPublished() throws IOException {
        for (String name : new String[]{"tiles.jpg", "grout.jpg"}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri saved = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            try (OutputStream out = app().getContentResolver().openOutputStream(saved)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        tapRow(siteFromTheWorkbench(), "进度汇报");
        Activity nodes = startNext();
        ArrayList<View> node = new ArrayList<>();
        idleUntil("the site's nodes", () -> {
            nodes.getWindow().getDecorView().findViewsWithText(node, "Tiling", View.FIND_VIEWS_WITH_TEXT);
            return !node.isEmpty();
        });
        ExpandableListView list = nodes.findViewById(R.id.expand_listView);
        pressItem(list, node.get(0));
        press(nodes, R.id.wj_submit);
        AddBuildProgressActivity report = startNext();
        type(report, R.id.et_edit_des, "Tiles laid in the bathroom");
        press(((ViewGroup) report.findViewById(R.id.ctpu).findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.imageView));
        idleUntil(() -> true);
        confirmDialog(R.id.tv_from_gallery);
        Intent picking = nextStartedIntent();
        Activity picker = launch(picking);
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) pickerRoot.getChildAt(1);
        assertEquals("the album's two photos", 2, photos.getCount());
        pressItem(photos, photos.getChildAt(0));
        pressItem(photos, photos.getChildAt(1));
        press(pickerRoot.getChildAt(0));
        shadowOf(report).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        WaterMarkTextPicUpdate attached = report.findViewById(R.id.ctpu);
        idleUntil("both photos uploaded", () -> attached.getPicsSize() == 2 && !attached.isUploading());
        press(report, R.id.wj_publish_progress);
        idleUntil("the report to close", report::isFinishing);
        assertEquals(2, record("event", "content", "Tiles laid in the bathroom").getJSONArray("attachment").size());
    }
}
