package com.lorlaren.common_code.pages.workbench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.adapter.WorkbenchAdapter;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.raltetor.base.common.widget.HeadView;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.nio.charset.StandardCharsets;

/** Helpers of the field-work tests: records the stand-in lacks, taps on list rows and heads. */
public abstract class FieldWorkTestBase extends AppTestBase {

    /** Opens the main screen's workbench tab (its last) and returns it once it shows its site. */
    protected static View openWorkbench(Activity main) {
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil("the workbench's site", () -> main.findViewById(R.id.tv_into_site) != null
                && main.findViewById(R.id.tv_into_site).getVisibility() == View.VISIBLE);
        return main.getWindow().getDecorView();
    }

    /** Taps the workbench's button {@code identifier}, for the site it shows (the seed's first, 301). */
    public static void tapWorkbenchButton(Activity main, String identifier) {
        View bench = openWorkbench(main);
        RecyclerView[] list = new RecyclerView[1];
        int[] position = new int[1];
        idleUntil("the workbench button " + identifier, () -> findButton(bench, identifier, list, position));
        tapRow(list[0], position[0]);
    }

    /** Whether a workbench button list under {@code view} holds {@code identifier}; if so, where. */
    private static boolean findButton(View view, String identifier, RecyclerView[] list, int[] position) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof WorkbenchAdapter) {
            List<PageButtonBean.ButtonListBean> buttons = ((WorkbenchAdapter) ((RecyclerView) view).getAdapter()).getData();
            for (int i = 0; i < buttons.size(); i++) {
                if (identifier.equals(buttons.get(i).getIdentifier())) {
                    list[0] = (RecyclerView) view;
                    position[0] = i;
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findButton(((ViewGroup) view).getChildAt(i), identifier, list, position)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the detail of the workbench's site through its "进入工地". */
    protected static Activity enterWorkbenchSite(Activity main) {
        press(openWorkbench(main).findViewById(R.id.tv_into_site));
        return startNext();
    }

    /** Scrolls the screen's lists, as a user would, until a row shows {@code text}; then taps it. */
    protected static void tapRowScrolledTo(Activity screen, String text) {
        idleUntil("a row showing " + text, () -> scrolledTo(screen, text));
        tapRowShowing(screen, text);
    }

    /** Fails if the app has started a screen (the system's permission dialogs aside). */
    protected static void assertNothingStarted() {
        idleUntil(() -> true);
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                throw new AssertionError("started " + next);
            }
        }
    }

    /** Whether the backend knows that user {@code userId} has read the object of {@code type} with {@code id}. */
    protected static boolean readBy(int userId, String type, String id) {
        for (JSONObject reader : records("reader")) {
            if (reader.getIntValue("user_id") == userId && type.equals(reader.getString("object_type"))
                    && id.equals(reader.getString("object_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Saves a record of {@code kind} in the backend stand-in through its own save route. */
    protected static void addRecord(String kind, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend().baseUrl() + "api/zf/v1/app/" + kind + "/save").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.setRequestProperty("Auth-Token", backend().login(PHONE_1, PWD_1));
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) {
                throw new AssertionError("saving " + kind + ": HTTP " + http.getResponseCode());
            }
            http.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for row {@code position} of the list (header rows counted) and taps it. */
    protected static void tapRow(RecyclerView list, int position) {
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        press(list.findViewHolderForAdapterPosition(position).itemView);
        idleUntil(() -> true);
    }

    /** Whether the screen shows {@code text} (in part) somewhere. */
    protected static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Waits for a row of a list on the screen that shows {@code text} and taps its view {@code id}. */
    protected static void tapInRowShowing(Activity screen, String text, int id) {
        tapInRow(screen, text, row -> row.findViewById(id));
    }

    /** Taps the more icon of the row that shows {@code text}, then {@code item} of its menu. */
    protected static void tapMoreItem(Activity screen, String text, String item) {
        tapInRowShowing(screen, text, R.id.iv_more);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), item);
    }

    /**
     * Waits for a row of a list on the screen that shows {@code text} and taps it; the row is looked
     * up again while it waits, and tapped as soon as it shows, as a list that reloads puts new rows in
     * place of the ones it had.
     */
    protected static void tapRowShowing(Activity screen, String text) {
        tapInRow(screen, text, row -> row);
    }

    private static void tapInRow(Activity screen, String text, UnaryOperator<View> part) {
        View[] view = new View[1];
        idleUntil("a shown row showing " + text, () -> {
            View row = listRow(screen.getWindow().getDecorView(), text);
            return row != null && (view[0] = part.apply(row)) != null && pressable(view[0]);
        });
        view[0].performClick(); // at once: the looper's next turn may already put a new row in its place
        idleUntil(() -> true);
    }

    /** Waits for a list row (a RecyclerView's child) on the screen that shows {@code text}, and returns it. */
    protected static View rowShowing(Activity screen, String text) {
        View[] row = new View[1];
        idleUntil("a row showing " + text, () -> (row[0] = listRow(screen.getWindow().getDecorView(), text)) != null);
        return row[0];
    }

    /**
     * Taps the view {@code id} of the row of child {@code child} of group {@code group} in the list,
     * once it shows; the group's row is tapped first to open it, when it is closed.
     */
    protected static void tapChildRow(ExpandableListView list, int group, int child, int id) {
        if (!list.isGroupExpanded(group)) {
            pressItem(list, shownRow(list, ExpandableListView.getPackedPositionForGroup(group)));
        }
        press(shownRow(list, ExpandableListView.getPackedPositionForChild(group, child)).findViewById(id));
    }

    /** Waits for the list to lay out the row of {@code packed} (a group's or a child's packed position), and returns it. */
    private static View shownRow(ExpandableListView list, long packed) {
        View[] row = new View[1];
        idleUntil("the row " + Long.toHexString(packed), () -> {
            row[0] = list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
            if (row[0] == null) {
                list.setSelection(list.getFlatListPosition(packed)); // out of the list's view: a user scrolls to it
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the (right) button of a WJBlueButton. */
    protected static void tapButton(Activity screen, int id) {
        press(((WJBlueButton) screen.findViewById(id)).getText());
        idleUntil(() -> true);
    }

    /** Hands what a picker screen returned to the screen that started it. */
    protected static void returnResult(Activity caller, Intent pickerIntent, Activity picker) {
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> true);
    }

    /**
     * Changes the pick of a list's staff panel: taps {@code panel}, then in the staff picker each
     * member (a department's index and his index in it, below its 全选 row 0) to pick or drop him,
     * or, none given, its 全选所有人员 row; and confirms it.
     */
    public static void pickStaff(Activity list, View panel, int... members) {
        press(panel);
        Intent asked = nextStartedIntent();
        Activity picker = launch(asked);
        ExpandableListView staff = picker.findViewById(R.id.expand_listView);
        idleUntil("the departments", () -> staff.getExpandableListAdapter() != null && staff.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < members.length; i += 2) {
            tapChildRow(staff, members[i], members[i + 1], R.id.child_view);
        }
        if (members.length == 0) {
            press(picker.findViewById(R.id.ll_all_select));
        }
        tapHeadRight(picker);
        returnResult(list, asked, picker);
    }

    /** The site the seed knows under {@code id}, as the app's beans read it. */
    protected static ProjectInfoBean site(int id) {
        for (JSONObject project : records("project")) {
            if (project.getIntValue("id") == id) {
                return JSON.parseObject(project.toJSONString(), ProjectInfoBean.class);
            }
        }
        throw new AssertionError("no site " + id);
    }

    /** Signs in as the first seed user and opens the workbench tab; returns the main screen. */
    public static Activity openWorkbench() {
        Activity main = signIn();
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil(() -> true);
        return main;
    }

    /** Taps the text button on the right of the screen's head. */
    protected static void tapHeadRight(Activity screen) {
        press(((HeadView) screen.findViewById(R.id.head_view)).getRightOneTextView());
        idleUntil(() -> true);
    }
}
