/*
 * Drives the site camera screens reached from the workbench through the FieldWorkTestBase helpers.
 * The first test opens a camera, binds it to a site picked from the site list and turns it by
 * touching the left part of the control pad. It checks the start and stop requests, then filters
 * the list by binding. The second test adds a camera through the form, checking each
 * required-field toast and the saved record, then filters the list by online status. Both tests
 * work on the backend's "project/camera" records, where the bound camera is record 0 and the added
 * one is appended after it.
 */
package com.lorlaren.common_code.pages.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.widget.ControlCircleView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A site camera from the workbench, bound and turned; adding one with the backend's one supplier. */
@RunWith(RobolectricTestRunner.class)
public class SiteCameraTest extends FieldWorkTestBase {

    /**
     * Each form row holds an et_info_content field, so the row id picks which field gets the text.
     */
    private static void fill(Activity screen, int row, String text) {
        ((TextView) screen.findViewById(row).findViewById(R.id.et_info_content)).setText(text);
    }

    @Test
    public void aCameraOpensFromTheWorkbenchIsBoundToASiteAndTurnsLeft() {
        tapWorkbenchButton(openWorkbench(), "app_btn_project_camera");
        Activity cameras = startNext();
        tapRowShowing(cameras, "Gate camera");
        MonitorDetailActivity detail = startNext();
        // The detail screen is ready only when both the serial and the bind button show, because
        // the button is tapped next.
        idleUntil("the camera and its bind button", () -> shows(detail, "序列号：D70001")
                && detail.findViewById(R.id.wjbb_add_btn).getVisibility() == View.VISIBLE);
        tapButton(detail, R.id.wjbb_add_btn);
        Activity sites = startNext();
        tapRowShowing(sites, "Maple Court 3-502");
        idleUntil("the bound site", () -> shows(detail, "Maple Court 3-502"));
        // The bind saves the picked site's name on the backend's first camera record.
        assertEquals("Maple Court 3-502", records("project/camera").get(0).getString("item_name"));

        ControlCircleView pad = detail.findViewById(R.id.control_circle);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // A point at 15% of the width and half the height lies on the pad's left part; for
        // example, a 200 by 200 pad is touched at x 30, y 100.
        float x = pad.getWidth() * 0.15f;
        float y = pad.getHeight() / 2f;
        // A down at time 0 and an up at 100 ms at the same point make one press that starts and
        // then stops the turn.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        // the start and the stop go out as separate requests, and either may be answered first
        idleUntil("the turn to start and stop", () -> records("project/camera/dzp/start").size() == 1
                && records("project/camera/dzp/stop").size() == 1);
        // the camera's API numbers left 1
        assertEquals("1", records("project/camera/dzp/start").get(0).getString("direction"));
        // The stop carries the same direction as the start.
        assertEquals("1", records("project/camera/dzp/stop").get(0).getString("direction"));
        // Closing the detail returns to the camera list, which is checked next.
        detail.finish();
        // the bind's event refreshes the list: its answer lands before the filter's
        idleUntil("the list refreshed", () -> shows(cameras, "Maple Court 3-502"));
        // The unbound filter must no longer list Gate camera, and the list shows its empty text.
        filter(cameras, R.id.project_plan_filter, "未关联");
        idleUntil("no unbound camera", () -> shows(cameras, "暂无相关内容") && !shows(cameras, "Gate camera"));
        // The bound filter lists Gate camera again.
        filter(cameras, R.id.project_plan_filter, "已关联");
        idleUntil("the bound camera", () -> shows(cameras, "Gate camera"));
    }

    @Test
    public void addingACameraSavesItWithTheOnlySupplier() {
        tapWorkbenchButton(openWorkbench(), "app_btn_project_camera");
        Activity cameras = startNext();
        // The list's add button shows only after the list has loaded.
        idleUntil("the add button", () -> cameras.findViewById(R.id.tv_float_add_btn).getVisibility() == View.VISIBLE);
        press(cameras.findViewById(R.id.tv_float_add_btn));
        AddMonitorActivity form = startNext();
        TextView supplier = form.findViewById(R.id.wj_add_monitor_supplier).findViewById(R.id.et_info_content);
        // The backend has a single supplier, and the form fills it in by itself once the suppliers
        // load.
        idleUntil("the suppliers", () -> "Ezviz".equals(supplier.getText().toString()));

        click(form, R.id.base_head_right_text);
        // Saving with nothing typed stops at the missing name first.
        assertEquals("请填写摄像头名称", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.wj_add_monitor_name, "Gate 2");
        fill(form, R.id.wj_add_monitor_sn, "D70002");
        click(form, R.id.base_head_right_text);
        // With the name and serial filled in, the next missing field is the verification code.
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.wj_add_monitor_verification, "ABCDEF");
        fill(form, R.id.wj_add_monitor_model, "C6");
        click(form, R.id.base_head_right_text);

        idleUntil("the form to close", form::isFinishing);
        // The new camera follows the bound one, so it is record 1.
        JSONObject added = records("project/camera").get(1);
        assertEquals("Gate 2", added.getString("device_name"));
        assertEquals("701", added.getString("device_type"));
        assertEquals("D70002", added.getString("device_serial"));
        // Only the presence of the code and the model is checked, not their values.
        assertTrue(added.containsKey("validate_code") && added.containsKey("device_model"));
        // the list refreshes on the add's event: its answer lands before the filter's
        idleUntil("the new camera listed", () -> shows(cameras, "Gate 2"));
        // The new camera is offline and Gate camera is online, so each status filter lists just
        // one of them.
        filter(cameras, R.id.project_status_filter, "离线");
        idleUntil("the offline cameras", () -> shows(cameras, "Gate 2") && !shows(cameras, "Gate camera"));
        filter(cameras, R.id.project_status_filter, "在线");
        idleUntil("the online cameras", () -> shows(cameras, "Gate camera") && !shows(cameras, "Gate 2"));
    }
}
