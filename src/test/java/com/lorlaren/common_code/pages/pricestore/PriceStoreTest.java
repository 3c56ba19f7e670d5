/*
 * Reaches a customer's last quotation from the workbench's customer list, through the profile and
 * its file screen, and checks the total and the by-space lists. A second test opens the quotation
 * screen directly with an unknown code and checks the failure view. The first test moves between
 * screens by tapping texts and taking each started activity with startNext. It waits for each list
 * to load before reading it.
 */
package com.lorlaren.common_code.pages.pricestore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlaren.common_code.pages.scm.ScmTestBase;
import com.quavarix.dyrsyxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's last quotation, from his files: totals and items by space; and an unknown code. */
@RunWith(RobolectricTestRunner.class)
public class PriceStoreTest extends ScmTestBase {

    @Test
    public void aCustomersQuotationShowsItsTotalAndItemsBySpace() {
        Activity customers = workbench(signIn(), "我的客户");
        tap(customers.getWindow().getDecorView(), "Sun Hao");
        Activity profile = startNext();
        tap(profile.getWindow().getDecorView(), "所有文件");
        Activity files = startNext();
        // The file screen shows the quotation entry only after its data arrives.
        idleUntil("the quotation", () -> files.findViewById(R.id.ll_pricestore) != null);
        click(files, R.id.ll_pricestore);
        PriceStoreListActivity quotation = startNext();
        TextView amount = quotation.findViewById(R.id.tv_total_amount);
        // The total text stays empty until the quotation loads, so a non-empty text means it has
        // arrived.
        idleUntil("the quotation", () -> amount.getText().length() > 0);
        assertEquals("6600.00", amount.getText().toString());

        View bySpace = null;
        // The by-space page is found by its fragment class among the screen's fragments; if more
        // than one matches, the last one is used.
        for (Fragment page : quotation.getSupportFragmentManager().getFragments()) {
            if (page instanceof PriceStoreBySpaceFragment) {
                bySpace = page.getView();
            }
        }
        RecyclerView items = bySpace.findViewById(R.id.rv_price_detail_list);
        RecyclerView spaces = bySpace.findViewById(R.id.rv_price_space_list);
        // The backend's quotation has two items in two spaces, and both adapters fill only after
        // their requests are answered.
        idleUntil("the items", () -> items.getAdapter().getItemCount() == 2 && spaces.getAdapter().getItemCount() == 2);
        // The by-space amount with all spaces selected equals the quotation's total of 6600.00.
        assertEquals("¥6600.00", ((TextView) bySpace.findViewById(R.id.tv_amount)).getText().toString()); // 全部
    }

    @Test
    public void anUnknownCodeShowsTheFailure() {
        logIn();
        // The screen loads the quotation named by the last_price_id extra, here a code the backend
        // doesn't have.
        PriceStoreListActivity quotation = open(PriceStoreListActivity.class, new Intent().putExtra("last_price_id", "NOPE"));
        View failed = quotation.findViewById(R.id.ll_loading_failed);
        idleUntil("the failure", () -> failed.getVisibility() == View.VISIBLE);
        // The failure view shows the backend's error text.
        assertEquals("No such record", ((TextView) quotation.findViewById(R.id.tv_fail_content)).getText().toString());
        // The totals row stays hidden when the load fails.
        assertEquals(View.GONE, quotation.findViewById(R.id.ll_total).getVisibility());
    }
}
