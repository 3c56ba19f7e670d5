/*
 * Drives the main screen's workbench tab. The first test opens the tab and waits for the site it
 * shows and that site's buttons. It then picks another site through the site picker and checks
 * that a button starts the acceptance report list for that site. The second test calls
 * PermSpUtil.jump directly, first with no site and then with site 302, and checks each toast. It
 * also checks that only permission requests were started.
 */
package com.lorlaren.common_code.pages.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.workbench.acceptance.AcceptanceReportActivity;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.ShowSelectSiteView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The workbench: its site, the site's permitted buttons, another site picked, a site job started. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest extends FieldWorkTestBase {

    /**
     * Searches the main screen's fragments for the workbench tab so that its view, not the whole
     * window, is searched; fails when the tab is absent.
     */
    private static Fragment workbench(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabWorkbenchFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no workbench tab");
    }

    @Test
    public void aPickedSiteGetsItsButtonsAndAButtonOpensItsJob() {
        Activity main = signIn();
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        press(bar.getChildAt(bar.getChildCount() - 1));
        idleUntil(() -> true);
        View bench = workbench(main).getView();
        ShowSelectSiteView site = bench.findViewById(R.id.view_show_site);
        RecyclerView buttons = bench.findViewById(R.id.recycler_view);
        // Holds until the view has a site and the adapter has exactly 17 items, so the presses
        // below act on a loaded tab.
        idleUntil("the nearest site and its buttons", () -> site.getSiteBean() != null
                && buttons.getAdapter().getItemCount() == 17);

        press(site);
        Activity picker = startNext();
        // Row 2 of the picker is expected to be site 302, as the wait below checks by the site
        // view's id.
        tapRow(picker.findViewById(R.id.recycler_view), 2);
        idleUntil("the picked site", () -> "302".equals(site.getSiteBean().getId()));

        // Position 4, header rows counted, is expected to start the acceptance report list, whose
        // extras must carry the picked site, not the first one.
        tapRow(buttons, 4);
        Intent reports = nextStartedIntent();
        assertEquals(AcceptanceReportActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("302", reports.getStringExtra("project_id"));
        assertEquals("Lakeview Garden 12-1801", reports.getStringExtra("site_name"));
    }

    /** A site job needs a site, and a started one for an acceptance; nothing opens otherwise. */
    @Test
    public void aSiteJobIsRefusedWithoutASiteOrBeforeTheSiteStarts() {
        Activity main = signIn();
        PermSpUtil.jump(main, "inspect_report_add", null, PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals("工地信息未知", ShadowToast.getTextOfLatestToast());
        PermSpUtil.jump(main, "inspect_report_add", site(302), PermSpUtil.JUMP_FROM_WORKBENCH);
        assertEquals("工地未开工", ShadowToast.getTextOfLatestToast());
        // Drains every started intent; any that is not a permission request fails the test.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertEquals("only the app's permission requests", PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }
}
