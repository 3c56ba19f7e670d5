package com.lorlaren.common_code.pages.scm;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.lorlaren.common_code.bean.ConfigKeyBean;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs in and taps the workbench's supply-chain buttons; for the rules, logs in through the login
 * screen and loads the order dictionary, as the supply-chain screens need.
 */
public abstract class ScmTestBase extends AppTestBase {

    /** Taps the workbench button named {@code button} (the workbench tab first); returns the screen it opens. */
    protected static <T extends Activity> T workbench(Activity main, String button) {
        if (main.findViewById(R.id.recycler_view_supply_chain) == null) {
            tap(main.getWindow().getDecorView(), "工作台");
        }
        tap(main.getWindow().getDecorView(), button);
        return startNext();
    }

    /** Logs in as the first seed user; the main screen it opens is left aside. */
    protected static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_change_login_type);
        type(login, R.id.login_input_username, PHONE_1);
        type(login, R.id.login_input_password, PWD_1);
        click(login, R.id.login_btn_into);
        nextStartedIntent();
        // The order dictionary comes with the app's config refresh (a push names its uuid).
        ConfigKeyBean key = new ConfigKeyBean();
        key.setUuid(AppDictSPUtil.CONFIG_UUID_ORDERCONFIG);
        ConfigUtils.getInstance().getConfigList(app(), Collections.singletonList(key));
        orderDictionary();
    }

    /** Waits for the order dictionary that sign-in asks for to be stored. */
    protected static void orderDictionary() {
        idleUntil("the order dictionary",
                () -> AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_ORDERCONFIG, "order_status") != null);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends BaseQuickAdapter<?, ?>> T adapterOf(Activity screen, int listId) {
        return (T) ((RecyclerView) screen.findViewById(listId)).getAdapter();
    }

    /** Taps a row of a list once it is laid out (position counts the header rows). */
    protected static void clickRow(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        press(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Checks option {@code id} of a radio group of the first supplier order. */
    protected static void choose(FillInOrderActivity fill, int groupId, int id) {
        RecyclerView list = fill.findViewById(R.id.rv_order_list);
        idleUntil("the supplier order", () -> list.findViewHolderForAdapterPosition(1) != null);
        press(list.findViewHolderForAdapterPosition(1).itemView.findViewById(groupId).findViewById(id));
    }

    /** Clicks the right-hand button of the message dialog on top. */
    protected static void confirmDialog() {
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
    }
}
