/*
 * Runs the CRM jobs end to end from the workbench buttons. Each test signs in, opens a screen by
 * its workbench label, fills or taps its views, and then reads what the backend stored through
 * record(kind, field, value), or waits with idleUntil for lists to show the expected rows. Child
 * screens that return results are launched from the started intent, and their result code and
 * intent are copied back into receiveResult on the asking screen. Tests that switch user log out
 * through the mine tab, sign in the second seed user, and turn his main page to the standard one
 * before using his workbench.
 */
package com.lorlaren.common_code.pages.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.pages.crm.adapter.ClueDynamicAdapter;
import com.lorlaren.common_code.pages.crm.assign.AssignDetailActivity;
import com.lorlaren.common_code.pages.crm.assign.SelectTransferStaffActivity;
import com.lorlaren.common_code.pages.crm.assign.TransferActivity;
import com.lorlaren.common_code.pages.crm.assign.TransferCloseActivity;
import com.lorlaren.common_code.pages.crm.client.ClueDynamicDetailActivity;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.clue.BindCustomerActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueFollowActivity;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.pages.crm.client.info.EditClientInfoActivity;
import com.lorlaren.common_code.pages.site.EditOwnerActivity;
import com.lorlaren.common_code.pages.site.SiteJobsTest;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.widget.AddImageGrid;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditPhotoView;
import com.lorlaren.common_code.widget.form_clue.FormClueSingleDataView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.quavarix.dyrsyxj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The CRM jobs from the workbench's buttons, against the backend stand-in's seed customers. */
@RunWith(RobolectricTestRunner.class)
public class CrmJobsTest extends CrmTestBase {

