package com.lorlaren.common_code.pages.workbench.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.widget.WaterMarkTextPicUpdate;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Clock-in and patrol at a site, where the device stands beside the seed's site 301. */
@RunWith(RobolectricTestRunner.class)
public class SiteSignTest extends FieldWorkTestBase {

    @Before
    public void standAtTheSite() {
        System.setProperty(LocationClient.PROPERTY_LAT, "30.275");
        System.setProperty(LocationClient.PROPERTY_LNG, "120.155");
        System.setProperty(LocationClient.PROPERTY_CITY, "Hangzhou");
    }

    @After
    public void leave() {
        System.clearProperty(LocationClient.PROPERTY_LAT);
        System.clearProperty(LocationClient.PROPERTY_LNG);
        System.clearProperty(LocationClient.PROPERTY_CITY);
    }

    private static List<JSONObject> signIns() {
        return records("project/routine/inspect/signin");
    }

    /** Opens the sign-in screen of site 301 from the workbench's button and waits for the first fix. */
    private static Activity signScreen(String button) {
        return signScreen(signIn(), button);
    }

    private static Activity signScreen(Activity main, String button) {
        tapWorkbenchButton(main, button);
        Activity sign = startNext();
        idleUntil("the location", () -> ((TextView) sign.findViewById(R.id.tv_location)).length() > 0);
        return sign;
    }

    /** Clocks in on the sign-in screen; returns the clock-in saved. */
    private static JSONObject clockIn(Activity sign) {
        int before = signIns().size();
        click(sign, R.id.ll_sign);
        idleUntil("the clock-in", () -> signIns().size() == before + 1);
        return signIns().get(before);
    }

