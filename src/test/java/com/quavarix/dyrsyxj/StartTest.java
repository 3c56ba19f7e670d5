/*
 * Checks that the launch routes by session: with nothing stored it starts the one-click login, and
 * after a password login has stored the user info, a second launch starts the main page.
 */
package com.quavarix.dyrsyxj;

import static org.junit.Assert.assertEquals;

import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.login.LoginOneKeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: logged out to the one-click login, with a session to the user's main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void theStartFollowsTheSession() {
        launchApp();
        assertEquals(LoginOneKeyActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login-type control is clicked before anything is typed, so the username and password
        // fields are the ones filled.
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, PWD_1);
        click(login, R.id.login_btn_into);
        // Consumes the intent started by the login, so the next read returns the intent from the
        // second launch.
        nextStartedIntent();
        // The second launch only shows the session rule once the stored user info can be read
        // back.
        idleUntil("the user info", () -> com.lorlaren.common_code.utils.sputil.LoginUtil.getUserInfo(app()) != null);

        launchApp();
        assertEquals("com.quavarix.dyrsyxj.pages.MainActivity", nextStartedIntent().getComponent().getClassName());
    }
}
