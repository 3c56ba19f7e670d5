/*
 * Robolectric tests that drive the case screens through the UI. Each test opens the case tab with
 * helpers from YxjTestBase, moves on by clicking views, picks up the next started activity with
 * startNext, and waits with idleUntil on row counts or text before it asserts. The tests share no
 * state; caseList is the common route to a list that already holds both cases. findTag walks a
 * row's view tree to reach the photo's tag view.
 */
package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.yxj.jcase.CasePhotoPageActivity;
import com.lorlaren.common_code.pages.yxj.tagimage.TagViewGroup;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.pages.yxj.jhome.YXJHomeFragment;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cases: the list, its filters (the area panel reads 重置 and 确定), a search, the detail and its photo page. */
@RunWith(RobolectricTestRunner.class)
public class YxjCaseTest extends YxjTestBase {

    @Test
    public void aSearchedCaseShowsItsDetailAndPhotos() throws InterruptedException {
        Activity list = caseList();
        // A fixed 600 ms wall-clock pause before pressing the head button, rather than a wait on
        // some condition.
        Thread.sleep(600);
        // The search screen is reached through the head view's first right button.
        press(((HeadView) list.findViewById(R.id.head_view)).getRightOneBtn());
        Activity search = startNext();
        WJSearchBarView bar = search.findViewById(R.id.wj_search_bar_view);
        // Typing "maple" should leave exactly one match, which is what the wait below checks
        // before row 0 is opened.
        bar.getEtSelectProject().setText("maple");
        RecyclerView found = search.findViewById(R.id.rv_case_list);
        idleUntil("one case", () -> rows(found) == 1);
        clickRow(found, 0);

        Activity detail = startNext();
        TextView title = detail.findViewById(R.id.tv_case_title);
        // The title is filled in later, so the wait for non-empty text comes before the exact
        // comparison.
        idleUntil("the title", () -> title.getText().length() > 0);
        assertEquals("Maple Court, modern 3 rooms", title.getText().toString());
        RecyclerView photos = detail.findViewById(R.id.rv_case_list);
        // The detail list holds the title row at position 0 and the photo at position 1, so the
        // click on row 1 opens the photo.
        idleUntil("the title and photo", () -> rows(photos) == 2);
        clickRow(photos, 1);
        // The started intent is checked for its target class and only then launched, so a wrong
        // target fails here instead of inside launch.
        Intent page = nextStartedIntent();
        assertEquals(CasePhotoPageActivity.class.getName(), page.getComponent().getClassName());
        launch(page);
    }

    /** The price filter lists the cases in the picked band; 全部 lists all again. */
    @Test
    public void thePriceFilterKeepsTheCasesInItsBand() throws InterruptedException {
        Activity list = caseList();
        RecyclerView cases = list.findViewById(R.id.rv_case_list);
        // Options are picked by their label; "150k and more" should keep only the 180k Maple Court
        // case.
        filter(list, R.id.price_filter, "150k and more");
        idleUntil("the 180k case alone", () -> rows(cases) == 1 && listRow(cases, "Maple Court") != null);
        filter(list, R.id.price_filter, "全部");
        idleUntil("both cases", () -> rows(cases) == 2);
    }

    /** The area filter (0~100 m² as it opens) lists the cases of that area; its reset lists all again. */
    @Test
    public void theAreaFilterKeepsTheCasesInItsRange() throws InterruptedException {
        Activity list = caseList();
        RecyclerView cases = list.findViewById(R.id.rv_case_list);
        click(list, R.id.area_filter);
        // The area panel is a popup window, so it is read from the application shadow's latest
        // popup and not from the activity's views.
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("重置 确定", ((TextView) panel.findViewById(R.id.tv_reset)).getText() + " " + ((TextView) panel.findViewById(R.id.tv_sure)).getText());
        // Confirming the default 0~100 m² range unchanged keeps only the 90 m² Riverside loft.
        press(panel.findViewById(R.id.tv_sure));
        idleUntil("the 90 m² case alone", () -> rows(cases) == 1 && listRow(cases, "Riverside loft") != null);
        click(list, R.id.area_filter);
        // The panel found on the first open is pressed again after the second click, so the
        // reopened popup must show that same content view.
        press(panel.findViewById(R.id.tv_reset));
        idleUntil("both cases", () -> rows(cases) == 2);
    }

    /** The case list, opened from the case tab's module, once it shows both cases. */
    private Activity caseList() throws InterruptedException {
        // Opens the case tab and waits a fixed 600 ms before clicking the module entry.
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        Thread.sleep(600);
        click(home.getView().findViewById(R.id.tv_case_module));
        Activity list = startNext();
        // Returns only once both cases are listed, so the callers' row counts start from 2.
        idleUntil("the cases", () -> rows(list.findViewById(R.id.rv_case_list)) == 2);
        return list;
    }