    /** A clock-in beside the site and one two kilometres off (marked so) are both listed in the records. */
    @Test
    public void clockInsInAndOutOfRangeAreSavedAndListed() {
        Activity main = signIn();
        Activity sign = signScreen(main, "app_project_sign");
        assertEquals(View.GONE, sign.findViewById(R.id.tv_error).getVisibility());
        JSONObject saved = clockIn(sign);
        assertEquals("301", saved.getString("project_id"));
        assertEquals("2", saved.getString("type"));
        assertEquals("0", saved.getString("is_abnormal"));
        Activity success = startNext();
        assertEquals("Maple Court 3-502", ((TextView) success.findViewById(R.id.tv_workbench_site_name)).getText().toString());

        System.setProperty(LocationClient.PROPERTY_LAT, "30.292");
        sign = signScreen(main, "app_project_sign");
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_error).getVisibility());
        assertEquals("1", clockIn(sign).getString("is_abnormal"));
        startNext();

        tapHeadRight(signScreen(main, "app_project_sign"));
        Activity records = startNext();
        idleUntil("both clock-ins, their author and distances",
                () -> shows(records, "Li Ming") && shows(records, "111m") && shows(records, "2km"));

        // where the device names no place, the clock-in is saved as made at an unknown place
        System.setProperty(LocationClient.PROPERTY_LAT, "30.275");
        System.clearProperty(LocationClient.PROPERTY_CITY);
        tapWorkbenchButton(main, "app_project_sign");
        Activity unnamed = startNext();
        idleUntil("the fix", () -> unnamed.findViewById(R.id.tv_error).getVisibility() == View.GONE);
        assertEquals("未知地点", clockIn(unnamed).getString("location"));
    }

    /** A patrol record needs the number of workers, a summary and a photo, in that order. */
    @Test
    public void aPatrolRecordNeedsWorkersSummaryAndPhoto() {
        Activity sign = signScreen("project_patrol_add");
        click(sign, R.id.ll_sign);
        Activity patrol = startNext();
        tapHeadRight(patrol);
        assertEquals("施工人数不能为空", ShadowToast.getTextOfLatestToast());
        type(patrol, R.id.tv_member_numb, "4");
        tapHeadRight(patrol);
        assertEquals("安全检查概况不能为空", ShadowToast.getTextOfLatestToast());
        type(patrol, R.id.et_edit_des, "Scaffolding secured");
        tapHeadRight(patrol);
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A patrol with two photos from the album, two kilometres off, is published and listed first in the site's
     * patrol records with the out-of-range mark that the seed's patrol lacks, where a pull-up adds no row twice;
     * its photos show in its row, its detail and the site detail's and 工地动态's feed rows; there, through the
     * more icons the page's grant shows, the new one is deleted and the seed's patrol hidden from the owner.
     */
    @Test
    public void aPatrolIsPublishedWithTwoPhotosAndListed() throws IOException, ReflectiveOperationException {
        ArrayList<String> taken = new ArrayList<>();
        for (String name : Arrays.asList("scaffold", "exit")) {
            File photo = File.createTempFile(name, ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            taken.add(photo.getPath());
        }
        Activity main = signIn();
        System.setProperty(LocationClient.PROPERTY_LAT, "30.292");
        Activity sign = signScreen(main, "project_patrol_add");
        click(sign, R.id.ll_sign);
        Activity patrol = startNext();
        type(patrol, R.id.tv_member_numb, "4");
        type(patrol, R.id.et_edit_des, "Scaffolding secured");
        // the "+" tile, then the album
        press(((ViewGroup) patrol.findViewById(R.id.ctpu).findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.imageView));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_gallery));
        Intent album = nextStartedIntent();
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", taken);
        shadowOf(patrol).receiveResult(album, Activity.RESULT_OK, picked);
        WaterMarkTextPicUpdate photos = patrol.findViewById(R.id.ctpu);
        idleUntil("the photos uploaded", () -> photos.getPicsSize() == 2 && !photos.isUploading());
        tapHeadRight(patrol);
        idleUntil("the patrol to close", patrol::isFinishing);

        // both photos show in the site detail's and 工地动态's feed rows, and in the patrol's row
        Activity site = enterWorkbenchSite(main);
        idleUntil("the site feed's photos", () -> scrolledTo(site, "Scaffolding secured")
                && photosShown(rowShowing(site, "Scaffolding secured")) == 2);
        site.finish();
        tapRowShowing(main, "工地动态");
        Activity feed = startNext();
        idleUntil("工地动态's photos", () -> scrolledTo(feed, "Scaffolding secured")
                && photosShown(rowShowing(feed, "Scaffolding secured")) == 2);
        feed.finish();
        tapWorkbenchButton(main, "project_patrol_read");
        Activity records = startNext();
        idleUntil("the patrol", () -> scrolledTo(records, "Scaffolding secured") && shows(records, "在场 | 4人"));
        // newest first; a pull-up adds no row twice
        SwipyRefreshLayout pulled = records.findViewById(R.id.swipy_container);
        List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertEquals("Scaffolding secured", ((DynamicBean) rows.get(0)).getEventDataPm().getContent());
        int listed = rows.size();
        pull(pulled, SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil("no older rows", () -> pulled.getDirection() == SwipyRefreshLayoutDirection.TOP);
        assertEquals(listed, rows.size());
        assertTrue(pressable(rowShowing(records, "Scaffolding secured").findViewById(R.id.iv_abnormal)));
        // a photo opens the viewer, a finger off it the detail, which shows both photos too
        idleUntil("the row's photos", () -> photosShown(rowShowing(records, "Scaffolding secured")) == 2);
        Activity detail = photoGridOpens(records, "Scaffolding secured");
        idleUntil("the detail's photos", () -> photosShown(detail.getWindow().getDecorView()) == 2);
        detail.finish();
        tapMoreItem(records, "Scaffolding secured", "删除");
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        idleUntil("the new patrol deleted", () -> record("event", "content", "Scaffolding secured") == null && !shows(records, "Scaffolding secured"));
        assertFalse(rowShowing(records, "Exits clear, helmets worn.").findViewById(R.id.iv_abnormal).isShown());
        tapMoreItem(records, "Exits clear, helmets worn.", "业主不可见");
        idleUntil("the seed's patrol hidden from the owner", () -> "0".equals(record("event", "content", "Exits clear, helmets worn.").getString("is_show_owner")));
    }

    /** How many photos the photo grids under {@code view} show with a size. */
    private static int photosShown(View view) {
        if (view.getId() == R.id.image) {
            return pressable(view) ? 1 : 0;
        }
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += photosShown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }
}
