package com.lorlaren.common_code.pages.yxj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlaren.common_code.widget.BottomBarView;
import com.quavarix.dyrsyxj.AppTestBase;
import com.quavarix.dyrsyxj.R;


/** Signs in, puts a YXJ tab on the main screen's bar through the tab settings, and opens it. */
public abstract class YxjTestBase extends AppTestBase {

    protected Activity main;

    /** Signs in, chooses the tab {@code identifier} for the bar in the main page's settings and taps it. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openTab(String identifier) {
        main = signIn();
        click(main, R.id.ll_mine);
        Activity settings = startNext();
        click(settings, R.id.ll_function_area);
        Activity area = startNext();
        click(area, R.id.tv_sure);
        pick(area.findViewById(R.id.recycler_view_clue), identifier);
        click(area, R.id.base_head_right_text);
        BottomBarView bar = main.findViewById(R.id.bottom_bar_view);
        int index = 0;
        while (!bar.getBarList().get(index).getIdentifier().equals(identifier)) {
            index++;
        }
        press(((ViewGroup) bar.findViewById(R.id.ll_bottom_bar)).getChildAt(index));
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                return (T) page;
            }
        }
        throw new AssertionError("no tab page shows");
    }

    /** Scrolls to a list row and taps it once it is laid out. */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && list.findViewHolderForAdapterPosition(position) != null);
        press(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The records a list's adapter holds (not its header, footer or empty rows). */
    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static void click(View view) {
        press(view);
    }
}
