package com.quavarix.dyrsyxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.net.ApiClient;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.lorlaren.im.lib.chat.Const;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import backend.BackendServer;
import im.ImServer;

/**
 * Base of the tests that run the app from its start (subclasses use
 * {@code @RunWith(RobolectricTestRunner.class)}): the backend and IM stand-ins run on free local
 * ports, the app is pointed at them before it first uses the network, and {@link #signIn} logs in
 * through the app's own launcher and login screen. The main looper is PAUSED: {@link #idleUntil} runs it (and
 * lets its clock follow real time) while the network answers on other threads. Permissions go as on a
 * device: the normal ones that the manifest declares are held from the install, and {@link #idleUntil}
 * answers each permission dialog that an activity opens, the user allowing what the manifest declares
 * and the system refusing the rest.
 */
@Config(shadows = {AppTestBase.DeviceActivity.class, AppTestBase.DevicePackageManager.class})
public abstract class AppTestBase {

    /** Seed users of the backend stand-in. */
    protected static final String PHONE_1 = "13800000001";
    protected static final String PWD_1 = "123456";
    protected static final String PHONE_2 = "13800000002";
    protected static final String PWD_2 = "abc123";

    private static final long TIMEOUT_MS = 20000;
    private static BackendServer backend;
    private static ImServer im;

    /** Normal permissions: the device grants them at install when the manifest declares them. */
    private static final List<String> NORMAL = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
    /** The permission dialogs open now, one at most per activity, waiting for their answer. */
    private static final Map<Activity, ShadowActivity.PermissionsRequest> ASKED = new LinkedHashMap<>();

