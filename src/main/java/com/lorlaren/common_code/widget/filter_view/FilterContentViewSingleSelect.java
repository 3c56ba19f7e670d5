/*
 * Single-choice list filter: a RecyclerView with a FilterAdapter shows Items, and tapping one
 * marks it as the only checked item and at once hands it to the listener's confirm, with no
 * separate confirm button. setData replaces the items, and setDefaultCheck marks one position
 * checked by hand without calling the listener.
 */
package com.lorlaren.common_code.widget.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterContentViewSingleSelect extends LinearLayout {
    private FilterAdapter completeAdapter;
    FilterSelectListener selectListener;

    public FilterContentViewSingleSelect(Context context) {
        super(context);
        init(context, null);
    }

    public FilterContentViewSingleSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterContentViewSingleSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 填充布局
        LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Nested scrolling is off so that an enclosing scrolling container handles the scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        completeAdapter = new FilterAdapter();
        recyclerView.setAdapter(completeAdapter);
        //设置点击事件
        completeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap changes nothing, not even the check marks.
                if (selectListener != null) {
                    List<Item> list = new ArrayList<>();
                    // The tapped item goes into the list before the flags are reset, but it is the
                    // same object, so the listener receives it already marked checked.
                    list.add(completeAdapter.getData().get(position));
                    //清空点击状态
                    for (Item status : completeAdapter.getData()) {
                        status.setCheck(false);
                    }
                    completeAdapter.getData().get(position).setCheck(true);
                    selectListener.confirm(list);
                    completeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setData(List<Item> resultList) {
        completeAdapter.setNewData(resultList);
    }

    /**
     * value is a position in the current data, not an id, and must lie between 0 and size minus 1
     * or get throws, so call this after setData. For example, with three items, setDefaultCheck(2)
     * checks the last one.
     */
    public void setDefaultCheck(int value) {
        //清空点击状态
        for (int i = 0; i < completeAdapter.getData().size(); i++) {
            Item status = completeAdapter.getData().get(i);
            status.setCheck(false);
        }
        completeAdapter.getData().get(value).setCheck(true);
        completeAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(FilterSelectListener filterSelectListener) {
        selectListener = filterSelectListener;
    }
}
