/*
 * Signs in through the shared helpers and drives the main screens in Robolectric: the full page's
 * bottom-bar tabs, its tab settings and logout, the site-feed tab, a maintenance answer on resume,
 * routing to a named tab, the simple page's button grid and permissions, and switching company.
 * The account decides which main page opens: the default sign-in gives MainActivity, and PHONE_2
 * gives MainEasyUIActivity. The visible tab is read from the fragment manager. Asynchronous loads
 * are awaited with idleUntil before any assertion.
 */
package com.quavarix.dyrsyxj.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.pages.login.FunctionAreaSettingActivtiy;
import com.lorlaren.common_code.pages.login.LoginOneKeyActivity;
import com.lorlaren.common_code.pages.login.ServiceErrorActivity;
import com.lorlaren.common_code.pages.login.SettingActivity;
import com.lorlaren.common_code.pages.site.SiteListActivity;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteAllDynamicFragment;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.RunTimeConstant;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.BottomBarView;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;
import com.quavarix.dyrsyxj.pages.simple.MainEasyUIActivity;
import com.raltetor.base.common.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main pages, their tabs and the chat they start; switching the company. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest extends AppTestBase {

    /**
     * Returns the simple name of the first fragment that is both added and not hidden, in the
     * manager's order, or null when none is. If several were visible, the earliest in the list
     * would win.
     */
    private static String shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment.getClass().getSimpleName();
            }
        }
        return null;
    }

    @Test
    public void eachTabOfTheFullMainPageOpensItsFragment() {
        MainActivity main = (MainActivity) signIn();
        // The wait only peeks, so the started service stays queued for the getNextStartedService
        // call below to read.
        idleUntil("the chat to start", () -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(ChatService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        String[] fragments = {"TabMessageTypeFragment", "TabTaskFragment", "TabWorkformFragment", "TabWorkbenchFragment"};
        // The child count must equal the four expected names, so an extra or missing tab fails
        // before any press.
        assertEquals(fragments.length, bar.getChildCount());
        for (int i = 0; i < fragments.length; i++) {
            // Each press is checked at once: for example, index 2 must show TabWorkformFragment.
            press(bar.getChildAt(i));
            assertEquals(fragments[i], shownTab(main));
        }
    }

    /** The full main page's settings choose its tabs, a YXJ tab among them; the user then logs out. */
    @Test
    public void theFullMainPagesSettingsChooseItsTabsAndLogOut() {
        MainActivity main = (MainActivity) signIn();
        click(main, R.id.ll_mine);
        SettingActivity settings = startNext();
        // The function-area row must be visible for this account before it can be clicked.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_function_area).getVisibility());
        click(settings, R.id.ll_function_area);
        FunctionAreaSettingActivtiy area = startNext();
        click(area, R.id.tv_sure);
        // Tabs are picked by identifier, one in the simple list and one in the clue list.
        pick(area.findViewById(R.id.recycler_view_simple), "project_all");
        pick(area.findViewById(R.id.recycler_view_clue), "yxj_button_tabbar_case");
        // This saves the choice. The MainActivity instance from before is read afterwards, so the
        // new tabs must reach the already-open page without a restart.
        click(area, R.id.base_head_right_text);

        List<String> tabs = new ArrayList<>();
        for (PageButtonBean.ButtonListBean tab : ((BottomBarView) main.findViewById(R.id.bottom_bar_view)).getBarList()) {
            tabs.add(tab.getIdentifier());
        }
        // The two picks sit at positions 1 and 2, between message and workbench. Comparing the
        // toString of the list checks order and count together.
        assertEquals("[tab_message, project_all, yxj_button_tabbar_case, tab_workbench]", tabs.toString());
        // Index 2 is yxj_button_tabbar_case, which must show YXJHomeFragment.
        press(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(2));
        assertEquals("YXJHomeFragment", shownTab(main));

        click(main, R.id.ll_mine);
        settings = startNext();
        click(settings, R.id.tv_login_out);
        // Pressing the right button of the latest dialog confirms the logout.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_right));
        assertEquals(LoginOneKeyActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Logging out must also clear the stored login result.
        assertNull(LoginUtil.getLoginResult(app()));
    }

    /** The site feed chosen as a tab: its patrol page lists the patrols, not the diaries. */
    @Test
    public void theSiteFeedTabsPatrolPageListsThePatrolsAlone() {
        MainActivity main = (MainActivity) signIn();
        click(main, R.id.ll_mine);
        click(startNext(), R.id.ll_function_area);
        FunctionAreaSettingActivtiy area = startNext();
        click(area, R.id.tv_sure);
        // A single pick here, project_dynamic, replaces one of the two earlier tabs.
        pick(area.findViewById(R.id.recycler_view_simple), "project_dynamic");
        click(area, R.id.base_head_right_text);
        // the new tab takes the place of the older of the two chosen before it (the to-dos)
        press(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(2));
        assertEquals("SiteAllDynamicFragment", shownTab(main));
        // get() cannot fail here, because shownTab has just found this fragment.
        Fragment feed = main.getSupportFragmentManager().getFragments().stream()
                .filter(SiteAllDynamicFragment.class::isInstance).findFirst().get();
        ((RecyclerView) feed.getView().findViewById(R.id.horizon_rv_view)).scrollToPosition(1);
        tap(feed.getView(), "安全检查");
        // The feed's private fragments array is read by reflection. Index 1 matches the strip item
        // tapped above.
        Fragment patrols = ((Fragment[]) fieldOf(feed, "fragments"))[1];
        // Exactly one entry is expected. Any diaries mixed in would raise the count above one and
        // keep the wait going.
        idleUntil("the seed's patrol alone", () -> ((BaseQuickAdapter<?, ?>) fieldOf(patrols, "adapter")).getData().size() == 1);
        // its person search finds a part of a name in any case, and lists his patrols
        press(((HeadView) feed.getView().findViewById(R.id.head_view)).getRightOneBtn());
        Activity search = startNext();
        ((WJSearchBarView) search.findViewById(R.id.wj_search_bar_view)).getEtSelectProject().setText("li");
        tap(search.findViewById(R.id.recycler_view), "Li Ming");
        // Waits until the person's patrol text appears inside frame_layout.
        idleUntil("his patrol", () -> find(search.findViewById(R.id.frame_layout), "Exits clear, helmets worn.") != null);
    }

    /** The first maintenance answer takes the simple main page to the maintenance screen. */
    @Test
    public void theFirstMaintenanceAnswerOpensTheServiceErrorPage() {
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn(PHONE_2, PWD_2);
        RecyclerView grid = easy.findViewById(R.id.rlv_easy_grid);
        // The grid's first item becoming project_all shows that the site's buttons have loaded, so
        // the first load is over before the pause.
        idleUntil("the site's buttons", () -> "project_all".equals(
                ((PageButtonBean.ButtonListBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0)).getIdentifier()));
        // the user leaves the page; when he comes back to it, it asks for its site once
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the same instance runs onResume again without recreating the
        // activity.
        instrumentation.callActivityOnPause(easy);
        // Maintenance is switched on after the pause, so only the request made on resume sees it.
        backend().setMaintenance(true);
        // the page took its last notice more than five seconds ago, so it reads the next one
        RunTimeConstant.RESPONSE_LAST_EVENT_TIMESTAMP = 0;
        try {
            instrumentation.callActivityOnResume(easy);
            assertEquals(ServiceErrorActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        } finally {
            // Runs in finally so the maintenance flag does not outlive this test, even when the
            // assertion fails.
            backend().setMaintenance(false);
        }
    }

    @Test
    public void theYxjRouteOpensTheMainPageAtTheNamedTab() {
        signIn();
        // The page extra "tab_order" must open the main page on TabWorkformFragment.
        ARouter.getInstance().build("/xy/MainActivity").withString("page", "tab_order").navigation();
        MainActivity main = startNext();
        assertEquals("TabWorkformFragment", shownTab(main));
    }

    @Test
    public void theSimpleMainPageShowsTheSitesButtonsAndOpensThem() {
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn(PHONE_2, PWD_2);
        RecyclerView grid = easy.findViewById(R.id.rlv_easy_grid);
        // the defaults show first; the site's buttons (seed: "project_all" first) replace them
        idleUntil("the site's buttons", () -> "project_all".equals(
                ((PageButtonBean.ButtonListBean) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0)).getIdentifier())
                && grid.findViewHolderForAdapterPosition(0) != null);
        press(grid.findViewHolderForAdapterPosition(0).itemView);
        // The first button, project_all, opens the site list.
        assertEquals(SiteListActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    /** The simple main page asks for location, then for storage, audio and camera; allowed, it stays open. */
    @Test
    public void theSimpleMainPageStaysOpenOnceItsPermissionsAreAnswered() {
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn(PHONE_2, PWD_2);
        // The wait ends either when the page finishes or when CAMERA, the last permission asked
        // for, is granted. The assertion below then tells the two outcomes apart.
        idleUntil("the camera's answer", () -> easy.isFinishing()
                || app().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        assertFalse(easy.isFinishing());
    }

    @Test
    public void switchingTheCompanyFollowsItsUiMode() {
        // This sign-in opens the simple page. Picking a company below must start the full
        // MainActivity, which shows the switch follows that company's UI mode.
        MainEasyUIActivity easy = (MainEasyUIActivity) signInAtRiverside();

        click(easy, R.id.tv_company_name);
        // The company list is in the latest popup window that the name click opened.
        RecyclerView companies = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        idleUntil("the companies", () -> companies.findViewHolderForAdapterPosition(0) != null);
        press(companies.findViewHolderForAdapterPosition(0).itemView);

        MainActivity main = startNext();
        // After the switch, both the stored company and the login result must belong to the picked
        // company: bus id cmp#1001 and user 101.
        assertEquals("cmp#1001", LoginUtil.getCompanyInfo(main).getBus_id());
        assertEquals("101", LoginUtil.getLoginResult(main).getLogin_user_id());
    }
}
