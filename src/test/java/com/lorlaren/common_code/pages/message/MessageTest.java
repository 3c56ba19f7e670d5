package com.lorlaren.common_code.pages.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alrenix.im.common.proto.bean.TimelyMsgBuilder;
import com.lorlaren.common_code.pages.workbench.FieldWorkTestBase;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.im.lib.type.ProtoType;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.quavarix.dyrsyxj.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The message tab, a type's messages, reading, deleting a group and the IM push. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends FieldWorkTestBase {

    /** The message tab's row (a group) that shows {@code text}, or null. */
    private static View group(Activity main, String text) {
        return listRow(main.getWindow().getDecorView(), text);
    }

    /** The chat service that the main page starts, run as the system runs a started service. */
    private static ServiceController<ChatService> chatService() throws InterruptedException {
        // an earlier test's chat may still be closing its connection: the IM stand-in lets it go first
        im().drop(1);
        im().drop(2);
        Intent[] started = new Intent[1];
        idleUntil("the chat to start", () -> (started[0] = shadowOf(app()).getNextStartedService()) != null
                && ChatService.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildService(ChatService.class, started[0]).create().startCommand(0, 1);
    }

    private static JSONObject message(String id) {
        for (JSONObject message : records("message")) {
            if (id.equals(message.getString("id"))) {
                return message;
            }
        }
        throw new AssertionError("no message " + id);
    }

    /** A group's unread message is read from its list and opened; the tab's badge and count follow. */
    @Test
    public void anUnreadMessageIsReadFromTheMessageTab() {
        Activity main = signIn();
        idleUntil("the site group", () -> group(main, "Node finished") != null);
        View badge = group(main, "Node finished").findViewById(R.id.tv_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
        int unread = AppInfoSPUtil.getUnReadNum(app());

        press(group(main, "Node finished"));
        Activity list = startNext();
        idleUntil("the site messages", () -> group(list, "Demolition at Maple Court 3-502 is finished.") != null);
        press(group(list, "Demolition at Maple Court 3-502 is finished."));
        Activity shown = startNext();
        assertTrue(shown instanceof SiteMessageActivity);
        assertEquals("Demolition at Maple Court 3-502 is finished.",
                ((android.widget.TextView) shown.findViewById(R.id.tv_msg_content)).getText().toString());

        idleUntil("the message read", () -> "1".equals(message("531").getString("is_read")));
        idleUntil("the badge to go", () -> group(main, "Node finished").findViewById(R.id.tv_num).getVisibility() == View.GONE);
        assertEquals(unread - 1, AppInfoSPUtil.getUnReadNum(app()));
    }

    /**
     * The push: the IM stand-in's push reaches the tab through ChatService. A deleted group stays
     * away while it has nothing new and comes back with a newer message.
     */
    @Test
    public void aDeletedGroupComesBackWithAPushedMessage() throws InterruptedException {
        Activity main = signIn();
        idleUntil("the task group", () -> group(main, "New task") != null);
        View task = group(main, "New task");
        idleUntil("the task group to show", () -> pressable(task));
        assertTrue(task.performLongClick());
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        SwipyRefreshLayout groups = null;
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            groups = tab instanceof TabMessageTypeFragment ? tab.getView().findViewById(R.id.swipy_container) : groups;
        }
        SwipyRefreshLayout refreshed = groups;
        idleUntil("the groups fetched again", () -> !refreshed.isRefreshing());
        assertEquals(null, group(main, "New task"));

        ServiceController<ChatService> chat = chatService();
        try {
            assertTrue(im().awaitUser(1, 10000));
            addRecord("message", "{\"type\":2,\"type_name\":\"Task\",\"title\":\"Task handed over\",\"content\":\"Order the tiles.\","
                    + "\"is_read\":0,\"send_date\":\"2030-01-01 08:00:00\",\"redirect_type\":0}");
            assertEquals("the group stays deleted until the push", null, group(main, "Task handed over"));
            assertTrue(im().push(1, ProtoType.TYPE.APP_PUSH,
                    TimelyMsgBuilder.TimelyMsg.newBuilder().setMsg("Task handed over").build().toByteString()));
            idleUntil("the pushed message's group", () -> group(main, "Task handed over") != null);
        } finally {
            chat.destroy();
        }
    }

    /** The badge on the simple main page's button named {@code name}, or "" while it is hidden. */
    private static String badge(Activity easy, String name) {
        android.widget.TextView num = group(easy, name).findViewById(R.id.tv_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /**
     * On the simple main page, the open work forms' and unread messages' badges; a pushed
     * work form message (type 20) counts the forms again.
     */
    @Test
    public void theSimpleMainPageCountsOpenFormsAfterAPush() throws InterruptedException {
        Activity easy = signIn(PHONE_2, PWD_2);
        idleUntil("the badges", () -> !badge(easy, "我的工单").isEmpty() && !badge(easy, "我的消息").isEmpty());
        int open = Integer.parseInt(badge(easy, "我的工单"));
        assertEquals(String.valueOf(AppInfoSPUtil.getUnReadNum(app())), badge(easy, "我的消息"));

        ServiceController<ChatService> chat = chatService();
        try {
            assertTrue(im().awaitUser(2, 10000));
            addRecord("task", "{\"des\":\"Seal the bath\",\"task_type\":2,\"status\":1,\"executive\":[103]}");
            assertTrue(im().push(2, ProtoType.TYPE.APP_PUSH,
                    TimelyMsgBuilder.TimelyMsg.newBuilder().setMsg("{\"type\":20,\"title\":\"New work form\"}").build().toByteString()));
            idleUntil("one more open form", () -> String.valueOf(open + 1).equals(badge(easy, "我的工单")));
        } finally {
            chat.destroy();
        }
    }

    /** A pushed message vibrates a phone set to vibrate (which the app may do, holding VIBRATE). */
    @Test
    public void aPushedMessageVibratesAPhoneSetToVibrate() throws InterruptedException {
        signIn();
        app().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ServiceController<ChatService> chat = chatService();
        try {
            assertTrue(im().awaitUser(1, 10000));
            assertTrue(im().push(1, ProtoType.TYPE.APP_PUSH,
                    TimelyMsgBuilder.TimelyMsg.newBuilder().setMsg("Task handed over").build().toByteString()));
            idleUntil("the vibration", () -> shadowOf(app().getSystemService(Vibrator.class)).getPattern() != null);
            assertEquals(PackageManager.PERMISSION_GRANTED, app().checkSelfPermission(Manifest.permission.VIBRATE));
        } finally {
            chat.destroy();
        }
    }
}
