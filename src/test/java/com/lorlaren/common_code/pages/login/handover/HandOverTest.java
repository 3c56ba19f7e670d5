/*
 * Walks a data hand-over between two HandOverActivity screens in one process. The receiver opens a
 * transfer and shows its QR code, and the backend's newest "trans" record belongs to it. The
 * sender is handed scan results through receiveResult against the intent it started. A result
 * carrying the record's trans_id leads to TransferDataActivity, which completes the transfer. The
 * second test saves a login whose token the backend doesn't know, then checks that the app returns
 * to the login and clears that login.
 */
package com.lorlaren.common_code.pages.login.handover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hand the data over to a new phone; an unknown token (1004) goes back to the login. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest extends AppTestBase {

    /**
     * Logs in with a password and consumes the main page's started intent, so that the test's next
     * nextStartedIntent call sees the scanner the sender starts.
     */
    private static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, phone);
        type(login, R.id.login_input_password, password);
        click(login, R.id.login_btn_into);
        nextStartedIntent();
    }

    @Test
    public void theScannedPhoneReceivesTheData() {
        logIn(PHONE_1, PWD_1);
        HandOverActivity receiver = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        click(receiver, R.id.ll_receive);
        TextView info = receiver.findViewById(R.id.tv_qrcode_info);
        // The QR text is filled once the receive request has been answered, and only then does the
        // backend hold the new trans record.
        idleUntil("the QR code", () -> info.getText().length() > 0);
        List<JSONObject> trans = records("trans");
        // The last trans record is the one this receive opened; its trans_id goes into the scan
        // and its status is checked at the end.
        JSONObject opened = trans.get(trans.size() - 1);

        HandOverActivity sender = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        // The permissions are granted before the click, whose started intent is then answered as
        // the scanner's.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(sender, R.id.ll_send);
        // a code that is not a phone's (a web address) is refused, and the phone scans again
        shadowOf(sender).receiveResult(nextStartedIntent(), Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://example.com"));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        click(sender, R.id.ll_send);
        // The second scan's intent is kept so the result can be delivered against it.
        Intent scan = nextStartedIntent();
        // The scan result is a JSON text holding only the trans_id of the receiver's record.
        Intent scanned = new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "{\"trans_id\":\"" + opened.getString("trans_id") + "\"}");
        shadowOf(sender).receiveResult(scan, Activity.RESULT_OK, scanned);

        TransferDataActivity transfer = startNext();
        TextView receiverInfo = transfer.findViewById(R.id.tv_info);
        // The transfer screen shows the receiver's phone once it has looked up the trans.
        idleUntil("the receiver", () -> receiverInfo.getText().toString().contains(PHONE_1));
        click(transfer, R.id.tv_transfer);
        idleUntil("the hand-over", transfer::isFinishing);
        // Completing the transfer sets the opened record's status to 1.
        assertEquals(1, opened.getIntValue("status"));
    }

    @Test
    public void anUnknownTokenGoesBackToTheLogin() {
        // A token the backend doesn't know, for user 101.
        LoginResult expired = new LoginResult();
        expired.setToken("expired");
        expired.setLogin_user_id("101");
        LoginUtil.saveLoginResult(app(), expired);

        HandOverActivity handOver = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        click(handOver, R.id.ll_receive);
        // The receive request meets the unknown token, and the app answers by starting the login
        // and removing the saved login result.
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        assertNull(LoginUtil.getLoginResult(app()));
    }
}
