package com.lorlaren.common_code.pages.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J24: adding a site camera with the backend's one supplier, and the checks of the form. */
@RunWith(RobolectricTestRunner.class)
public class SiteCameraTest extends AppTestBase {

    private static void fill(Activity screen, int row, String text) {
        ((TextView) screen.findViewById(row).findViewById(R.id.et_info_content)).setText(text);
    }

    @Test
    public void addingACameraSavesItWithTheOnlySupplier() {
        AddMonitorActivity.startActivity(CameraAndAlbumTest.logIn());
        AddMonitorActivity form = startNext();
        TextView supplier = form.findViewById(R.id.wj_add_monitor_supplier).findViewById(R.id.et_info_content);
        idleUntil("the suppliers", () -> "Ezviz".equals(supplier.getText().toString()));

        click(form, R.id.base_head_right_text);
        assertEquals("请填写摄像头名称", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.wj_add_monitor_name, "Gate 2");
        fill(form, R.id.wj_add_monitor_sn, "D70002");
        click(form, R.id.base_head_right_text);
        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.wj_add_monitor_verification, "ABCDEF");
        fill(form, R.id.wj_add_monitor_model, "C6");
        click(form, R.id.base_head_right_text);

        idleUntil("the form to close", form::isFinishing);
        JSONObject added = records("project/camera").get(1);
        assertEquals("Gate 2", added.getString("device_name"));
        assertEquals("701", added.getString("device_type"));
        assertEquals("D70002", added.getString("device_serial"));
        assertTrue(added.containsKey("validate_code") && added.containsKey("device_model"));
    }
}
