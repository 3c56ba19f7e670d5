/*
 * Drives the attachment upload flow of a site's archives through a bound UpLoadFileService and
 * checks what the test backend records. The setup creates the service and registers its binder, so
 * a bindService for that component is handed this instance, and grants storage write.
 * attachments() opens site 301's archives, switches to the file-list tab and waits until the
 * sample file and the upload button show. pick() then presses the button, taps a row of the dialog
 * it raises and returns the intent that was started. Tests feed a result back to that intent, or
 * call the service directly, and poll record() until the backend holds the stored attachment.
 */
package com.lorlaren.common_code.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lorlaren.common_code.album.FileSelectActivity;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.pages.site.decoratefile.DecorationFileActivity;
import com.lorlaren.common_code.pages.site.decoratefile.FileListFragment;
import com.quavarix.dyrsyxj.AppTestBase;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.quavarix.dyrsyxj.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Files and videos added to a site's archives go up in the background through
 * UpLoadFileService (token, storage, then the server is told), the upload button shown only with
 * the page's edit permission.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest extends AppTestBase {

    /**
     * Runs before each test: the service goes through its create lifecycle, and onBind(null) gives
     * the binder that the shadow application returns for any bindService to UpLoadFileService's
     * component name.
     */
    @Before
    public void uploadService() {
        UpLoadFileService uploads = Robolectric.setupService(UpLoadFileService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), UpLoadFileService.class), uploads.onBind(null));
        // Storage write is granted by default; theChosenPickerOpensOnceTheStorageIsAllowed denies
        // it again to take the asking path.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when at least one view under root whose text contains text (Android's match ignores
     * case) is shown; a match that is hidden, or sits inside a hidden parent, does not count, so a
     * row off screen cannot end a wait early.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row (a RecyclerView's child) under {@code root} that shows {@code text}. */
    private static void tapRow(View root, String text) {
        press(listRow(root, text));
    }

    /** Opens site 301's archives on the attachments tab; returns that tab once it may upload. */
    private static Fragment attachments() {
        // The login returns the activity that starts the archives screen; "301" is the site id
        // that the tests later expect as project_id.
        DecorationFileActivity.startActivity(CameraAndAlbumTest.logIn(), "301", "", "Maple Court 3-502");
        FragmentActivity archives = startNext();
        // Tapping the tab's row switches the page; the fragment found afterwards is the tab used
        // for picking.
        tapRow(archives.getWindow().getDecorView(), "附件");
        Fragment tab = null;
        // Keeps the last FileListFragment the manager holds; if there is none, tab stays null and
        // getView below throws.
        for (Fragment fragment : archives.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof FileListFragment ? fragment : tab;
        }
        View files = tab.getView();
        // Waits for both the seeded file and the upload button, because the button shows only with
        // edit permission and pressing it earlier would hit a hidden view.
        idleUntil("the files and the upload button", () -> shows(files, "Living room.jpg")
                && files.findViewById(R.id.submit_btn).isShown());
        return tab;
    }

    /** Presses the upload button, picks {@code kind} and returns what the tab starts for it. */
    private static Intent pick(Fragment tab, String kind) {
        // The upload button is a composite view; its right-hand text child is the part that takes
        // the press.
        press(tab.getView().findViewById(R.id.submit_btn).findViewById(R.id.tv_blue_btn_right));
        // The choice dialog is the latest dialog shown; the row whose text is kind is tapped
        // there.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), kind);
        return nextStartedIntent();
    }

    /**
     * Writes 2048 zero bytes into the app's cache dir, so the upload reads a real, non-empty file;
     * an existing file of the same name is overwritten.
     */
    private static File localFile(String name) throws IOException {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }

    @Test
    public void aFileIsStoredAndAddedToTheSitesAttachments() throws IOException, ReflectiveOperationException {
        Fragment tab = attachments();
        Intent picker = pick(tab, "文件");
        String path = localFile("Contract.pdf").getPath();
        // Hands the picker's result back to the tab as the file picker would, with the chosen path
        // in the intent_file_path extra.
        shadowOf(tab.getActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_file_path", path));
        // the list reloads when the upload ends and again when the file is stored, and the first answer can land
        // last: the user pulls the list once the file is stored
        idleUntil("the file stored", () -> record("project/attachment", "file_name", "Contract") != null);
        pull(tab.getView().findViewById(R.id.swipy_container), SwipyRefreshLayoutDirection.TOP);
        idleUntil("the new attachment", () -> shows(tab.getView(), "Contract"));
        JSONObject attachment = record("project/attachment", "file_name", "Contract");
        assertEquals("301", attachment.getString("project_id"));
        assertEquals("application/pdf", attachment.getString("mime_type"));
        // The stored name is a run of word characters under site-files/files, so the file gets a
        // new name in storage but keeps the .pdf extension.
        assertTrue(attachment.getString("file_path").matches(".*/site-files/files/\\w+\\.pdf"));
    }

    /** A user who has not yet allowed the storage allows it when asked, and the picker of the kind she chose opens. */
    @Test
    public void theChosenPickerOpensOnceTheStorageIsAllowed() {
        // Denied here after the setup granted it, so pressing the upload button must go through
        // the permission request before the picker opens.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent picker = pick(attachments(), "文件");
        assertEquals(new ComponentName(app(), FileSelectActivity.class), picker.getComponent());
    }

    @Test
    public void anUploadDeletedBeforeItIsStoredIsNeverSaved() throws IOException, InterruptedException {
        // Only logs in: this test drives a fresh service instance directly, without the archives
        // screen.
        CameraAndAlbumTest.logIn();
        UpLoadFileService service = Robolectric.setupService(UpLoadFileService.class);
        String dropped = localFile("Dropped.pdf").getPath();
        service.startUploadFile(dropped, "301", "");
        AttachmentFileBean row = new AttachmentFileBean();
        row.setLocalPath(dropped);
        // The bean carries nothing but the local path, so the test relies on the service finding
        // the queued upload by that path.
        service.deleteUpload(row);
        // A second upload gives the wait something to end on.
        service.startUploadFile(localFile("Kept.pdf").getPath(), "301", "");
        idleUntil("the other upload", () -> record("project/attachment", "file_name", "Kept") != null);
        // A short sleep and a final idle let any late callback for the dropped file land before
        // its absence is asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(record("project/attachment", "file_name", "Dropped"));
    }

    @Test
    public void aVideoIsCompressedThenUploadedAndReported() throws IOException {
        Fragment tab = attachments();
        Intent picker = pick(tab, "视频");
        // The video kind starts a GET_CONTENT chooser, not an activity of the app.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(tab.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(localFile("Walkthrough.mp4"))));
        // Waits on resource_type rather than the name, because the stored name is only checked by
        // its prefix below.
        idleUntil("the video to be reported", () -> record("project/attachment", "resource_type", "video") != null);
        JSONObject video = record("project/attachment", "resource_type", "video");
        assertEquals("301", video.getString("project_id"));
        assertEquals("video/mp4", video.getString("mime_type"));
        assertTrue(video.getString("file_name").startsWith("Walkthrough"));
        // Unlike the file test, the path must start with /files/ with nothing before it.
        assertTrue(video.getString("file_path").matches("/files/\\w+\\.mp4"));
    }
}
