/*
 * Gets a token from the backend for the first seed user and saves it as the session. It then opens
 * the person card for id 103 from a bare activity and waits for the name to load; name and phone
 * must be those the backend holds for that id.
 */
package com.lorlaren.common_code.pages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The person card that the avatars of the lists open: the person the backend has under the id. */
@RunWith(RobolectricTestRunner.class)
public class PersonnelCardTest extends AppTestBase {

    @Test
    public void theCardShowsThePersonOfTheId() {
        LoginResult session = new LoginResult();
        // The token is saved directly rather than through the login screen, because the card's
        // request needs a session.
        session.setToken(backend().login(PHONE_1, PWD_1));
        LoginUtil.saveLoginResult(app(), session);

        // A plain, unstarted Activity serves only as the context the card is started from.
        PersonnelCardActivity.startActivity(Robolectric.buildActivity(Activity.class).get(), 103, 0);
        PersonnelCardActivity screen = startNext();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name arrives asynchronously, so the test idles until the field has text.
        idleUntil("the card", () -> name.getText().length() > 0);
        assertEquals("Zhao Lei", name.getText().toString());
        assertEquals(PHONE_2, ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
    }
}
