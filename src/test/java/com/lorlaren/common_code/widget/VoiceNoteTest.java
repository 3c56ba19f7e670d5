/*
 * Dictates into a progress report and a clue follow-up through the hold-to-talk bar, then checks
 * the text, the voice-note upload and the published report in the test backend. The setup grants
 * microphone and storage and sets the recognized text through MyRecognizer's system property; the
 * @After clears it and turns maintenance off. dictate() opens node 312's report for site 301,
 * types a start, presses and releases the bar with about 300 ms between, and waits for the note
 * count to show. The backend's maintenance flag, set just before the press, makes the upload fail
 * for the retry test.
 */
package com.lorlaren.common_code.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.lorlaren.common_code.album.CameraAndAlbumTest;
import com.lorlaren.common_code.pages.crm.client.clue.ClueFollowActivity;
import com.lorlaren.common_code.pages.site.AddBuildProgressActivity;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * A progress report dictated on the hold-to-talk bar: the words join the description, the
 * recording becomes a voice note uploaded through UpLoadPhotoService that plays from the list of
 * notes, and the report carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest extends AppTestBase {

    /**
     * The recognizer returns this text for every dictation, so each description is expected to be
     * the typed start followed by it.
     */
    private static final String SAID = "tiles laid in the kitchen";

    @Before
    public void microphone() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty(MyRecognizer.PROPERTY_TEXT, SAID);
    }

    @After
    public void quiet() {
        System.clearProperty(MyRecognizer.PROPERTY_TEXT);
        // Also turned off here, so a test that left the backend refusing cannot affect the next
        // one.
        backend().setMaintenance(false);
    }

    /**
     * Finds a seeded node by id among the backend records; the report screen is started with that
     * node's JSON.
     */
    private static JSONObject node(String id) {
        for (JSONObject node : records("node")) {
            if (id.equals(node.getString("id"))) {
                return node;
            }
        }
        throw new AssertionError("no node " + id);
    }

    /**
     * Opens the progress report of site 301's node 312, types {@code start} and dictates the rest,
     * with the backend down for maintenance from then on when {@code refused}.
     */
    private static AddBuildProgressActivity dictate(String start, boolean refused) throws InterruptedException {
        // ACTION_UP is the ordinary let-go.
        return dictate(start, refused, MotionEvent.ACTION_UP);
    }

    /** As above, the hold ending in {@code end}: the finger let go, or the gesture cancelled. */
    private static AddBuildProgressActivity dictate(String start, boolean refused, int end) throws InterruptedException {
        AddBuildProgressActivity.startActivity(CameraAndAlbumTest.logIn(), "301", node("312").toJSONString());
        AddBuildProgressActivity report = startNext();
        // the node's summary, which the screen takes as the text that speech is added to, has come
        idleUntil("the node's summary", () -> fieldOf(report, "summary") != null);
        type(report, R.id.et_edit_des, start);
        report.findViewById(R.id.et_edit_des).requestFocus();
        View talk = report.findViewById(R.id.wjviv_voice_bottom_panel);
        // Waits for pressable so the touch events are not sent before the bar can take them.
        idleUntil("the hold-to-talk bar", () -> pressable(talk));
        // Maintenance is switched on only after the screen has loaded, so opening the report still
        // works and only what follows is refused.
        backend().setMaintenance(refused);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling after the press lets the recording start, and the sleep gives it a length that
        // the report's audio_time of at least 300 relies on.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), end, 1, 1, 0));
        // The note count appearing marks that the recording has ended.
        idleUntil("the voice note", () -> shows(report, "1条语音"));
        return report;
    }

    /**
     * Any view whose text matches counts here, whether shown or not.
     */
    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static JSONObject report(String content) {
        return record("event", "content", content);
    }

    private static void publish(Activity report) {
        press(report.findViewById(R.id.wj_publish_progress).findViewById(R.id.tv_blue_btn_right));
    }

    @Test
    public void aDictatedReportCarriesItsWordsAndItsUploadedVoiceNote() throws InterruptedException {
        AddBuildProgressActivity report = dictate("Wiring done, ", false);
        // The typed start is kept and the recognized text is appended right after it.
        assertEquals("Wiring done, " + SAID, ((TextView) report.findViewById(R.id.et_edit_des)).getText().toString());
        // getVoiceJson stays "-1" until the upload answer arrives; the wait needs both an upload
        // record in the backend and that value to change.
        idleUntil("the upload", () -> !records("upload").isEmpty() && !"-1".equals(
                ((PlayVoiceButton) report.findViewById(R.id.play_voice_button)).getVoiceJson()));

        // the user listens to it in the list of notes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        press(report.findViewById(R.id.play_voice_button));
        Dialog notes = ShadowDialog.getLatestDialog();
        ImageView icon = notes.findViewById(R.id.iv_voice_play_icon);
        press(notes.findViewById(R.id.ll_voice_play_panel));
        // Right after the press the icon shows the pause image.
        assertEquals(R.mipmap.ic_pause_voice, shadowOf(icon.getDrawable()).getCreatedFromResId());
        idleUntil("the note to end", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_play_gray);
        press(notes.findViewById(R.id.iv_close));
        publish(report);
        idleUntil("the report", () -> report("Wiring done, " + SAID) != null);
        // audio_attach is a JSON array held as text; its first entry is the voice note.
        JSONObject note = JSONArray.parseArray(report("Wiring done, " + SAID).getString("audio_attach")).getJSONObject(0);
        assertTrue(note.getString("file_path").matches(".*/site-files/files/\\w+\\.mp3"));
        assertEquals(2, note.getIntValue("file_type"));
        // At least the roughly 300 ms held between press and release.
        assertTrue(note.getIntValue("audio_time") >= 300);
        // The latest upload record is matched to the note by its path.
        JSONObject stored = records("upload").get(records("upload").size() - 1);
        assertEquals(note.getString("path"), stored.getString("path"));
        assertTrue(stored.getLongValue("file_size") > 44);
    }

    @Test
    public void aVoiceNoteThatFailedToUploadHoldsTheReportUntilItIsRetried() throws InterruptedException {
        AddBuildProgressActivity report = dictate("Tiles: ", true);
        // The maintenance message shown as a toast marks that the upload was refused.
        idleUntil("the refusal", () -> "The service is down for maintenance".equals(ShadowToast.getTextOfLatestToast()));
        // Back online before anything else is tried, so only the retry can upload the note.
        backend().setMaintenance(false);
        publish(report);
        // Publishing while the note is not uploaded is refused with this toast.
        assertEquals("请等待语音上传完成", ShadowToast.getTextOfLatestToast());

        press(report.findViewById(R.id.play_voice_button));
        // After the failure the notes dialog shows a retry control.
        View retry = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reupload);
        assertEquals(View.VISIBLE, retry.getVisibility());
        press(retry);
        idleUntil("the upload", () -> !"-1".equals(((PlayVoiceButton) report.findViewById(R.id.play_voice_button)).getVoiceJson()));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        publish(report);
        idleUntil("the report", () -> report("Tiles: " + SAID) != null);
    }

    @Test
    public void aHoldThatIsCancelledEndsAsALetGoDoes() throws InterruptedException {
        // Ends the hold with ACTION_CANCEL, the event a view gets when the gesture is taken from
        // it.
        AddBuildProgressActivity report = dictate("Plastering: ", false, MotionEvent.ACTION_CANCEL);
        View talk = report.findViewById(R.id.wjviv_voice_bottom_panel);
        // The bar's label returns to its idle text and the words are still added, as after a
        // let-go.
        assertEquals("按住语音录入转文字", ((TextView) talk.findViewById(R.id.tv_voice_input)).getText().toString());
        assertEquals("Plastering: " + SAID, ((TextView) report.findViewById(R.id.et_edit_des)).getText().toString());
    }

    @Test
    public void aMicrophoneAllowedOnlyAfterTheBarWasLetGoRecordsNothing() {
        // Both are denied, so the press starts a permission request instead of recording.
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClueFollowActivity.startActivity(CameraAndAlbumTest.logIn(), "501", "Sun Hao", "Maple Court", "501");
        ClueFollowActivity follow = startNext();
        // The follow-up screen's field and voice control are read by name through fieldOf.
        EditText content = (EditText) fieldOf(follow, "etContent");
        content.setText("Called him, ");
        content.requestFocus();
        Object control = fieldOf(follow, "voiceInputControl");
        idleUntil("the hold-to-talk bar", () -> fieldOf(control, "voiceInputView") != null
                && pressable((View) fieldOf(control, "voiceInputView")));
        View talk = (View) fieldOf(control, "voiceInputView");
        // Press and release are sent back to back with no idle between, so the finger is off
        // before the permission dialog is answered.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // the user allows the microphone in the dialog once the finger is off the bar
        idleUntil("the microphone allowed", () -> app().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
        // A final idle runs anything the grant set off; the text must still be only the typed
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Called him, ", content.getText().toString());
    }
}
