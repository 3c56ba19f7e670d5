/*
 * Tests of PhotoPageActivity against the local backend. The viewer is started with a list of photo
 * ids and the current index, and deletion goes through the delete icon and its confirm dialog.
 * Results are checked in the viewer's index text, its pager's children and the backend's
 * attachment records. An id the server does not hold is refused, a deletion shrinks the list, and
 * deleting the only photo closes the viewer.
 */
package com.lorlaren.common_code.widget.big_pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo viewer pages through a site's photos and deletes one on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest extends AppTestBase {

    private static PhotoQualityBean photo(int id) {
        PhotoQualityBean photo = new PhotoQualityBean();
        photo.setId(id);
        return photo;
    }

    /**
     * Scans the backend's "project/attachment" records, as the app left them, for the id.
     */
    private static boolean attachmentExists(int id) {
        for (JSONObject record : records("project/attachment")) {
            if (record.getIntValue("id") == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delete icon opens a confirm dialog; pressing its right button confirms.
     */
    private static void delete(Activity viewer) {
        click(viewer, R.id.iv_delete);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
    }

    @Test
    public void deletingAPhotoRemovesItOnTheServerAndAnUnknownOneIsRefused() {
        List<PhotoQualityBean> photos = new ArrayList<>();
        photos.add(photo(802));
        photos.add(photo(899));
        // Starting at index 1 opens on the second photo, 899, so the index reads "2/2".
        PhotoPageActivity.startActivity(CameraAndAlbumTest.logIn(), photos, 1, true, "301", "");
        PhotoPageActivity viewer = startNext();
        TextView index = viewer.findViewById(R.id.tv_index);
        assertEquals("2/2", index.getText().toString());

        delete(viewer);
        // The backend holds no 899, so the refusal's toast shows and the index stays "2/2".
        idleUntil("the refusal", () -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2/2", index.getText().toString());

        // Switching to page 0 selects 802, which the backend holds, and the delete icon must still
        // show there.
        viewer.<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).setCurrentItem(0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_delete).getVisibility());
        delete(viewer);
        idleUntil("the deletion", () -> "1/1".equals(index.getText().toString()));
        // the pager keeps no page of the old list beside the one left
        assertEquals(1, viewer.<android.view.ViewGroup>findViewById(R.id.view_pager).getChildCount());
        // 802 is gone while 801, which was never in the viewer's list, remains.
        assertTrue(!attachmentExists(802) && attachmentExists(801));

        List<PhotoQualityBean> only = new ArrayList<>();
        only.add(photo(801));
        PhotoPageActivity.startActivity(viewer, only, 0, true, "301", "");
        PhotoPageActivity last = startNext();
        delete(last);
        // Deleting the viewer's only photo both removes it on the server and finishes the
        // activity.
        idleUntil("the viewer to close", () -> last.isFinishing() && !attachmentExists(801));
    }
}
