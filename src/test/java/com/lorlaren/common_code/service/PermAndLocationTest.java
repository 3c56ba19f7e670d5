/*
 * Checks what the main screen and a few utilities do with location, dictionaries, page buttons and
 * jump rules, against the test backend. Location is fed in through LocationClient's system
 * properties, which the @After clears so later tests see none. buttons() builds a PagePermButton
 * and collects its answer into a list that either ends in "end" or holds one "failed:" entry,
 * waiting until the list is non-empty. The jump test builds sites with site() and, after each
 * PermSpUtil.jump, reads the latest toast or the next started activity.
 */
package com.lorlaren.common_code.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.baidu.location.LocationClient;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.site.CreatePlanPreActivity;
import com.lorlaren.common_code.pages.select.SelectNodeActivity;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's location, its city and its analytics event, and the dictionaries the
 * server announces; page permissions and a customer's; the jump rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PermAndLocationTest extends AppTestBase {

    /**
     * Clears all four location properties after every test, whether or not they were set; clearing
     * an unset key does nothing.
     */
    @After
    public void nowhere() {
        for (String property : new String[]{LocationClient.PROPERTY_LAT, LocationClient.PROPERTY_LNG,
                LocationClient.PROPERTY_CITY, LocationClient.PROPERTY_CITY_CODE}) {
            System.clearProperty(property);
        }
    }

    @Test
    public void theMainScreenKeepsWhereTheUserIsAndTheServersDictionaries() {
        // These values reappear in the assertions below on what the app stored and reported.
        System.setProperty(LocationClient.PROPERTY_LAT, "30.2741");
        System.setProperty(LocationClient.PROPERTY_LNG, "120.1551");
        System.setProperty(LocationClient.PROPERTY_CITY, "Hangzhou");
        System.setProperty(LocationClient.PROPERTY_CITY_CODE, "179");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        // Waits until the stored location carries the id 601; the reads below assume everything
        // has been written by then.
        idleUntil("the located city", () -> "601".equals(LocationSPUtil.getBaiduCodeLocation(app()).getId()));
        assertEquals("30.2741", LocationSPUtil.getLatitude(app()));
        assertEquals("120.1551", LocationSPUtil.getLongitude(app()));
        assertEquals("Hangzhou", LocationSPUtil.getBaiduLocation(app()).getCity());
        Map<String, Object> event = null;
        // Walks every recorded analytics event and keeps the last one with the location event id;
        // if none matches, event stays null and the next assertion throws.
        for (Map<String, Object> recorded : AnalyzeAgent.getInstance().getEvents()) {
            event = "__sys_app_location".equals(recorded.get("event_id")) ? recorded : event;
        }
        assertEquals("30.2741", ((Map<?, ?>) event.get("data")).get("latitude"));

        // The dictionaries arrive apart from the location, so a second wait is needed before
        // order_status can be read.
        idleUntil("the dictionaries the server announced", () ->
                AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_ORDERCONFIG, "order_status") != null);
        // A one-element array lets the lambda store the config; nothing waits for the callback, so
        // the assertion relies on it having run before getConfigByColumn returns.
        ClueConfig[] answered = new ClueConfig[1];
        ConfigUtils.getInstance().getConfigByColumn(app(), "order_status", config -> answered[0] = config);
        assertEquals("Draft", answered[0].getItems().get(0).getName());
    }

    /** Buttons of a page, or its failure message: [identifiers...] or "failed: message". */
    private static List<String> buttons(String page) {
        // Each listener call appends to got: a success adds every identifier then "end", a failure
        // adds one entry, so a non-empty list means an answer has arrived.
        List<String> got = new ArrayList<>();
        new PagePermButton(app(), page, new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                for (PageButtonBean.ButtonListBean button : list) {
                    got.add(button.getIdentifier());
                }
                got.add("end");
            }

            @Override
            public void buttonFailed(String msg) {
                got.add("failed: " + msg);
            }
        });
        idleUntil("the page's buttons", () -> !got.isEmpty());
        return got;
    }

    @Test
    public void aPageShowsOnlyTheButtonsTheAppKnowsAndNoneWhenItHasNoList() {
        CameraAndAlbumTest.logIn();
        // the server also lists "project_info_print", which the app does not define
        assertEquals("[project_info_edit, end]", buttons(PagePermButton.PAGE_ID_PROJECT_INFO).toString());
        // An unknown page id reaches buttonFailed with the server's message instead of an empty
        // button list.
        assertEquals("[failed: No such record]", buttons("no_such_page").toString());
    }

    /** Zhao Lei is designated for Sun Hao (501) and has nothing to do with Wu Yan (502). */
    @Test
    public void aCustomersEditButtonIsOnlyForHerPeople() {
        // Signs in as the second test user, whose relation to each customer decides which buttons
        // show.
        Activity from = signIn(PHONE_2, PWD_2);
        ClientInfoActivity.startActivity(from, "{\"id\":501}");
        Activity member = startNext();
        // The add-label button going away marks that the permissions were applied; after that the
        // edit buttons are expected to stay visible for customer 501.
        idleUntil("the member's buttons", () -> member.findViewById(R.id.tv_add_label).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_edit_info).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_edit_tag).getVisibility());

        ClientInfoActivity.startActivity(from, "{\"id\":502}");
        Activity other = startNext();
        // For customer 502 both edit buttons end up gone.
        idleUntil("the buttons hidden", () -> other.findViewById(R.id.tv_edit_info).getVisibility() == View.GONE);
        assertEquals(View.GONE, other.findViewById(R.id.tv_edit_tag).getVisibility());
    }

    /**
     * Builds a minimal site with id 301; status and plan_step are the two fields the jump rules
     * look at here.
     */
    private static ProjectInfoBean site(int status, int planStep) {
        ProjectInfoBean site = new ProjectInfoBean();
        site.setId("301");
        site.setStatus(status);
        site.setPlan_step(planStep);
        return site;
    }

    @Test
    public void aSiteFeatureOpensOnlyForASiteInAStateThatAllowsIt() {
        Activity from = CameraAndAlbumTest.logIn();
        // A null site is answered with a toast and no screen.
        PermSpUtil.jump(from, "project_diary", null, PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals("工地信息未知", ShadowToast.getTextOfLatestToast());
        PermSpUtil.jump(from, "project_diary", site(1, 2), PermSpUtil.JUMP_FROM_WORKBENCH);
        // Status 1 gives the not-started message and status 100 the finished one.
        assertEquals(from.getString(R.string.site_unstart), ShadowToast.getTextOfLatestToast());
        PermSpUtil.jump(from, "project_diary", site(100, 2), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals(from.getString(R.string.site_finish), ShadowToast.getTextOfLatestToast());
        // None of the three refused jumps started an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With status 20 the jump goes through, and plan_step picks the screen: 1 leads to
        // CreatePlanPreActivity and 2 to SelectNodeActivity.
        PermSpUtil.jump(from, "project_diary", site(20, 1), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals(CreatePlanPreActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        PermSpUtil.jump(from, "project_diary", site(20, 2), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals(SelectNodeActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