    /** A photo's product tag shows the tagged product, and from there the product's details. */
    @Test
    public void aPhotosProductTagLeadsToTheProduct() {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        // This test uses the tab's own list directly, not the module's list activity.
        RecyclerView cases = home.getView().findViewById(R.id.rv_case_list);
        idleUntil("the cases", () -> rows(cases) == 2);
        clickRow(cases, 0);
        FragmentActivity detail = startNext();
        RecyclerView content = detail.findViewById(R.id.rv_case_list);
        idleUntil("the photo", () -> rows(content) == 2);
        click(((HeadView) detail.findViewById(R.id.head_view)).getRightTwoBtn()); // show the tags
        // findViewHolderForAdapterPosition gives null until row 1 is laid out, so the wait comes
        // before the lookup.
        idleUntil("the photo's row", () -> content.findViewHolderForAdapterPosition(1) != null);
        // The tag view sits somewhere inside the row's layout, so it is found by searching the
        // tree.
        TagViewGroup tag = findTag(content.findViewHolderForAdapterPosition(1).itemView);
        click(tag.getChildAt(tag.getChildCount() - 1)); // its dot

        // The dialogs are found by their fragment tags; the photo dialog and then the product
        // dialog should both name the same oak floor.
        idleUntil("the tagged product", () -> detail.getSupportFragmentManager().findFragmentByTag("wjPhotoInfoDialogFragment") != null);
        Dialog photo = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("wjPhotoInfoDialogFragment")).getDialog();
        assertEquals("Oak floor, 15 mm", ((TextView) photo.findViewById(R.id.tv_product_name)).getText().toString());
        click(photo.findViewById(R.id.tv_link_product));
        idleUntil("the product", () -> detail.getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment") != null);
        Dialog product = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment")).getDialog();
        assertEquals("Oak floor, 15 mm", ((TextView) product.findViewById(R.id.tv_product_name)).getText().toString());
    }

    /** A configured case shows its core products (one opens its details) and its items by space. */
    @Test
    public void aCasesConfigurationShowsItsCoreProductsAndItemsBySpace() {
        YXJHomeFragment home = openTab("yxj_button_tabbar_case");
        RecyclerView cases = home.getView().findViewById(R.id.rv_case_list);
        idleUntil("the cases", () -> rows(cases) == 2);
        clickRow(cases, 1);
        Activity detail = startNext();
        // The configure button is the left text inside the wj_btn container, and its text is set
        // once the case loads.
        TextView configure = detail.findViewById(R.id.wj_btn).findViewById(R.id.tv_blue_btn_left);
        idleUntil("the configuration button", () -> "配置".equals(configure.getText().toString()));
        click(configure);

        FragmentActivity config = startNext();
        RecyclerView core = config.findViewById(R.id.rv_core_config_list);
        RecyclerView spaces = config.findViewById(R.id.rv_price_space_list);
        RecyclerView items = config.findViewById(R.id.rv_price_detail_list);
        idleUntil("the core product and the items by space",
                () -> rows(core) == 1 && rows(spaces) == 2 && rows(items) == 1); // "all" and the loft
        // The strike-price view exists only after a row is bound, so the null check sits inside
        // the waited condition.
        idleUntil("the total (合计)", () -> items.findViewById(R.id.tv_space_total_strike) != null
                && "¥3600".equals(((TextView) items.findViewById(R.id.tv_space_total_strike)).getText().toString()));
        // A core product with no brand keeps its brand line hidden.
        assertEquals("no brand, no brand line", false, core.findViewById(R.id.tv_brand).isShown());
        clickRow(core, 0);
        idleUntil("the product", () -> config.getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment") != null);
        Dialog product = ((DialogFragment) config.getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment")).getDialog();
        assertEquals("Oak floor, 18 mm", ((TextView) product.findViewById(R.id.tv_product_name)).getText().toString());
    }

    /** An unknown case shows the server's message. */
    @Test
    public void anUnknownCaseShowsTheMessage() {
        // Opens the detail through the route string with an id the server does not know, on the
        // activity that signIn returns.
        ModularJumpUtil.jumpXYPage(signIn(), "xy/case_detail?id=9999"); // a banner's link
        startNext();
        // The failure comes back as a toast, so the test waits for the latest toast text.
        idleUntil("the message", () -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches depth-first and returns the first TagViewGroup met in pre-order, the view itself
     * included, or null when the tree holds none.
     */
    private static TagViewGroup findTag(View view) {
        if (view instanceof TagViewGroup) {
            return (TagViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TagViewGroup tag = findTag(((ViewGroup) view).getChildAt(i));
                if (tag != null) {
                    return tag;
                }
            }
        }
        return null;
    }
}
