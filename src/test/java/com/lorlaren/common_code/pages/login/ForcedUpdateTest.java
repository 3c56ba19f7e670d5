/*
 * Checks that a published version newer than the app makes the login screen show an update dialog.
 * The dialog's left button opens the download address and finishes the login. The setup edits the
 * backend's first "app" record once before the test runs. The test waits for the stored app info
 * before building the screen, because it reads the dialog right after setup.
 */
package com.lorlaren.common_code.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forced update: a newer published version must be installed before the login. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest extends AppTestBase {

    /** Before the app starts, the backend publishes version 9.0.0. */
    @BeforeClass
    public static void publishANewerVersion() {
        // The address is built from the backend's base URL so the test can compare it with the
        // intent's data.
        records("app").get(0).fluentPut("app_version", "9.0.0").fluentPut("is_publish", "1")
                .fluentPut("app_url", backend().baseUrl() + "download/app.apk");
    }

    @Test
    public void theLoginAsksForTheUpdateAndOpensTheDownload() {
        idleUntil("the app info", () -> AppInfoSPUtil.isLatestVersion(app()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The left button starts a VIEW intent for the apk's address.
        press(dialog.findViewById(R.id.tv_dialog_left_btn));
        Intent download = nextStartedIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(backend().baseUrl() + "download/app.apk", download.getDataString());
        // The login screen closes instead of staying open behind the download.
        assertTrue(login.isFinishing());
    }
}
