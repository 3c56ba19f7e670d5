/*
 * Drives the account screens, each built by Robolectric, through their forms and reads the SMS
 * codes the backend records for each phone. The registration test fills the company form and
 * checks that the main page is started and that the company's short name is stored. The second
 * test chains a password reset, a password login and a password change, and waits for each screen
 * to finish before the next step uses its result. It then confirms the final password against the
 * backend. The third test checks the toasts that two forms show for bad input.
 */
package com.lorlaren.common_code.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, find and change the password, and the checks of the password forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    private static final String MAIN = "com.quavarix.dyrsyxj.pages.MainActivity";
    /**
     * Used by the reset test as the SMS target and as the login name, so the code, the new
     * password and both later logins all concern one account.
     */
    private static final String PHONE_3 = "13800000003";

    /**
     * The code request that the click sends completes later, so this polls until the backend holds
     * a code for this phone and then reads it again to return it.
     */
    private static String smsCode(String phone) {
        idleUntil("the SMS code", () -> backend().smsCode(phone) != null);
        return backend().smsCode(phone);
    }

    @Test
    public void registeringACompanyOpensItsMainPage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_register_company, "Oak Interiors");
        type(register, R.id.et_register_username, "13900000077");
        click(register, R.id.btn_regain_code);
        // The registration form takes the SMS code in the field whose id names a password.
        type(register, R.id.et_register_password, smsCode("13900000077"));
        click(register, R.id.tv_blue_btn_right);

        assertEquals(MAIN, nextStartedIntent().getComponent().getClassName());
        // The company name typed into the form comes back as the stored company's short name.
        assertEquals("Oak Interiors", LoginUtil.getCompanyInfo(app()).getShort_name());
    }

    @Test
    public void aFoundPasswordLogsInAndCanBeChanged() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.text_phone, PHONE_3);
        click(find, R.id.btn_regain_code);
        type(find, R.id.text_code, smsCode(PHONE_3));
        type(find, R.id.text_new_pwd, "found123");
        click(find, R.id.login_btn_into);
        // The reset screen finishing marks the reset as done, so the login below can use the new
        // password.
        idleUntil("the password reset", find::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen from the SMS code to the password form.
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_3);
        type(login, R.id.login_input_password, "found123");
        click(login, R.id.login_btn_into);
        assertEquals(MAIN, nextStartedIntent().getComponent().getClassName());
        // The change screen is opened only after the stored user info reports a password for the
        // account.
        idleUntil("the user info", () -> LoginUtil.hasPwd(app()));

        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        type(modify, R.id.text_old_pwd, "found123");
        type(modify, R.id.text_new_pwd, "changed123");
        type(modify, R.id.text_new_pwd_again, "changed123");
        click(modify, R.id.login_btn_into);
        idleUntil("the change", modify::isFinishing);
        // A backend login with the new password must succeed, so the change reached the backend
        // and not only the screen.
        assertNotNull(backend().login(PHONE_3, "changed123"));
    }

    @Test
    public void passwordFormsCheckThePhoneAndTheRepeatedPassword() {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // Seven digits are too few for a phone number such as PHONE_3's eleven, so the form stops
        // with a toast.
        type(find, R.id.text_phone, "1380000");
        click(find, R.id.login_btn_into);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        type(modify, R.id.text_new_pwd, "abc123");
        // Only the last character differs. The old password is left empty, yet the asserted toast
        // is the one about the mismatched repeat.
        type(modify, R.id.text_new_pwd_again, "abc124");
        click(modify, R.id.login_btn_into);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
