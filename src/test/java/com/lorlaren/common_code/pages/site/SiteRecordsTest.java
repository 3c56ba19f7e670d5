package com.lorlaren.common_code.pages.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.ViewTarget;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20 owner reviews of a site, J23 record sheets. */
@RunWith(RobolectricTestRunner.class)
public class SiteRecordsTest extends AppTestBase {

    /** Each test's application sets Glide's view tag again, which Glide refuses once it has loaded. */
    @After
    public void forgetGlideTag() throws ReflectiveOperationException {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theReviewsOfTheSiteAndOfItsStaffAreListed() {
        CustomerRemarkActivity.startActivity(CameraAndAlbumTest.logIn(), "301", 1);
        CustomerRemarkActivity remarks = startNext();
        idleUntil("the staff review", () -> shows(remarks, "Very tidy work"));
        assertTrue(shows(remarks, "Zhao Lei"));
        idleUntil("the node review", () -> shows(remarks, "Clean and on time"));
    }

    @Test
    public void aRecordSheetNeedsItsRequiredFieldAndIsSaved() {
        RecordInfoActivity.startActivity(CameraAndAlbumTest.logIn(), "541", "301", RecordInfoActivity.FROM_NODE, true);
        RecordInfoActivity sheet = startNext();
        LinearLayout form = sheet.findViewById(R.id.ll_form_container);
        idleUntil("the sheet's elements", () -> form.getChildCount() == 2);
        assertEquals("Hidden works acceptance", ((android.widget.TextView) sheet.findViewById(R.id.base_head_title)).getText().toString());

        click(sheet, R.id.base_head_right_text);
        assertEquals("请填写Inspection remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0).findViewById(R.id.et_value)).setText("Pipes sealed");
        click(sheet, R.id.base_head_right_text);
        idleUntil("the sheet to close", sheet::isFinishing);
        assertTrue(records("form").get(0).getString("data").contains("Pipes sealed"));
    }
}
