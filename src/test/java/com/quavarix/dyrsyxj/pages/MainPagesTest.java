package com.quavarix.dyrsyxj.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.pages.site.SiteListActivity;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;
import com.quavarix.dyrsyxj.pages.simple.MainEasyUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J06 the main pages, their tabs and the chat they start; J05 switching the company. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest extends AppTestBase {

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
        idleUntil("the chat to start", () -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(ChatService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        String[] fragments = {"TabMessageTypeFragment", "TabTaskFragment", "TabWorkformFragment", "TabWorkbenchFragment"};
        assertEquals(fragments.length, bar.getChildCount());
        // the work-form tab's badge counts the company's open forms (a form without company is everyone's)
        long open = records("task").stream().filter(t -> "cmp#1001".equals(t.getOrDefault("bus_id", "cmp#1001"))
                && t.getIntValue("status") != 20 && t.getIntValue("is_close") != 1).count();
        idleUntil("the work-form badge to show " + open,
                () -> String.valueOf(open).equals(((TextView) bar.getChildAt(2).findViewById(R.id.tv_num)).getText().toString()));
        for (int i = 0; i < fragments.length; i++) {
            bar.getChildAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownTab(main));
        }
    }

    @Test
    public void theYxjRouteOpensTheMainPageAtTheNamedTab() {
        signIn();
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
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SiteListActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    /** The simple main page asks for location, then for storage, audio and camera; allowed, it stays open. */
    @Test
    public void theSimpleMainPageStaysOpenOnceItsPermissionsAreAnswered() {
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn(PHONE_2, PWD_2);
        idleUntil("the camera's answer", () -> easy.isFinishing()
                || app().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        assertFalse(easy.isFinishing());
    }

    @Test
    public void switchingTheCompanyFollowsItsUiMode() {
        CompanyInfo riverside = new CompanyInfo();
        riverside.setBus_id("cmp#1002");
        LoginUtil.saveCompanyInfo(app(), riverside);
        MainEasyUIActivity easy = (MainEasyUIActivity) signIn();

        click(easy, R.id.tv_company_name);
        RecyclerView companies = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        idleUntil("the companies", () -> companies.findViewHolderForAdapterPosition(0) != null);
        companies.findViewHolderForAdapterPosition(0).itemView.performClick();

        MainActivity main = startNext();
        assertEquals("cmp#1001", LoginUtil.getCompanyInfo(main).getBus_id());
        assertEquals("101", LoginUtil.getLoginResult(main).getLogin_user_id());
    }
}
