/*
 * Drives the camera screens and the temporary album under Robolectric. Each test logs in on the
 * password screen and opens a camera activity. It gives the preview a surface size and presses the
 * shutter. It then inspects the files OfflinePhotoTools lists, the album grid's adapter, the
 * album's activity result or the event posted on the default EventBus. The @Before method sets up
 * a device that can open a camera, and the no-camera test undoes that. The helpers find views by
 * text or content description and lay the grid out at 480 by 800, so that view holders exist
 * before they are pressed.
 */
package com.lorlaren.common_code.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PicPathBean;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.watermark.StandardWaterCameraActivity;
import com.lorlaren.common_code.pages.watermark.WaterMarkCameraActivity3;
import com.lorlaren.common_code.utils.OfflinePhotoTools;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;
import com.raltetor.base.common.utils.JsonConverter;


import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The offline camera and its temporary album, the watermark camera, and picking from the album. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndAlbumTest extends AppTestBase {

    /** Takes what the camera's standard callback hands back. */
    public static class Catcher {
        /**
         * Holds the last event received. It is null until a photo is handed back, and each later
         * event overwrites it, so the second half of the watermark test reads the newer one.
         */
        OnSetWaterPhotoEvent photo;

        /**
         * EventBus only delivers to public methods carrying this annotation on an object
         * registered with it, as the watermark test does.
         */
        @Subscribe
        public void onPhoto(OnSetWaterPhotoEvent event) {
            photo = event;
        }
    }

    /** The device: one back camera, allowed; its pictures are frames the shadow decodes as they come. */
    @Before
    public void camera() {
        // Camera id 0 with this info is the camera the shadow reports; the no-camera test clears
        // it after this method has run.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Lets BitmapFactory decode the captured bytes even when they are not a real encoded
        // image, so the camera code still gets a bitmap to save.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        // The grant is made on the application, so runtime checks for the camera permission pass
        // without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The preview surface appears, the user taps the shutter and the photo flies to the thumbnail. */
    private static void takePicture(Activity camera) {
        // Assumes the first child of the content frame is the camera view, and that its own first
        // child is the preview SurfaceView; a layout change here breaks both casts.
        ViewGroup cameraView = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView preview = (SurfaceView) cameraView.getChildAt(0);
        ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
        // The shutter is matched by its content description, not by id; viewWith throws if no view
        // carries that description.
        press(viewWith(cameraView, "拍照", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
        // Advancing the main looper's clock by two seconds runs any work posted with delays up to
        // that long after the capture, before the caller reads files or results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Logs in on the password login; returns that screen, from which the test goes on. */
    public static Activity logIn() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to the password login before its fields are filled.
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, PWD_1);
        click(login, R.id.login_btn_into);
        // Takes the intent started by the successful login off the queue, so a test does not
        // mistake it for the next screen it opens itself.
        nextStartedIntent();
        return login;
    }

    /**
     * Returns the first view under root whose text or content description, as chosen by flags,
     * matches text. It throws IndexOutOfBoundsException when nothing matches.
     */
    private static View viewWith(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        return found.get(0);
    }

    @Test
    public void launcherShortcutOpensTheOfflineCameraWhosePhotosFillTheTemporaryAlbum() {
        Activity main = logIn();
        // This is the extra a shortcut carries. The same value sends a logged-in user to the
        // camera and a logged-out user to LoginActivity, as the next test shows.
        Intent shortcut = new Intent(main, JumpUtilActivity.class).putExtra("jump_info", "jump_offline_camera");
        Robolectric.buildActivity(JumpUtilActivity.class, shortcut).setup();
        WaterMarkCameraActivity3 camera = startNext();
        takePicture(camera);

        // One shutter press must add exactly one entry to the temporary album.
        List<PhotoQualityBean> photos = new OfflinePhotoTools(app()).getPhotoList();
        assertEquals(1, photos.size());
        String water = photos.get(0).getPath();
        // The listed path is the watermarked copy and contains temp_water_. Removing _water from
        // it gives the plain copy, which turns temp_water_ into temp_; both files must exist.
        assertTrue(water.contains("temp_water_") && new File(water).exists());
        assertTrue(new File(water.replace("_water", "")).exists());

        // The album button is matched by its label text, and the press goes to that label's parent
        // view.
        press((View) viewWith(camera.getWindow().getDecorView(), "临时相册", View.FIND_VIEWS_WITH_TEXT).getParent());
        AlbumSimpleUISelectActivity album = startNext();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // The grid puts a header row for the hour above its photos, so one photo gives two adapter
        // items.
        assertEquals("the hour's title and the photo", 2, grid.getAdapter().getItemCount());
    }

    @Test
    public void loggedOutTheShortcutOpensTheLogin() {
        Intent shortcut = new Intent(app(), JumpUtilActivity.class).putExtra("jump_info", "jump_offline_camera");
        Robolectric.buildActivity(JumpUtilActivity.class, shortcut).setup();
        // With no saved login, the shortcut starts LoginActivity instead of the camera.
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void pickingFromTheTemporaryAlbumReturnsThePhotoAndItsSource() {
        Activity main = logIn();
        WaterMarkCameraActivity3.startActivity(main);
        WaterMarkCameraActivity3 camera = startNext();
        takePicture(camera);
        AlbumSimpleUISelectActivity.startActivity(camera, 2, false);
        AlbumSimpleUISelectActivity album = startNext();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // The grid is measured and laid out by hand at 480 by 800 so that
        // findViewHolderForAdapterPosition has bound holders to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // Finishing with no photo picked must leave the screen open.
        click(album, R.id.tv_finish);
        assertFalse("nothing picked yet", album.isFinishing());
        // Position 0 is the hour's header and position 1 is the photo; pressing its select panel
        // picks it.
        press(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_select_panel));
        click(album, R.id.tv_finish);

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The result carries the picks as a JSON string under SELECTED_PHOTOS. Each entry holds
        // both a watermarked path and a source path.
        List<PicPathBean> picked = JsonConverter.parseListFromJsonString(
                shadowOf(album).getResultIntent().getStringExtra("SELECTED_PHOTOS"), PicPathBean.class);
        String water = new OfflinePhotoTools(app()).getFirstPhotoUrl();
        assertEquals(water, picked.get(0).getWater_path());
        // The source path is the watermarked path with temp_water_ replaced by temp_, matching the
        // two files the camera wrote.
        assertEquals(water.replace("temp_water_", "temp_"), picked.get(0).getSrc_path());
    }

    /** The album's grid laid out as on the screen; the rows that are photos, not their time's title. */
    private static List<Integer> photoRows(RecyclerView grid) {
        // The grid is laid out again on every call, so after a selection change or a delete the
        // holders match the adapter's current items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Header rows are PhotoQualityBean items with isHeader set, and only the other rows
            // are kept. For example, items [header, photo, photo] give [1, 2].
            if (!((PhotoQualityBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(i)).isHeader) {
                rows.add(i);
            }
        }
        return rows;
    }

    private static void pressRow(RecyclerView grid, int row, int id) {
        // Called only for its layout pass, so the row's holder is bound; the returned list is not
        // used.
        photoRows(grid);
        View item = grid.findViewHolderForAdapterPosition(row).itemView;
        // An id of 0 means the whole item view is pressed rather than one of its children.
        press(id == 0 ? item : item.findViewById(id));
    }

    /** Two photos: picking one at a time, the last one tapped is picked; after a delete a tapped photo opens itself. */
    @Test
    public void theTemporaryAlbumPicksTheLastTappedPhotoAndOpensTheOneLeftAfterADelete() {
        WaterMarkCameraActivity3.startActivity(logIn());
        WaterMarkCameraActivity3 camera = startNext();
        takePicture(camera);
        takePicture(camera);
        AlbumSimpleUISelectActivity.startActivity(camera, 2, false);
        AlbumSimpleUISelectActivity album = startNext();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        List<Integer> rows = photoRows(grid);
        // first is the photo in the first photo row. The taps below pick it, then the second
        // photo, then it again.
        PhotoQualityBean first = (PhotoQualityBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(rows.get(0));
        // When one photo is picked at a time, each tap replaces the earlier pick, so the final tap
        // on rows.get(0) leaves first as the pick.
        for (int row : new int[] {rows.get(0), rows.get(1), rows.get(0)}) {
            pressRow(grid, row, R.id.tv_select_panel);
        }
        click(album, R.id.tv_finish);
        assertTrue(album.isFinishing());
        assertEquals(first.getPath(), JsonConverter.parseListFromJsonString(shadowOf(album).getResultIntent()
                .getStringExtra("SELECTED_PHOTOS"), PicPathBean.class).get(0).getWater_path());

        // The album is opened a second time through the two-argument start. There, the header's
        // right text is clicked before a photo is marked for deletion.
        AlbumSimpleUISelectActivity.startActivity(camera, 1);
        album = startNext();
        grid = album.findViewById(R.id.recycler_view);
        rows = photoRows(grid);
        click(album, R.id.base_head_right_text);
        pressRow(grid, rows.get(1), R.id.tv_select_panel);
        // Delete asks for confirmation, and the right button of the latest dialog confirms it.
        click(album, R.id.rb_offline_album_delete);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        // Rows are read again after the delete because positions shift. With one photo left,
        // pressing its whole item opens the photo viewer.
        pressRow(grid, photoRows(grid).get(0), 0);
        Intent viewer = nextStartedIntent();
        List<PhotoQualityBean> shown = (List<PhotoQualityBean>) viewer.getSerializableExtra(PhotoPageActivity.IMAGE_INFO);
        // The viewer gets a list of photos and a current_position. The entry at that index must be
        // first, since the second photo was the one deleted.
        assertEquals(first.getPath(), shown.get(viewer.getIntExtra("current_position", -1)).getPath());
    }

    @Test
    public void watermarkCameraHandsBackThePhotoWithItsWatermarkedCopyOrAlone() {
        Catcher catcher = new Catcher();
        // The catcher is registered before the camera starts, and the finally block unregisters it
        // so a failed assertion does not leave it subscribed for later tests.
        EventBus.getDefault().register(catcher);
        try {
            Activity host = logIn();
            // With true, the camera hands back a separate watermarked copy. The second run passes
            // false and gets the same path for both.
            StandardWaterCameraActivity.startActivity(host, "301", true);
            StandardWaterCameraActivity camera = startNext();
            takePicture(camera);
            assertTrue(camera.isFinishing());
            assertNotEquals(catcher.photo.getSrcPath(), catcher.photo.getWaterMarkPath());
            // The watermarked file lies under WJCamera and is named from the id passed in, then
            // digits, then _water. For example, id 301 gives 301_<digits>_water.jpg.
            assertTrue(catcher.photo.getWaterMarkPath().matches(".*/WJCamera/301_\\d+_water\\.jpg"));
            assertTrue(new File(catcher.photo.getSrcPath()).exists() && new File(catcher.photo.getWaterMarkPath()).exists());

            StandardWaterCameraActivity.startActivity(host, "301", false);
            // The second camera is taken straight from startNext, and catcher.photo now holds its
            // event.
            takePicture(startNext());
            assertEquals(catcher.photo.getSrcPath(), catcher.photo.getWaterMarkPath());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void aDeviceWithoutCameraSaysTheCameraCannotOpen() {
        // Removes the back camera added in @Before, so the camera cannot be opened.
        ShadowCamera.clearCameraInfo();
        WaterMarkCameraActivity3.startActivity(logIn());
        takePicture(startNext());
        // The shutter is still pressed; the test then only checks the toast text shown when
        // opening fails.
        assertEquals("相机打开失败", ShadowToast.getTextOfLatestToast());
    }
}