    /**
     * A customer entered with two photos from the album and a preferred colleague; the new customer, at the first
     * stage, is called and opened from 我的客户, and a follow-up written on it at the next stage
     * shows on its profile and moves it there, in its profile and in 所有客户; its photos show in
     * its 所有文件; the site created for it is among its building's in 所有工地's 楼盘 filter.
     */
    @Test
    public void aClueIsEnteredWithItsSourceFormPhotosAndColleague() throws IOException {
        Activity main = signIn();
        FragmentActivity entry = workbench(main, "线索录入");
        // The form's fields are built from the company's clue form, so the test waits until its
        // Budget field exists.
        idleUntil("the form", () -> shows(entry, "Budget"));
        click(entry, R.id.rb_1); // 先生, before the name: picked after it, it is added to the name
        type(entry, R.id.et_name, "Chen Bo");
        typeField(entry, R.id.wj_phone, "13911112222");
        click(entry, R.id.wj_current_building);
        // The building picker opens as the next activity, and tapping a building fills the form's
        // building field.
        tap(startNext(), "Lakeview Garden");
        typeField(entry, R.id.wj_house_number, "9-901");
        // Called right before the source field is clicked, as each test here does before opening
        // the source picker.
        crmDictionary();
        click(entry, R.id.wj_source);
        // The source picker is a dialog fragment tagged selectSource. Online and then Website are
        // tapped inside its window, and the saved channel_id is later checked to be 11.
        View sources = dialog(entry, "selectSource").getWindow().getDecorView();
        tap(sources, "Online");
        tap(sources, "Website");
        // The first dynamic row of the clue form keeps its input at child 2; it receives the
        // Budget answer that is saved as the first form_value.
        ViewGroup form = entry.findViewById(R.id.ll_clue_follow_panel);
        ((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(2)).setText("500k");

        click(entry, R.id.tv_clue_entry_more_btn);
        // Child 1 of the extra panel, which the more button reveals, is the photo field.
        FormClueEditPhotoView photos = (FormClueEditPhotoView) ((ViewGroup) entry.findViewById(R.id.ll_clue_follow_more_panel)).getChildAt(1);
        // The first grid cell's image opens the dialog that offers the photo sources.
        press(((ViewGroup) photos.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.imageView));
        press(dialog(entry, "").findViewById(R.id.tv_from_gallery));
        // Two real 40 by 30 PNG files are written to temp files and handed back as the album's
        // result, so the upload has real files to read.
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"hall", "kitchen"}) {
            File photo = File.createTempFile(name, ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(photo.getPath());
        }
        // Delivers the album's result by hand: the two paths as a string array list under
        // SELECTED_PHOTOS.
        shadowOf(entry).receiveResult(nextStartedIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // Uploads finish asynchronously; the field lists both photos only after they are done.
        idleUntil("the photos uploaded", () -> photos.getPicList().size() == 2);

        click(entry, R.id.rl_work_create_do);
        // The create button asks for a staff picker. Its intent is launched directly so that the
        // picker's result can be copied back.
        Intent asked = nextStartedIntent();
        FragmentActivity staff = launch(asked);
        pickZhaoLei(staff);
        // Hands the picker's own result code and intent back to the form, as a return from that
        // screen would.
        shadowOf(entry).receiveResult(asked, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        assertTrue(shows(entry, "Zhao Lei"));
        // The header's right text saves the clue, and the success screen is the next one started.
        click(entry, R.id.base_head_right_text);

        CRMSuccessActivity done = startNext();
        // The customer is looked up by phone. form_value 0 is the Budget answer and form_value 1
        // holds the two photos.
        JSONObject saved = record("customer", "phone", "13911112222");
        assertEquals("Chen Bo", saved.getString("name"));
        assertEquals("11", saved.getString("channel_id"));
        assertEquals("500k", saved.getJSONArray("form_value").getJSONObject(0).getString("value"));
        assertEquals(2, saved.getJSONArray("form_value").getJSONObject(1).getJSONArray("value").size());
        // 103 is Zhao Lei's user id, the id the person card shows him under. It is stored as a
        // one-element array.
        assertEquals("[103]", saved.getString("prior_srv_user_id"));
        assertTrue(shows(done, "线索录入成功"));

        Activity mine = workbench(main, "我的客户");
        // The new customer's row must show both the first stage and the building picked on the
        // form.
        idleUntil("the customer at the first stage, in its building", () -> rowShows(mine, "Chen Bo", "First visit")
                && rowShows(mine, "Chen Bo", "Lakeview Garden"));
        // The row's phone button starts a dial intent and records the call with the backend under
        // the customer's saved id.
        tapInRow(mine, "Chen Bo", R.id.ll_phone);
        assertEquals(Intent.ACTION_DIAL, nextStartedIntent().getAction());
        assertNotNull(record("crm/customer/call", "csr_customer_id", saved.get("id")));
        tap(mine, "Chen Bo");
        Activity profile = startNext();
        idleUntil("the profile and its buttons", () -> rowShows(profile, "13911112222", "First visit") && shows(profile, "客户资料")
                && shows(profile, "Lakeview Garden"));
        // followUp returns the next follow-up time the stage set. The profile must then show it
        // after 下次跟进.
        String next = followUp(profile, "Measure", "Visit", "Took the sizes of each room");
        idleUntil("the follow-up on the profile, at its stage, and the next time", () -> scrolledTo(profile, "Took the sizes of each room")
                && rowShows(profile, "13911112222", "Measure") && shows(profile, "下次跟进 " + next));

        Activity all = workbench(main, "所有客户");
        idleUntil("the customer at its new stage", () -> rowShows(all, "Chen Bo", "Measure"));
        tap(all, "Chen Bo");
        Activity again = startNext();
        idleUntil("its profile", () -> scrolledTo(again, "Took the sizes of each room"));
        tap(again, "所有文件");
        Activity files = startNext();
        // Both clue photos must show in the image grid of the files screen, under House photos.
        idleUntil("the clue's photos among its files", () -> shows(files, "House photos")
                && ((AddImageGrid) files.findViewById(R.id.add_image_grid)).getChildCount() == 2);
        tap(again, "客户资料");
        Activity info = startNext();
        idleUntil("the clue's answers and colleague in its info", () -> shows(info, "500k") && shows(info, "Zhao Lei"));
        // A site created with her linked must copy her building and that building's address into
        // the project record.
        assertLinkedIn(main, "Chen Bo", "Lakeview Garden", "8 Lake Road");
        Activity sites = SiteJobsTest.sitesIn(main, "Lakeview Garden"); // her site holds the building's record id
        idleUntil("her site among the building's", () -> scrolledTo(sites, "Chen Bo"));

        Activity his = workbench(zhaoLeiAfter(main), "我的客户"); // the colleague designated for her
        // Sun Hao and Xu Mei must show and Wu Yan must not; Chen Bo is then looked up in the same
        // list.
        idleUntil("his customers, not the others", () -> shows(his, "Sun Hao") && shows(his, "Xu Mei") && !shows(his, "Wu Yan"));
        callAndFollowUp(his, "Chen Bo", "Measure");
    }

    /** A clue entered at Riverside (his company last time): its own clue form shows, and a clue saved there keeps its fields. */
    @Test
    public void aClueEnteredAtRiversideKeepsItsCompanysForm() {
        // Signing in at Riverside and switching to the standard page gives a workbench whose clue
        // form is Riverside's.
        FragmentActivity entry = workbench(standardPage(signInAtRiverside()), "线索录入");
        idleUntil("the form", () -> shows(entry, "Budget"));
        typeField(entry, R.id.wj_phone, "13911114444");
        crmDictionary();
        click(entry, R.id.wj_source);
        tap(dialog(entry, "selectSource").getWindow().getDecorView(), "Walk-in");
        ((EditText) ((ViewGroup) ((ViewGroup) entry.findViewById(R.id.ll_clue_follow_panel)).getChildAt(0)).getChildAt(2)).setText("900k");
        // Saved with only the phone, the source and the one form answer filled in.
        click(entry, R.id.base_head_right_text);
        startNext();
        // At this company the answers are read from form, where the first test read form_value.
        assertEquals("900k", record("customer", "phone", "13911114444").getJSONArray("form").getJSONObject(0).getString("value"));
    }

    /**
     * Signs the user of {@code main} out from its settings and Zhao Lei in; he turns his main page (the
     * seed's simple one) to the standard one in its settings; returns that page.
     */
    private static Activity zhaoLeiAfter(Activity main) {
        // The mine tab opens the settings screen, where logging out asks for confirmation.
        click(main, R.id.ll_mine);
        click(startNext(), R.id.tv_login_out);
        confirm();
        nextStartedIntent(); // the login page that the logout opens
        return standardPage(signIn(PHONE_2, PWD_2));
    }

    /** {@code customer}'s profile, opened from {@code list}, offers 打电话 and 写跟进 to her people; both work. */
    private static void callAndFollowUp(Activity list, String customer, String stage) {
        tap(list, customer);
        Activity profile = startNext();
        WJBlueButton buttons = profile.findViewById(R.id.wj_bottom_btn);
        // Both bottom buttons must be pressable before either is pressed; the left one dials.
        idleUntil("打电话 and 写跟进", () -> shows(profile, "客户资料") && pressable(buttons.getLeftText()) && pressable(buttons.getText()));
        press(buttons.getLeftText());
        assertEquals(Intent.ACTION_DIAL, nextStartedIntent().getAction());
        // The follow-up text names the customer, so the wait below matches this follow-up and not
        // an older one.
        followUp(profile, stage, "Phone", "Called " + customer);
        idleUntil("the follow-up on her profile", () -> scrolledTo(profile, "Called " + customer));
    }

    /** Picks Zhao Lei in the staff picker {@code staff} and confirms. */
    private static void pickZhaoLei(FragmentActivity staff) {
        ExpandableListView members = staff.findViewById(R.id.expand_listView);
        // Waits until the adapter has groups and the list has created row views, because
        // getChildAt(0) below needs a first row.
        idleUntil("the departments", () -> members.getExpandableListAdapter() != null && members.getExpandableListAdapter().getGroupCount() > 0
                && members.getChildCount() > 0);
        if (!members.isGroupExpanded(0)) {
            pressItem(members, members.getChildAt(0)); // the clue's picker shows its departments closed
        }
        tap(members, "Zhao Lei");
        // Confirms the pick, which sets the picker's result for the caller to copy back.
        click(staff, R.id.base_head_right_text);
    }

    /** {@code customer}, linked in 创建工地 step 1, fills its building and address; the site is stored with them. */
    private static void assertLinkedIn(Activity main, String customer, String building, String address) {
        // createSite runs 创建工地 with the customer linked. The site_id extra of the returned
        // screen's intent is the key for reading the stored project back.
        JSONObject site = record("project", "id", SiteJobsTest.createSite(main, customer, R.id.rb_1, null, customer)
                .getIntent().getStringExtra("site_id"));
        assertEquals(building, site.getString("build_name"));
        assertEquals(address, site.getString("address"));
    }

    /** Writes a follow-up from the profile at the stage {@code stage}, once its stage form shows; the next time that the stage set. */
    private static String followUp(Activity profile, String stage, String way, String text) {
        // The main text of the bottom blue button opens the follow-up screen.
        press(((WJBlueButton) profile.findViewById(R.id.wj_bottom_btn)).getText());
        ClueFollowActivity follow = startNext();
        // Tapping a stage in the node list loads that stage's form.
        tap(follow.findViewById(R.id.fcftlv_clue_follow_node), stage);
        // The stage's form record is looked up once by the screen's aid field. The wait below then
        // needs the panel to hold exactly as many rows as that form has fields, and the retry row
        // to be hidden.
        JSONObject form = record("crm/task/form/value", "id", fieldOf(follow, "aid"));
        idleUntil("the stage's form, its fields and no retry row", () -> form != null && !follow.findViewById(R.id.ll_clue_follow_retry).isShown()
                && ((ViewGroup) follow.findViewById(R.id.ll_clue_follow_panel)).getChildCount() == form.getJSONArray("fields").size());
        tap(follow.findViewById(R.id.fcftlv_clue_follow_type), way);
        type(follow, R.id.et_content, text);
        FormClueSingleDataView next = follow.findViewById(R.id.fcsdv_clue_follow_next_time);
        // The stage fills in the next time by itself; reading the field before then would return
        // an empty string.
        idleUntil("the next time the stage sets", () -> !next.getStringValue().isEmpty());
        click(follow, R.id.base_head_right_text);
        return next.getStringValue();
    }

    /** Whether the list row that shows {@code text} shows {@code also} too. */
    private static boolean rowShows(Activity screen, String text, String also) {
        // scrolledTo first brings the text into view. listRow then finds the row holding it, and
        // also must be found inside that same row; an unmatched text gives false.
        View row = scrolledTo(screen, text) ? listRow(screen.getWindow().getDecorView(), text) : null;
        return row != null && find(row, also) != null;
    }

    @Test
    public void myCustomersAreCalledAndOpenedAndAllAreListed() {
        Activity main = signIn();
        Activity list = workbench(main, "我的客户");
        idleUntil("the company's customers, with a next time", () -> shows(list, "Sun Hao")
                && rowShows(list, "Wu Yan", "下次跟进 2024-06-20 10:00"));
        // Gao Min was entered at Riverside, so she stays out of this company's list.
        assertTrue(!shows(list, "Gao Min"));
        idleUntil("the call button", () -> list.findViewById(R.id.ll_phone).isShown());
        tapInRow(list, "Sun Hao", R.id.ll_phone);
        assertEquals(Intent.ACTION_DIAL, nextStartedIntent().getAction());
        // 501 is Sun Hao's customer id, under which the call is recorded.
        assertNotNull(record("crm/customer/call", "csr_customer_id", 501));
        tap(list, "Sun Hao");
        Activity sunHao = startNext();
        idleUntil("the profile and its buttons", () -> shows(sunHao, "13900000001") && shows(sunHao, "客户资料"));
        followUp(sunHao, "First visit", "Phone", "Called about the tiles");
        idleUntil("the follow-up", () -> record("event", "srv_mode_content", "Called about the tiles") != null);
        // The list shows the first 16 characters of add_date, up to the minutes, followed by 跟进.
        // For example, a date starting 2024-06-20 10:00 gives 2024-06-20 10:00 跟进.
        String followed = record("event", "srv_mode_content", "Called about the tiles").getString("add_date").substring(0, 16) + " 跟进";
        filter(list, R.id.node_filter, "Measure");
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The filter's popup offers 重置 and 确定 as its two buttons.
        assertEquals("重置 确定", ((TextView) panel.findViewById(R.id.tv_reset)).getText() + " " + ((TextView) panel.findViewById(R.id.tv_sure)).getText());
        idleUntil("the customers at that stage", () -> shows(list, "Wu Yan") && !shows(list, "Sun Hao"));

        tap(list, "Wu Yan");
        assertEquals(CustomerProfileDetailActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Opening a customer's profile marks her as read on the backend.
        idleUntil("Wu Yan read", () -> record("customer", "id", 502).getIntValue("is_read") == 1);

        Activity all = workbench(main, "所有客户");
        idleUntil("all the company's customers, one with its last follow-up", () -> rowShows(all, "Sun Hao", followed) && shows(all, "Wu Yan"));
        assertTrue(!shows(all, "Gao Min"));
        // Only Sun Hao carries the VIP label, so filtering by it leaves him alone.
        filter(all, R.id.label_filter, "VIP");
        idleUntil("the customers with that label", () -> shows(all, "Sun Hao") && !shows(all, "Wu Yan"));
    }

    /** 我的客户's 跟进: the customers followed up, or those not. */
    @Test
    public void myCustomersAreFilteredByTheirFollowUps() {
        Activity main = signIn();
        Activity list = workbench(main, "我的客户");
        tap(list, "Sun Hao");
        Activity profile = startNext();
        idleUntil("his profile's buttons", () -> shows(profile, "客户资料"));
        followUp(profile, "First visit", "Phone", "Called about the tiles");
        // A follow_time on the customer shows the backend has the follow-up, so the filter below
        // can count it.
        idleUntil("his follow-up", () -> record("customer", "id", 501).getString("follow_time") != null);
        filter(list, R.id.follow_filter, "Followed");
        idleUntil("the customer followed up", () -> shows(list, "Sun Hao") && !shows(list, "Wu Yan"));
        // Switching the same filter to Not followed must swap which of the two shows.
        filter(list, R.id.follow_filter, "Not followed");
        idleUntil("the customer not followed up", () -> shows(list, "Wu Yan") && !shows(list, "Sun Hao"));
    }

    /** 所有客户's 人员: the customers that the staff picked entered, are designated for or serve; all picked, all again. */
    @Test
    public void allCustomersAreThoseOfTheStaffPicked() {
        Activity all = workbench("所有客户");
        idleUntil("all the company's customers", () -> shows(all, "Sun Hao") && shows(all, "Wu Yan"));
        FieldWorkTestBase.pickStaff(all, all.findViewById(R.id.fl_container), 1, 1, 0, 1); // Chen Jing and Li Ming dropped
        idleUntil("his", () -> shows(all, "Sun Hao") && shows(all, "Xu Mei") && !shows(all, "Wu Yan")); // Zhao Lei entered her
        // Called without indexes, the pick returns to all staff and Wu Yan shows again.
        FieldWorkTestBase.pickStaff(all, all.findViewById(R.id.fl_container));
        idleUntil("all again", () -> shows(all, "Wu Yan"));
    }

    @Test
    public void aCustomersTeamIsShownAndLabelsAndInfoEdited() {
        Activity main = signIn();
        tap(workbench(main, "我的客户"), "Sun Hao");
        Activity detail = startNext();
        tap(detail, "服务团队");
        Activity team = startNext();
        // The team screen lists the customer's service staff together with their roles.
        idleUntil("the service team", () -> shows(team, "Chen Jing") && shows(team, "Designer"));
        tap(detail, "客户资料");
        ClientInfoActivity info = startNext();
        idleUntil("the info and its designated colleague", () -> shows(info, "300k") && shows(info, "Zhao Lei"));
        click(info, R.id.tv_edit_tag);
        Activity labels = startNext();
        tap(labels, "Urgent");
        click(labels, R.id.base_head_right_text);
        // After Urgent is added, the stored label_ids must be exactly [21,22].
        idleUntil("the labels", () -> "[21,22]".equals(record("customer", "id", 501).getString("label_ids")));
        idleUntil("the info with the new label", () -> shows(info, "Urgent"));
        click(info, R.id.tv_edit_info);
        EditClientInfoActivity edit = startNext();
        assertTrue(shows(edit, "Zhao Lei"));
        click(edit, R.id.wj_current_building);
        tap(startNext(), "Lakeview Garden");
        typeField(edit, R.id.wj_house_number, "3-503");
        // The first row of the extra info form keeps its input at child 2; the budget changes from
        // 300k to 350k.
        ViewGroup form = edit.findViewById(R.id.ll_more_client_info);
        ((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(2)).setText("350k");
        click(edit, R.id.base_head_right_text);
        idleUntil("the edit", () -> "3-503".equals(record("customer", "id", 501).getString("house_number")));
        // Saving the edit opens the success screen.
        assertEquals(CRMSuccessActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        tap(detail, "客户资料");
        Activity reopened = startNext();
        // A freshly opened info screen must show the new budget and still keep the designated
        // colleague.
        idleUntil("the info with the new budget and the colleague kept", () -> shows(reopened, "350k") && shows(reopened, "Zhao Lei"));
        idleUntil("the new building on the profile", () -> shows(detail, "Lakeview Garden"));
        click(reopened, R.id.tv_edit_info);
        // Opening the editor again must show the new building.
        assertTrue(shows(startNext(), "Lakeview Garden"));
        Activity mine = workbench(main, "我的客户");
        idleUntil("the new building on the customer's row", () -> rowShows(mine, "Sun Hao", "Lakeview Garden"));
        // on his site already, 创建工地's picker dims him as created there
        assertEquals("已创建Maple Court 3-502", SiteJobsTest.createdFor(main, "Sun Hao"));
    }

    /** Turned with the source picker open, a customer's info editor is made again and the picker closes; 客户来源 opens it again. */
    @Test
    public void theSourcePickerClosesWhenTheInfoEditorIsTurned() {
        tap(workbench("我的客户"), "Sun Hao");
        tap(startNext(), "客户资料");
        ClientInfoActivity info = startNext();
        idleUntil("the info", () -> shows(info, "300k"));
        click(info, R.id.tv_edit_info);
        // Built with a controller rather than through startNext, so the test can recreate the
        // activity.
        ActivityController<EditClientInfoActivity> edit = Robolectric.buildActivity(EditClientInfoActivity.class, nextStartedIntent()).setup();
        crmDictionary();
        click(edit.get(), R.id.wj_client_source);
        dialog(edit.get(), "selectSource");
        // recreate destroys and rebuilds the activity as a configuration change does. The picker
        // must not come back with it.
        edit.recreate();
        idleUntil("the picker closed", () -> edit.get().getSupportFragmentManager().findFragmentByTag("selectSource") == null);
        // The source field must still open a working picker after the rebuild.
        click(edit.get(), R.id.wj_client_source);
        tap(dialog(edit.get(), "selectSource").getWindow().getDecorView(), "Online");
    }

    /** A customer's file list shows three of its files and the rest on 展开. */
    @Test
    public void aCustomersFileListExpands() {
        tap(workbench("我的客户"), "Sun Hao");
        Activity detail = startNext();
        tap(detail, "所有文件");
        Activity files = startNext();
        // Only three files show at first, so Receipt.pdf stays hidden until 展开 is tapped.
        idleUntil("three of the files", () -> shows(files, "Contract.pdf") && !shows(files, "Receipt.pdf"));
        tap(files, "展开");
        idleUntil("all the files", () -> shows(files, "Receipt.pdf"));
    }

    /** The owner edit of site 301 (Sun Hao's), from a service team opened afresh (as the backend has it). */
    private static EditOwnerActivity ownerOf(Activity site) {
        tap(site, "服务团队");
        Activity team = startNext();
        // The edit button only shows once the owner has loaded, so both are waited for.
        idleUntil("the owner and his edit", () -> shows(team, "Sun Hao") && team.findViewById(R.id.tv_edit_owner).isShown());
        click(team, R.id.tv_edit_owner);
        return startNext();
    }

    private static void confirm() {
        // base_dialog_right is the confirming button of the latest dialog. This fails if no dialog
        // has been shown.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
    }

    /** A site's customer is unbound and bound again from the site's team; the backend and the site follow. */
    @Test
    public void aSitesCustomerIsUnboundAndBoundAgain() {
        Activity site = site(signIn(), "Maple Court 3-502");
        // his site's 先生 marked; a save of his phone alone keeps it
        EditOwnerActivity edited = ownerOf(site);
        // The 先生 radio's left drawable was created from ic_selected, which marks it as checked.
        assertEquals(R.mipmap.ic_selected, shadowOf(edited.<RadioButton>findViewById(R.id.rb_1).getCompoundDrawables()[0]).getCreatedFromResId());
        typeField(edited, R.id.wj_phone, "13900000011");
        click(edited, R.id.base_head_right_text);
        idleUntil("the phone saved", () -> "13900000011".equals(record("project", "id", 301).getString("phone")));
        // Saving only the phone must keep gender 1.
        assertEquals(1, record("project", "id", 301).getIntValue("gender"));
        EditOwnerActivity owner = ownerOf(site);
        // Unbinding asks for confirmation, and then the owner screen shows 未绑定用户.
        click(owner, R.id.tv_bind_and_unbind);
        confirm();
        idleUntil("the unbinding", () -> shows(owner, "未绑定用户"));
        // Both sides drop the link: customer_id 0 on the project and no project_id on the
        // customer.
        assertEquals(0, record("project", "id", 301).getIntValue("customer_id"));
        assertNull(record("customer", "id", 501).get("project_id"));

        EditOwnerActivity unbound = ownerOf(site);
        assertTrue(shows(unbound, "未绑定用户"));
        click(unbound, R.id.tv_bind_and_unbind);
        Intent asked = nextStartedIntent();
        // The bind picker is launched from its intent. Its search is narrowed to Sun before his
        // row is tapped.
        BindCustomerActivity picker = launch(asked);
        ((WJSearchBarView) picker.findViewById(R.id.wj_search_bar_view)).getEtSelectProject().setText("Sun");
        tap(picker, "Sun Hao");
        shadowOf(unbound).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Once the pick is returned, the owner screen asks to confirm the binding.
        confirm();
        idleUntil("the binding", () -> "501".equals(record("project", "id", 301).getString("customer_id")));
        assertEquals(301, record("customer", "id", 501).getIntValue("project_id"));
        EditOwnerActivity bound = ownerOf(site);
        assertTrue(shows(bound, "已绑定 Sun Hao"));
        // Choosing 女士 and saving stores gender 2.
        press(find(bound.getWindow().getDecorView(), "女士"));
        click(bound, R.id.base_head_right_text);
        idleUntil("the owner saved", bound::isFinishing);
        assertEquals(2, record("project", "id", 301).getIntValue("gender"));
        // A freshly opened owner screen must show 女士 checked.
        Drawable shown = ownerOf(site).<RadioButton>findViewById(R.id.rb_2).getCompoundDrawables()[0];
        assertEquals(R.mipmap.ic_selected, shadowOf(shown).getCreatedFromResId());
    }

    /** The owner's WeChat is unbound from the site's team, which then offers to invite the owner. */
    @Test
    public void theOwnersWechatIsUnboundFromTheSitesTeam() {
        tap(site(signIn(), "Lakeview Garden 12-1801"), "服务团队");
        Activity team = startNext();
        idleUntil("the owner's WeChat", () -> team.findViewById(R.id.iv_share).isShown());
        click(team, R.id.iv_share);
        // After the unbind is confirmed, the share icon hides and the invite button shows.
        confirm();
        idleUntil("the invitation", () -> team.findViewById(R.id.tv_service_invite_btn).isShown()
                && !team.findViewById(R.id.iv_share).isShown());
        // The project's customer is left with user_id 0, meaning no WeChat user.
        assertEquals(0, record("project/user", "project_id", 302).getJSONObject("customer").getIntValue("user_id"));
    }

    @Test
    public void aFollowUpIsWrittenAndLikedInTheFeed() {
        Activity main = signIn();
        tap(workbench(main, "我的客户"), "Sun Hao");
        Activity detail = startNext();
        idleUntil("the profile and its buttons", () -> shows(detail, "Sun Hao") && shows(detail, "客户资料"));
        String first = followUp(detail, "First visit", "Phone", "Called, visit on Friday");
        idleUntil("the follow-up", () -> record("event", "srv_mode_content", "Called, visit on Friday") != null);
        JSONObject saved = record("event", "srv_mode_content", "Called, visit on Friday");
        // The saved event holds the stage, the way and the customer as ids: 31, 41 and 501.
        assertEquals("31", saved.getString("current_task_id"));
        assertEquals("41", saved.getString("srv_mode_type"));
        assertEquals("501", saved.getString("csr_customer_id"));
        idleUntil("the follow-up on the profile", () -> scrolledTo(detail, "Called, visit on Friday"));
        String second = followUp(detail, "Measure", "Visit", "Measured every room");
        // Each follow-up row shows the next time that was returned when it was written, so the two
        // rows carry different times.
        idleUntil("each follow-up with its own next time", () -> rowShows(detail, "Called, visit on Friday", "下次跟进：" + first)
                && rowShows(detail, "Measured every room", "下次跟进：" + second));

        Activity feed = workbench(main, "跟进动态");
        idleUntil("the feed", () -> shows(feed, "Called, visit on Friday"));
        // Every item in the feed must belong to the crm module.
        for (DynamicBean item : ((ClueDynamicAdapter) ((RecyclerView) feed.findViewById(R.id.rv_list)).getAdapter()).getData()) {
            assertEquals("crm", item.getModule());
        }
        assertTrue("the author and the customer", shows(feed, "Li Ming") && shows(feed, "(Project manager)")
                && shows(feed, "Maple Court Sun Hao"));
        // Liking from the row records a like keyed by the event's id.
        tapInRow(feed, "Called, visit on Friday", R.id.tv_praise_num);
        idleUntil("the like", () -> record("event/like", "event_id", saved.get("id")) != null);
        tap(feed, "Called, visit on Friday");
        ClueDynamicDetailActivity event = startNext();
        idleUntil("the follow-up's detail", () -> shows(event, "Called, visit on Friday"));
    }

    /**
     * The seed's customers are followed up at their company's stages, each by her enterer on the standard
     * page: Gao Min by Li Ming at Riverside (his company last time), Xu Mei by Zhao Lei; each stage's form shows its fields.
     */
    @Test
    public void theSeedsCustomersAreFollowedUpAtTheirCompanysStages() {
        Activity main = standardPage(signInAtRiverside());
        followUpOn(main, "Gao Min", "Design", "WeChat");
        followUpOn(zhaoLeiAfter(main), "Xu Mei", "Measure", "Visit");
    }

    /** Writes a follow-up on {@code customer}, opened from 所有客户 on {@code main}, at {@code stage}, by {@code way}. */
    private static void followUpOn(Activity main, String customer, String stage, String way) {
        tap(workbench(main, "所有客户"), customer);
        Activity profile = startNext();
        idleUntil("her profile's buttons", () -> shows(profile, "客户资料"));
        followUp(profile, stage, way, "Followed up " + customer);
        // The follow-up's row must also show the stage it was written at.
        idleUntil("the follow-up on her profile, at its stage", () -> rowShows(profile, "Followed up " + customer, stage));
    }

    /** Turns the simple main page {@code easy} to the standard one in its settings; returns that page. */
    private static Activity standardPage(Activity easy) {
        // On the simple page this container opens its settings.
        click(easy, R.id.fl_container);
        Activity settings = startNext();
        idleUntil("the page choice", () -> settings.findViewById(R.id.fl_normal).isShown());
        click(settings, R.id.fl_normal);
        // Confirms the switch; the settings screen finishes once the choice is saved.
        confirm();
        idleUntil("the choice saved", settings::isFinishing);
        Instrumentation user = InstrumentationRegistry.getInstrumentation();
        user.callActivityOnPause(easy); // back on it, it opens the standard one
        user.callActivityOnResume(easy);
        return startNext();
    }

    @Test
    public void oneDispatchOrderIsTransferredAndAnotherClosed() {
        Activity main = signIn();
        Activity orders = workbench(main, "派单管理");
        // Only open orders sent to this user show, so the order named Measure the flat is absent.
        idleUntil("the open orders sent to me", () -> shows(orders, "Wu Yan") && shows(orders, "Sun Hao"));
        assertTrue(!shows(orders, "Measure the flat"));
        // The row's transfer button opens the transfer form for Wu Yan's order.
        tapInRow(orders, "Wu Yan", R.id.ll_transfer);
        TransferActivity transfer = startNext();
        idleUntil("the customer", () -> shows(transfer, "Wu Yan"));
        click(transfer, R.id.wj_assign);
        Intent asked = nextStartedIntent();
        SelectTransferStaffActivity staff = launch(asked);
        tap(staff, "Zhao Lei");
        shadowOf(transfer).receiveResult(asked, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        ((EditText) transfer.findViewById(R.id.wj_editview).findViewById(R.id.et_content)).setText("Lives near his sites");
        click(transfer, R.id.base_head_right_text);
        // The redeploy is stored under order 601 with customer 502, the reason typed, and Zhao
        // Lei's id 103 as aid.
        idleUntil("the transfer", () -> record("crm/customer/redeploy", "order_id", 601) != null);
        JSONObject sent = record("crm/customer/redeploy", "order_id", 601);
        assertEquals("502", sent.getString("customer_id"));
        assertEquals("Lives near his sites", sent.getString("reason"));
        assertEquals("103", sent.getString("aid"));
        idleUntil("the page to close", transfer::isFinishing);
        // The list refreshes after the transfer, so the order leaves the open list.
        idleUntil("the transferred order gone", () -> !shows(orders, "Wu Yan"));

        tapInRow(orders, "Sun Hao", R.id.ll_close);
        TransferCloseActivity close = startNext();
        ((EditText) close.findViewById(R.id.wj_editview).findViewById(R.id.et_content)).setText("No budget this year");
        click(close, R.id.base_head_right_text);
        // Closing the order opens a success screen showing 关闭成功.
        assertTrue(shows(startNext(), "关闭成功"));
        idleUntil("the closed order gone", () -> !shows(orders, "Sun Hao"));

        // The status filter then lists each order under its new state, with the handler or the
        // reason given.
        filter(orders, R.id.todo_status, "Transferred");
        idleUntil("the transferred order", () -> shows(orders, "已转派给：Zhao Lei") && shows(orders, "Lives near his sites"));
        filter(orders, R.id.todo_status, "Closed");
        idleUntil("the closed order", () -> shows(orders, "已关闭：No budget this year"));
        callAndFollowUp(workbench(zhaoLeiAfter(main), "我的客户"), "Wu Yan", "Measure"); // handed to him
    }

    /** A colleague made a collaborator on an order joins its customer's service team, and serves her. */
    @Test
    public void aCollaboratorOnAnOrderServesItsCustomer() {
        Activity main = signIn();
        tapInRow(workbench(main, "派单管理"), "Wu Yan", R.id.ll_assign_collaborator);
        FragmentActivity picker = startNext();
        pickZhaoLei(picker);
        // The collaborator is recorded for customer 502, Wu Yan.
        idleUntil("the assignment", () -> record("crm/customer/service/user/assign", "csr_customer_id", 502) != null);
        callAndFollowUp(workbench(zhaoLeiAfter(main), "我的客户"), "Wu Yan", "Measure");
    }

    /** An order's detail lists the order. */
    @Test
    public void theOrderDetailListsItsOrder() {
        tap(workbench("派单管理"), "Wu Yan");
        AssignDetailActivity detail = startNext();
        idleUntil("the order", () -> shows(detail, "Wu Yan") && shows(detail, "Please call back this week"));
    }

    @Test
    public void aCustomerSignsInAtAnEvent() {
        FragmentActivity sign = workbench("客户签到");
        SwipyRefreshLayout loading = sign.findViewById(R.id.swipy_container);
        // Waits for the first load; the refresh indicator stays on until it ends.
        idleUntil("the events", () -> !loading.isRefreshing());
        // Typing Wu narrows the list so Wu Yan's row can be found.
        type(sign, R.id.et_select_project, "Wu");
        tapInRow(sign, "Wu Yan", R.id.tv_sign_in);
        // The event picker is a dialog fragment tagged aa.
        View events = dialog(sign, "aa").getWindow().getDecorView();
        tap(events, "Spring open day");
        press(((WJBlueButton) events.findViewById(R.id.wj_blue_button)).getText());
        idleUntil("the check-in", () -> record("crm/customer/checkin", "customer_id", 502) != null);
        // Spring open day is stored as activity 731.
        assertEquals("731", record("crm/customer/checkin", "customer_id", 502).getString("activity_id"));
    }
}
