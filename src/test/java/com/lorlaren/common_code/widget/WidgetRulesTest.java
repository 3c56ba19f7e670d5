/*
 * Robolectric tests of the form widgets' own rules, each driven from a bare FragmentActivity as a
 * user would drive it. The tests cover the quantity dialog's decimal and limit filter, the number
 * stepper in a themed context, the required-field check, the bottom additions list shown twice,
 * the date wheels' range, the likers' name links, a sample photo taken again, and the album's free
 * places. The local helpers show a dialog, type key by key and drag a wheel. They work with
 * AppTestBase's press, idleUntil and nextStartedIntent, which run the paused main looper so each
 * step's posted work finishes before the next assertion.
 */
package com.lorlaren.common_code.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.FormClueSubmitBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.LikeListBean;
import com.lorlaren.common_code.pages.scm.WJModifyNumDialogFragment;
import com.lorlaren.common_code.widget.datepickmonth.LoopView;
import com.lorlaren.common_code.widget.form_clue.FormClueEditMultiLineText;
import com.lorlaren.common_code.widget.gridimage.AddImageButtonWithSampleView;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;
import com.lorlaren.common_code.widget.span.MyClickSpan;
import com.quavarix.dyrsyxj.AppTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the form widgets check themselves: decimals and limit of a number, a required field, the date range. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest extends AppTestBase {

    /**
     * A fresh activity per test hosts the dialogs and the content views, so no widget state
     * carries over between tests.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so its fragment manager can commit the dialogs'
        // transactions at once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * The show transaction is committed asynchronously. Idling the main looper lets the dialog be
     * created, since getDialog() is only filled after that. The decor view is returned so
     * findViewById searches the dialog's own window rather than the activity's.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Inserting one character at the cursor per step sends each key through the EditText's input
     * filters and watchers separately, as typing does, instead of handing them the whole string at
     * once as setText would.
     */
    private static void type(EditText editText, String keys) {
        for (char c : keys.toCharArray()) {
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void quantityKeepsTwoDecimalsAndRefusesMoreThanTheLimit() {
        WJModifyNumDialogFragment dialog = new WJModifyNumDialogFragment();
        dialog.setProductNumData("1");
        EditText number = show(dialog).findViewById(R.id.et_product_number);

        // Emptying the field first means the typed keys alone make up its text.
        number.setText("");
        // Traced: "12.34" is accepted. The '5' would be a third decimal and is refused. The second
        // '.' is refused. The final '6' would again be a third decimal, so the text stays "12.34".
        type(number, "12.345.6");
        assertEquals("12.34", number.getText().toString());

        number.setText("");
        // Five digits give 10000. The sixth '0' would make 100000, above 99999.99, so it is
        // refused and a toast names the limit.
        type(number, "100000");
        assertEquals("10000", number.getText().toString());
        assertEquals("最大可输入99999.99", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberStepperWorksInAThemedContext() {
        // A ContextThemeWrapper with theme 0 wraps the activity, so the view is built from a
        // context that is not itself an Activity.
        WJSetNumberView stepper = new WJSetNumberView(new ContextThemeWrapper(activity, 0));
        activity.setContentView(stepper);
        // Limits 99 and 1, then a start at 1. One tap on add gives 2, which is inside the range.
        stepper.setMaxMinInput("99", "1");
        stepper.setNumber("1");
        press(stepper.findViewById(R.id.iv_add));
        assertEquals("2", stepper.getNumber());
    }

    @Test
    public void emptyRequiredFieldIsRefusedWithItsName() {
        FormClueEditMultiLineText field = new FormClueEditMultiLineText(activity);
        field.setTitleText("需求描述");
        field.setFieldId(12);
        field.setMustInput(true);

        // Text of spaces alone counts as not filled in. The refusal's toast is built from the
        // field's title.
        field.getEditText().setText("   ");
        assertTrue(field.isMustNotWrite());
        assertEquals("请输入需求描述", ShadowToast.getTextOfLatestToast());

        field.getEditText().setText("三室两厅");
        assertFalse(field.isMustNotWrite());
        // Once the field is filled, the submit bean carries the field id set above (12) and the
        // typed text.
        FormClueSubmitBean value = field.getSubmitValue();
        assertEquals(12, value.getField_id());
        assertEquals("三室两厅", value.getValue());
    }

    /** PredictPriceFragment keeps one additions list: a double tap opens it once, and it opens again once closed. */
    @Test
    public void additionListOpensOnceOnADoubleTapAndAgainAfterClosing() {
        // Both show calls are queued before the looper runs, as two quick taps would queue them,
        // and the dialog must end up added. After a dismiss has been processed, a third show must
        // add it again.
        WJBottomAdditionListDialogFragment list = new WJBottomAdditionListDialogFragment();
        list.setData("1");
        list.show(activity.getSupportFragmentManager(), "addition");
        list.show(activity.getSupportFragmentManager(), "addition");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isAdded());

        list.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        list.show(activity.getSupportFragmentManager(), "addition");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isAdded());
    }

    /** Drags a wheel by whole rows (positive: towards later entries) and lets it settle. */
    private static void drag(LoopView wheel, int rows) {
        // One row is taken as 40 dp, converted to pixels by the screen density. At density 1, rows
        // = -1 moves the finger from the middle to 40 px lower, which pulls the wheel towards
        // earlier entries.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
        // 500 ms of looper time lets the wheel's scrolling and settling finish on the paused main
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void remindDateCannotGoBeforeToday() {
        // A one-element array holds the callback's result, since the lambda cannot assign a local
        // variable.
        final String[] picked = new String[1];
        WJDateDialogBottom dialog = new WJDateDialogBottom();
        dialog.setWJOnDateCheck(item -> picked[0] = item);
        View root = show(dialog);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The zero-padded yyyy-MM-dd form matches the
        // callback's text.
        String todayText = String.format("%d-%02d-%02d", today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        // Each wheel is dragged one row earlier, yet the confirmed date must still be today.
        drag(root.findViewById(R.id.picker_year), -1);
        drag(root.findViewById(R.id.picker_month), -1);
        drag(root.findViewById(R.id.picker_day), -1);
        press(root.findViewById(R.id.tv_blue_btn_right));
        assertEquals(todayText, picked[0]);

        // One row later on the year wheel gives next year with the same month. Only the first 7
        // characters, yyyy-MM, are checked.
        drag(root.findViewById(R.id.picker_year), 1);
        press(root.findViewById(R.id.tv_blue_btn_right));
        assertEquals(String.format("%d-%02d", today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH) + 1),
                picked[0].substring(0, 7));

        // the 31st of January, then February: its last day; back in this year: not before today
        drag(root.findViewById(R.id.picker_month), -12);
        // Twelve rows back reaches January and 31 rows forward reaches the 31st. One month on then
        // gives February, whose day must fall to 28 or 29.
        drag(root.findViewById(R.id.picker_day), 31);
        drag(root.findViewById(R.id.picker_month), 1);
        press(root.findViewById(R.id.tv_blue_btn_right));
        assertTrue(picked[0], picked[0].matches((today.get(Calendar.YEAR) + 1) + "-02-2[89]"));
        drag(root.findViewById(R.id.picker_year), -1);
        press(root.findViewById(R.id.tv_blue_btn_right));
        // The zero-padded form sorts by text in the same order as by date, so compareTo checks
        // "not before today".
        assertTrue(picked[0], picked[0].compareTo(todayText) >= 0);
    }

    /** Each liker's name is his own link, one with the names' comma in it or another's name too. */
    @Test
    public void eachLikersNameLinksToHim() {
        // The ids come from the list's size before each add: 101, 102, 103. The two "Zhao Lei"
        // entries differ only in their id.
        LikeListBean likes = new LikeListBean();
        for (String name : new String[]{"Li，Ming", "Zhao Lei", "Zhao Lei"}) {
            LikeBean like = new LikeBean();
            like.setNickname(name);
            like.setCmp_user_id(101 + likes.getList().size());
            likes.getList().add(like);
        }
        likes.setTotal(3);
        WJCommentLikeView view = new WJCommentLikeView(activity);
        view.setReplyAndLikeData(likes, null);
        Spanned names = (Spanned) ((TextView) view.findViewById(R.id.tv_like_names)).getText();
        // lastIndexOf finds the third liker's name. Only spans over its first character are read,
        // and exactly one link with id 103 must cover it, not the other Zhao Lei's.
        int last = names.toString().lastIndexOf("Zhao Lei");
        MyClickSpan[] links = names.getSpans(last, last + 1, MyClickSpan.class);
        assertEquals(1, links.length);
        assertEquals(103, fieldOf(links[0], "userId"));
    }

    /** A sample's photo, taken again after its first one was uploaded, opens in the viewer as the new photo. */
    @Test
    public void aSamplesPhotoTakenAgainOpensInTheViewer() {
        // The images' paths point at the local backend's upload folder.
        String url = backend().baseUrl() + "upload/";
        ImgBean demo = new ImgBean();
        demo.setId(7);
        demo.setDes("客厅全景");
        demo.setFile_path(url + "demo.jpg");
        ImgBean origin = new ImgBean();
        origin.setFile_path(url + "living.jpg");
        ImgBean water = new ImgBean();
        water.setFile_path(url + "living_w.jpg");
        AttachListBean slot = new AttachListBean();
        slot.setDemo_img(demo);
        slot.setOrigin_img(origin);
        slot.setWater_img(water);
        AddImageButtonWithSampleView samples = new AddImageButtonWithSampleView(activity);
        activity.setContentView(samples);
        samples.setSourceData(new ArrayList<>(Arrays.asList(slot)));
        ViewGroup cells = samples.findViewById(R.id.grid_view);
        // The grid fills its cells on the looper, so the test waits until the single sample's cell
        // exists.
        idleUntil("the sample's cell", () -> cells.getChildCount() == 1);

        press(cells.getChildAt(0).findViewById(R.id.imageView));
        // Before any new photo, the viewer gets the watermarked image's path as photo_big.
        assertEquals(url + "living_w.jpg", nextStartedIntent().getStringExtra("photo_big"));
        samples.openCamera();
        // Taking the camera's intent off the queue lets the next nextStartedIntent return the
        // viewer's intent.
        nextStartedIntent();
        String taken = activity.getExternalFilesDir(null) + "/WJCamera/again.jpg";
        // The same local path is passed as both of setPhoto's arguments, and the viewer must then
        // open that path.
        samples.setPhoto(taken, taken);
        press(cells.getChildAt(0).findViewById(R.id.imageView));
        assertEquals(taken, nextStartedIntent().getStringExtra("photo_big"));
    }

    /** The album offers only the places the photo grid has left: two photos of the server in a grid of three leave one. */
    @Test
    public void theAlbumOffersOnlyThePlacesLeftInThePhotoGrid() {
        String url = backend().baseUrl() + "upload/";
        AddImageGridLastButton grid = new AddImageGridLastButton(activity);
        activity.setContentView(grid);
        // With two server photos and a maximum of three, the grid shows three cells: the photos at
        // 0 and 1, and the add cell at 2. That leaves 3 - 2 = 1 for MAX_COUNT.
        grid.setGroupType("2");
        grid.setNetImageUrl(Arrays.asList(url + "a.jpg", url + "b.jpg"));
        grid.setMaximage(3);

        idleUntil("the add cell", () -> grid.grid_view.getChildCount() == 3);
        press(grid.grid_view.getChildAt(2).findViewById(R.id.imageView));
        assertEquals(1, nextStartedIntent().getIntExtra("MAX_COUNT", 0));
    }
}
