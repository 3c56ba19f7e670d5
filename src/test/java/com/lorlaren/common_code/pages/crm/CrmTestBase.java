package com.lorlaren.common_code.pages.crm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.utils.AppDictSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.ShowSelectSiteView;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;


/** Helpers of the CRM tests: the workbench entry, taps on rows and dialogs, the stand-in's records. */
public abstract class CrmTestBase extends AppTestBase {

    /** Signs in and taps the workbench's CRM button named {@code button}; returns the screen it opens. */
    protected static <T extends Activity> T workbench(String button) {
        return workbench(signIn(), button);
    }

    protected static <T extends Activity> T workbench(Activity main, String button) {
        if (main.findViewById(R.id.recycler_view_clue) == null) {
            tap(main.getWindow().getDecorView(), "工作台");
        }
        RecyclerView crm = main.findViewById(R.id.recycler_view_clue);
        idleUntil(button, () -> find(crm, button) != null);
        tap(crm, button);
        return startNext();
    }

    /** Taps the workbench's "进入工地" for the site it shows, picking {@code site} first unless it is shown; returns the site. */
    protected static Activity site(Activity main, String site) {
        if (main.findViewById(R.id.view_show_site) == null) {
            tap(main.getWindow().getDecorView(), "工作台");
        }
        ShowSelectSiteView shown = main.findViewById(R.id.view_show_site);
        idleUntil("the workbench's site", () -> shown.getSiteBean() != null && main.findViewById(R.id.tv_into_site).isShown());
        if (!site.equals(shown.getSiteBean().getName())) {
            press(shown);
            tap(startNext(), site);
            idleUntil("the picked site", () -> site.equals(shown.getSiteBean().getName()));
        }
        click(main, R.id.tv_into_site);
        Activity detail = startNext();
        idleUntil("the site", () -> shows(detail, site));
        return detail;
    }

    /** Waits for the signed-in company's CRM dictionary (sources, labels, nodes, ways) that the screens load. */
    protected static void crmDictionary() {
        String uuid = "wjkj.srv.crm." + LoginUtil.getCompanyInfo(app()).getBus_id() + ".GlobalConfig";
        idleUntil("the CRM dictionary", () -> AppDictSPUtil.getConfigItemByColumn(uuid, "channel_dic") != null);
    }

    protected static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** Taps what shows {@code text} once it shows, scrolling the screen's lists down to it. */
    protected static void tap(Activity screen, String text) {
        idleUntil(text, () -> scrolledTo(screen, text));
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view {@code id} in the list row that shows {@code text}. */
    protected static void tapInRow(Activity screen, String text, int id) {
        idleUntil(text, () -> shows(screen, text));
        press(listRow(screen.getWindow().getDecorView(), text).findViewById(id));
    }

    protected static Dialog dialog(FragmentActivity screen, String tag) {
        idleUntil(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    protected static void typeField(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.et_info_content)).setText(text);
    }
}