    /**
     * Activity's shadow, which notes the permission request that opens the system's dialog; a request
     * made while the activity's dialog is open gets the framework's empty answer at once.
     */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {

        @Implementation
        @Override
        protected void requestPermissions(String[] permissions, int requestCode) {
            boolean open = dialogOpen();
            super.requestPermissions(permissions, requestCode);
            noteDialog(open, permissions, requestCode);
        }

        @Implementation(minSdk = 35)
        @Override
        protected void requestPermissions(String[] permissions, int requestCode, int deviceId) {
            boolean open = dialogOpen();
            super.requestPermissions(permissions, requestCode, deviceId);
            noteDialog(open, permissions, requestCode);
        }

        private void noteDialog(boolean wasOpen, String[] permissions, int requestCode) {
            if (!wasOpen && dialogOpen()) {
                ASKED.put(realActivity, new PermissionsRequest(permissions, requestCode));
            }
        }

        private boolean dialogOpen() {
            try {
                Field open = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
                open.setAccessible(true);
                return open.getBoolean(realActivity);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The package manager tells of the app's own permissions what the app holds, as a device's does. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {

        @Implementation
        @Override
        protected int checkPermission(String permission, String packageName) {
            if (app().getPackageName().equals(packageName)) {
                return app().checkPermission(permission, Process.myPid(), Process.myUid());
            }
            return super.checkPermission(permission, packageName);
        }
    }

    /** Runs before the application is created, so its first requests go to the stand-ins. */
    @BeforeClass
    public static void startStandIns() throws IOException, InterruptedException {
        if (backend == null) {
            backend = new BackendServer();
            im = new ImServer().start(0);
            backend.setImHost("127.0.0.1:" + im.port());
        }
        System.setProperty("zf.base.url", backend.baseUrl());
        System.setProperty("zf.im.host", "127.0.0.1");
        System.setProperty("zf.im.port", String.valueOf(im.port()));
        // an earlier test may have loaded the settings already
        RunTimeConstant.BASE_URL = backend.baseUrl();
        Const.HOST = "127.0.0.1";
        Const.TCP_PORT = im.port();
    }

    /** The app is installed: the device grants the normal permissions that its manifest declares. */
    @Before
    public void install() {
        ASKED.clear();
        for (String permission : declaredPermissions()) {
            if (NORMAL.contains(permission)) {
                shadowOf(app()).grantPermissions(permission);
            }
        }
    }

    /** The backend's records go back to the seed: what one test changed is not the next one's business. */
    @After
    public void backToTheSeed() throws IOException, InterruptedException {
        // the calls still running answer on the main looper now, not in the next test's start
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        for (long end = System.currentTimeMillis() + 3000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ASKED.clear();
        backend.reseed();
    }

    private static List<String> declaredPermissions() {
        try {
            String[] declared = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared == null ? Arrays.<String>asList() : Arrays.asList(declared);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the open permission dialogs as the device does: the user allows each permission that
     * the manifest declares; one that it does not declare is refused. The answer reaches the activity
     * (and through it the fragment that asked) the way the system delivers it.
     */
    private static void answerPermissionDialogs() {
        while (!ASKED.isEmpty()) {
            Activity activity = ASKED.keySet().iterator().next();
            ShadowActivity.PermissionsRequest dialog = ASKED.remove(activity);
            String[] asked = dialog.requestedPermissions;
            if (activity.isDestroyed()) {
                continue;
            }
            List<String> declared = declaredPermissions();
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                if (declared.contains(asked[i])) {
                    shadowOf(app()).grantPermissions(asked[i]);
                } else {
                    results[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            try {
                Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult",
                        String.class, int.class, int.class, Intent.class, String.class);
                dispatch.setAccessible(true);
                dispatch.invoke(activity, "@android:requestPermissions:", dialog.requestCode,
                        Activity.RESULT_OK, answer, "the permission dialog's answer");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static BackendServer backend() {
        return backend;
    }

    protected static ImServer im() {
        return im;
    }

    /** The backend's records of a kind ("user", "project", "task"...), as the app left them. */
    protected static List<JSONObject> records(String kind) {
        return backend.records(kind);
    }

    /** The value of the screen's (or fragment's) field {@code name}. */
    protected static Object fieldOf(Object screen, String name) {
        try {
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's record of {@code kind} whose {@code field} is {@code value}, or null. */
    protected static JSONObject record(String kind, String field, Object value) {
        for (JSONObject record : records(kind)) {
            if (String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, and answers the permission dialogs, until {@code condition} holds; fails after the timeout. */
    protected static void idleUntil(BooleanSupplier condition) {
        idleUntil("the condition", condition);
    }

    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissionDialogs();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out after " + TIMEOUT_MS + " ms waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            answerPermissionDialogs();
        }
    }

    /**
     * Waits for the next activity the app starts and returns its intent (taken off the queue); the
     * system's permission dialogs are passed over.
     */
    protected static Intent nextStartedIntent() {
        while (true) {
            idleUntil("an activity to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return intent;
            }
        }
    }

    /** Creates, starts and resumes the activity that {@code intent} names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        assertNotNull("no activity named in " + intent, intent.getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts and launches it. */
    protected static <T extends Activity> T startNext() {
        return launch(nextStartedIntent());
    }

    /** Launches the manifest's launcher activity, as the home screen does; its permission dialog is answered. */
    protected static <T extends Activity> T launchApp() {
        T start = launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        answerPermissionDialogs();
        return start;
    }

    /** Taps the button {@code identifier} of a button list once it is laid out; its flight to the bar takes 800 ms. */
    protected static void pick(RecyclerView list, String identifier) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int[] at = {-1};
        idleUntil(identifier, () -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (identifier.equals(((PageButtonBean.ButtonListBean) adapter.getItem(i)).getIdentifier())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0 && list.findViewHolderForAdapterPosition(at[0]) != null;
        });
        press(list.findViewHolderForAdapterPosition(at[0]).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view under {@code root} that shows {@code text}, or null. */
    protected static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether the screen shows {@code text}; if not, its lists scroll on a little (to be asked again). */
    protected static boolean scrolledTo(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null || scrollLists(screen.getWindow().getDecorView());
    }

    /** Scrolls each list under {@code view} a little further, back to its top once at its end; false. */
    private static boolean scrollLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                list.scrollToPosition(0);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
        return false;
    }

    /** The list row (a RecyclerView's child) under {@code root} that shows {@code text}, or null. */
    protected static View listRow(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View row : found) {
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof RecyclerView) {
                return row;
            }
        }
        return null;
    }

    /** Taps the list row (or the nearest clickable parent) that shows {@code text} in {@code root}, once it shows. */
    protected static void tap(View root, String text) {
        idleUntil(text, () -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        press(view);
    }

    /** Picks {@code item} in the list's filter {@code filter} (confirming it where the filter asks). */
    protected static void filter(Activity list, int filter, String item) {
        click(list, filter);
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        tap(popup, item);
        if (popup.findViewById(R.id.tv_sure) != null) {
            press(popup.findViewById(R.id.tv_sure));
        }
    }

    /**
     * Pulls a list {@code direction} (TOP down to refresh it, BOTTOM up for more), once it shows and lets itself be
     * pulled (the layout calls its listener at the end of an animation that only a drawn frame ends, so the listener
     * is called here).
     */
    protected static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) throws ReflectiveOperationException {
        idleUntil("the list to show", () -> pressable(layout) && layout.isEnabled());
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    /** Whether a user sees {@code view}: it and its parents are visible in a window, and it has a size. */
    protected static boolean pressable(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Taps {@code view} as a user does, once it is shown with a size (a WJBlueButton's buttons are
     * its right and left texts); fails when it never is, as a user could not press it.
     */
    protected static void press(View view) {
        assertNotNull("no view to press", view);
        idleUntil(view + " to show with a size", () -> pressable(view));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A feed row's photo opens the viewer, and a finger in its photo grid off the photo (in the cell's margin below it)
     * the item's detail, returned once it shows the item.
     */
    protected static <T extends Activity> T photoGridOpens(Activity screen, String event) {
        idleUntil("the row's photo with a size", () -> scrolledTo(screen, event)
                && pressable(listRow(screen.getWindow().getDecorView(), event).findViewById(R.id.image)));
        ViewGroup grid = listRow(screen.getWindow().getDecorView(), event).findViewById(R.id.nine_grid_view);
        View cell = grid.getChildAt(0), photo = cell.findViewById(R.id.image);
        float x = cell.getLeft() + photo.getLeft() + photo.getWidth() / 2f;
        touch(grid, x, cell.getTop() + photo.getTop() + photo.getHeight() / 2f);
        assertEquals(PhotoPageActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        touch(grid, x, cell.getTop() + (photo.getBottom() + cell.getHeight()) / 2f);
        T detail = startNext();
        idleUntil("the item's detail", () -> find(detail.getWindow().getDecorView(), event) != null);
        return detail;
    }

    /** A finger down and up at ({@code x}, {@code y}) of {@code view}. */
    protected static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row {@code row} of a list (a ListView or an ExpandableListView) as a user does, once it shows. */
    protected static void pressItem(AdapterView<?> list, View row) {
        idleUntil(row + " to show with a size", () -> pressable(row));
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the first seed user; returns the main screen (the tabbed one). */
    protected static Activity signIn() {
        return signIn(PHONE_1, PWD_1);
    }

    /** Signs Li Ming in at Riverside, the company he chose last time; returns its main page. */
    protected static Activity signInAtRiverside() {
        CompanyInfo riverside = new CompanyInfo();
        riverside.setBus_id("cmp#1002");
        LoginUtil.saveCompanyInfo(app(), riverside);
        return signIn();
    }

    /**
     * Starts the app logged out, follows it to the password login (the one-click screen falls back
     * to it), logs in with {@code phone}/{@code password} and returns the main screen it opens, once the
     * user's details have come.
     */
    protected static Activity signIn(String phone, String password) {
        Activity screen = launchApp();
        while (!screen.getClass().getSimpleName().equals("LoginActivity")) {
            screen = startNext();
        }
        click(screen, R.id.tv_change_login_type);
        type(screen, R.id.login_input_username, phone);
        type(screen, R.id.login_input_password, password);
        click(screen, R.id.login_btn_into);
        Intent next = nextStartedIntent();
        while (!next.getComponent().getClassName().matches(".*\\.(MainActivity|MainEasyUIActivity)")) {
            next = nextStartedIntent();
        }
        // the login opens the main page beside its request for the user's details, which the pages read; opened
        // without them, the page asks for them itself, and its late answer can switch the page again
        idleUntil("the user's details", () -> LoginUtil.getUserInfo(app()) != null && phone.equals(LoginUtil.getUserInfo(app()).getPhone()));
        return launch(next);
    }
}
