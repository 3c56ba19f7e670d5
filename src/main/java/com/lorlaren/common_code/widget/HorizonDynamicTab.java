/*
 * Wraps a horizontal RecyclerView around RvHorizontalDynamicAdapter. setNewData fills it. A tap
 * goes through setPosition to highlight and scroll, then reports the adapter and index to the
 * single registered listener. Code that follows another view, such as a pager, calls setPosition
 * directly, which moves the highlight without any callback.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.pages.adapter.RvHorizontalDynamicAdapter;

import java.util.List;

/**
 * Horizontal strip of rounded tabs above the site feed pages. A tap selects the tab and reports
 * its index; setPosition follows the pager without reporting.
 */
public class HorizonDynamicTab extends RecyclerView {

    private final RvHorizontalDynamicAdapter adapter;
    private OnItemSelectListener onItemSelectListener;

    public HorizonDynamicTab(Context context) {
        this(context, null);
    }

    public HorizonDynamicTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new RvHorizontalDynamicAdapter(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Highlight and scroll first, so the strip has already changed before the listener
                // reacts.
                setPosition(position);
                if (onItemSelectListener != null) {
                    onItemSelectListener.conItemCilck(adapter, position);
                }
            }
        });
    }

    public void setNewData(List<Item> data) {
        adapter.setNewData(data);
    }

    public void setPosition(int position) {
        adapter.setPoisition(position);
        // The index is always passed on to the adapter, but scrolling happens only for an index
        // inside the data; with 3 tabs, for example, 3 or -1 skips the scroll.
        if (position >= 0 && position < adapter.getData().size()) {
            smoothScrollToPosition(position);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void conItemCilck(RvHorizontalDynamicAdapter pAdapter, int pPosition);
    }
}
