/*
 * Exercises the login screen: an SMS code login, the password form's checks in their order, the
 * service error page during maintenance, and the one-click screen handing over to the phone login.
 * Each test builds a fresh screen through loginScreen. It judges the outcome by the class of the
 * next started intent and by what LoginUtil has stored. Maintenance is backend state shared with
 * later tests, so it is switched off in a finally block.
 */
package com.lorlaren.common_code.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password and SMS login, one-click login, and the checks the login makes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private static final String MAIN = "com.quavarix.dyrsyxj.pages.MainActivity";

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void smsCodeLoginOpensTheMainPageOfTheCompanysUiMode() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_input_username, PHONE_1);
        click(login, R.id.btn_regain_code);
        idleUntil("the SMS code", () -> backend().smsCode(PHONE_1) != null);
        type(login, R.id.login_input_password, backend().smsCode(PHONE_1));
        click(login, R.id.login_btn_into);

        assertEquals(MAIN, nextStartedIntent().getComponent().getClassName());
        // PHONE_1's company holds the user id 101, which the login stores with the company info.
        assertEquals("101", LoginUtil.getCompanyInfo(app()).getBus_user_id());
        assertEquals(PHONE_1, LoginUtil.getLastUsername(app()));
    }

    @Test
    public void passwordLoginChecksThePhoneThenThePassword() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_change_login_type);
        // With nothing typed, the phone is checked before the password, so its toast is the one
        // shown.
        click(login, R.id.login_btn_into);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, "wrong");
        click(login, R.id.login_btn_into);
        // The refusal comes back from the backend after the request, so the test waits for its
        // toast. Nothing is saved on a refusal.
        idleUntil("the refusal", () -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginUtil.getLoginResult(app()));

        // The phone stays typed, so a retry on the same screen only needs the right password.
        type(login, R.id.login_input_password, PWD_1);
        click(login, R.id.login_btn_into);
        assertEquals(MAIN, nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void maintenanceOpensTheServiceErrorPage() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, PWD_1);
        // Maintenance is switched on after the typing and just before the click, so only the login
        // request meets it.
        backend().setMaintenance(true);
        try {
            click(login, R.id.login_btn_into);
            assertEquals(ServiceErrorActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        } finally {
            backend().setMaintenance(false);
        }
    }

    @Test
    public void oneClickLoginFallsBackToThePhoneLogin() {
        // Only the started intent is checked, so the screen itself is not kept.
        Robolectric.buildActivity(LoginOneKeyActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
