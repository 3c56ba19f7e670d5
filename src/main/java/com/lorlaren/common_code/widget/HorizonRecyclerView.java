package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.pages.adapter.RvHorizontalAdapter;

import java.util.List;

/**
 * Horizontal strip of tabs (type filters, categories). A tap selects the tab, scrolls it into view
 * and reports its item; setPosition selects a tab from code without reporting it.
 */
public class HorizonRecyclerView extends RecyclerView {

    private final RvHorizontalAdapter adapter = new RvHorizontalAdapter(0);
    private OnItemSelectListener onItemSelectListener;

    public HorizonRecyclerView(Context context) {
        this(context, null);
    }

    public HorizonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                setPosition(position);
                if (onItemSelectListener != null) {
                    onItemSelectListener.conItemCilck(adapter.getItem(position));
                }
            }
        });
    }

    public void setNewData(List<Item> data) {
        adapter.setNewData(data);
    }

    public List<Item> getData() {
        return adapter.getData();
    }

    /** Highlights the tab at this data index and scrolls to it. */
    public void setPosition(int position) {
        adapter.setPoisition(position);
        if (position >= 0 && position < adapter.getData().size()) {
            smoothScrollToPosition(position);
        }
    }

    /** Index of the tab whose item has this id, or -1. */
    public int getPosition(int id) {
        List<Item> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void conItemCilck(Item item);
    }
}
