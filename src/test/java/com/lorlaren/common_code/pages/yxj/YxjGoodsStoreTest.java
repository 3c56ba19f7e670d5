/*
 * Exercises the goods store tab. A product row opens its SKU list or, for a product with one SKU,
 * the details dialog directly; dialog finds it by the tag "wjProductDialogFragment" and nameIn
 * reads its product name. The brand filter, search, sort and category panel each narrow or reorder
 * the product list, which names checks by joining the adapter's SPU names. Products are located by
 * name through rowOf, so the tests do not depend on where the seed data puts each row.
 */
package com.lorlaren.common_code.pages.yxj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.pages.yxj.store.SelectSkuConfigActivity;
import com.lorlaren.common_code.pages.yxj.store.YXJGoodsStoreFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.quavarix.dyrsyxj.R;
import com.raltetor.base.common.utils.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The goods store: a product's SKUs and their details. */
@RunWith(RobolectricTestRunner.class)
public class YxjGoodsStoreTest extends YxjTestBase {

    @Test
    public void aProductsSkuShowsItsDetails() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        // rowOf gives a data index with no header offset, and clickRow takes it as the row here.
        clickRow(store.getView().findViewById(R.id.recycler_view), rowOf(store, "Oak floor"));

        Activity skus = startNext();
        RecyclerView list = skus.findViewById(R.id.rv_sku_list);
        // Asserted at once, with no idleUntil.
        assertEquals(2, rows(list));
        clickRow(list, 0);
        // The details appear as a dialog fragment on the SKU screen itself.
        idleUntil("the SKU's details", () -> dialog(skus) != null);
        assertEquals("Oak floor, 15 mm", nameIn(dialog(skus)));
    }

    /** A SKU whose details come back while the app is in the background shows them when tapped again on return. */
    @Test
    public void aSkuShowsItsDetailsAfterTheAppWasInTheBackground() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        clickRow(store.getView().findViewById(R.id.recycler_view), rowOf(store, "Oak floor"));

        // The SKU screen is built through a controller so its lifecycle can be driven step by
        // step.
        ActivityController<SelectSkuConfigActivity> skus = Robolectric.buildActivity(SelectSkuConfigActivity.class, nextStartedIntent()).setup();
        RecyclerView list = skus.get().findViewById(R.id.rv_sku_list);
        clickRow(list, 0);
        skus.pause().saveInstanceState(new Bundle()).stop(); // the home button, before the answer
        // The loading indicator going away is taken as the sign that the request sent before the
        // stop has come back.
        idleUntil("the answer", () -> !ProgressDialogUtil.isShowLoading());
        skus.restart().resume();
        // The row is tapped again after resume. The wait needs the fragment and its showing dialog
        // both present.
        clickRow(list, 0);
        idleUntil("the SKU's details", () -> dialog(skus.get()) != null && dialog(skus.get()).getDialog() != null);
        assertEquals("Oak floor, 15 mm", nameIn(dialog(skus.get())));
    }

    /** Each product with one SKU shows that SKU's details at once. */
    @Test
    public void eachSingleSkuProductShowsItsDetailsAtOnce() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        // Each pair is a product name and the name of its one SKU.
        for (String[] product : new String[][]{{"Wall paint", "Wall paint, white"}, {"Oak wardrobe", "Oak wardrobe, oak"},
                {"Floor varnish", "Floor varnish, satin"}}) {
            clickRow(store.getView().findViewById(R.id.recycler_view), rowOf(store, product[0]));
            idleUntil("the details of " + product[0], () -> dialog(store.getActivity()) != null
                    && dialog(store.getActivity()).getDialog() != null && product[1].equals(nameIn(dialog(store.getActivity()))));
            // Dismissing the dialog and waiting for its tag to clear keeps the next product's wait
            // from matching the previous dialog.
            dialog(store.getActivity()).dismiss();
            idleUntil("the details closed", () -> dialog(store.getActivity()) == null);
        }
    }

    /** The brand filter (tapped twice) lists its brand's products alone; a blank search is refused; a search that finds nothing says so. */
    @Test
    public void aBlankSearchIsRefusedAndAnEmptyOneSaysSo() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        RecyclerView products = store.getView().findViewById(R.id.recycler_view);
        idleUntil("the products", () -> rows(products) > 1);
        // fieldOf reads the fragment's field by name, and the filter counts as ready once its
        // mDataList is set.
        DialogFragment brands = (DialogFragment) fieldOf(store, "wjBrandFilterDialog");
        idleUntil("the brands", () -> fieldOf(brands, "mDataList") != null);
        press(store.getView().findViewById(R.id.tv_filter));
        press(store.getView().findViewById(R.id.tv_filter)); // a quick second tap opens it once
        // tap looks for the brand's text inside the open filter dialog.
        tap(brands.getDialog().getWindow().getDecorView(), "Dulux");
        idleUntil("Dulux's products alone", () -> rows(products) == 1 && shows(store, "Wall paint"));
        EditText search = ((WJSearchBarView) store.getView().findViewById(R.id.wj_search_bar_view)).getEtSelectProject();
        // IME_ACTION_SEARCH on an empty box must raise the quoted toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search.setText("nothing like it");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty-state text is looked for in the fragment's own views.
        idleUntil("nothing found", () -> rows(products) == 0 && shows(store, "暂无相关内容"));
    }

    /** The sort orders the products by price, up or down; 默认排序 lists them as before. */
    @Test
    public void theSortOrdersTheProductsByPrice() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        RecyclerView products = store.getView().findViewById(R.id.recycler_view);
        idleUntil("the products", () -> rows(products) == 4);
        // filter picks the named entry under label_filter.
        filter(main, R.id.label_filter, "按价格升序");
        idleUntil("the cheapest first", () -> "Floor varnish, Wall paint, Oak floor, Oak wardrobe".equals(names(products)));
        filter(main, R.id.label_filter, "默认排序");
        idleUntil("as before", () -> "Oak wardrobe, Oak floor, Wall paint, Floor varnish".equals(names(products)));
        // With this seed data the descending order equals the default order, so only the ascending
        // check separates sorting from the default.
        filter(main, R.id.label_filter, "按价格降序");
        idleUntil("the dearest first", () -> "Oak wardrobe, Oak floor, Wall paint, Floor varnish".equals(names(products)));
    }

    /**
     * The category panel lists every first-level category at once; picking one shows its next level beside it, and
     * a second level lists only its own products (Wall paints: not the floor varnish, another paint).
     */
    @Test
    public void theCategoryPanelShowsTheNextLevelBesideTheFirst() {
        YXJGoodsStoreFragment store = openTab("yxj_button_tabbar_product");
        RecyclerView products = store.getView().findViewById(R.id.recycler_view);
        idleUntil("the products", () -> rows(products) == 4);
        click(main, R.id.follow_filter);
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        RecyclerView first = panel.findViewById(R.id.rv_left_list);
        RecyclerView next = panel.findViewById(R.id.rv_middle_list);
        // Both counts must be four: every first-level row exists, and each one is shown whole and
        // with a size.
        idleUntil("every first-level category", () -> rows(first) == 4 && shownRows(first) == 4);
        tap(panel, "Paints");
        // next.getLeft() >= first.getRight() places the second level beside the first, not over or
        // under it.
        idleUntil("Paints' next level beside it", () -> shownRows(next) == 2 && next.getLeft() >= first.getRight());
        assertEquals("Wall paints", ((TextView) next.getChildAt(1).findViewById(R.id.tv_item_filter_name)).getText().toString());
        tap(next, "Wall paints");
        // Only the wall paint remains; the floor varnish under the same first level is left out.
        idleUntil("the wall paints alone", () -> "Wall paint".equals(names(products)));
    }

    /** The rows a list shows whole, each with a size. */
    private static int shownRows(RecyclerView list) {
        // A row counts only if it is pressable and its top and bottom both fall within 0 and the
        // list's height, so a row partly scrolled out does not count. An empty list gives 0.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown += pressable(row) && row.getTop() >= 0 && row.getBottom() <= list.getHeight() ? 1 : 0;
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static String names(RecyclerView products) {
        // Joins the SPU names in list order with ", ". An empty list gives an empty string.
        return ((BaseQuickAdapter<Product, ?>) products.getAdapter()).getData().stream().map(Product::getSpu_name).collect(Collectors.joining(", "));
    }

    private static boolean shows(YXJGoodsStoreFragment store, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view in the fragment's tree whose text contains the
        // given text, ignoring case.
        store.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static int rowOf(YXJGoodsStoreFragment store, String spu) {
        RecyclerView products = store.getView().findViewById(R.id.recycler_view);
        idleUntil("the products", () -> rows(products) > 0);
        List<Product> data = ((BaseQuickAdapter<Product, ?>) products.getAdapter()).getData();
        int row = 0;
        // Returns the data index of the first product with that SPU name, once the list has any
        // rows. A name that is absent runs the loop off the end and get throws.
        while (!spu.equals(data.get(row).getSpu_name())) {
            row++;
        }
        return row;
    }

    private static String nameIn(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.tv_product_name)).getText().toString();
    }

    private static DialogFragment dialog(Activity screen) {
        // Returns null when no fragment has the tag. The cast requires the screen to be a
        // FragmentActivity.
        return (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("wjProductDialogFragment");
    }
}
