/*
 * Compound view showing tags in a FlowTagLayout with reset and confirm buttons, reporting choices
 * to a FilterSelectListener as Item objects. Tags start in multi-check mode. Every selection
 * change maps the checked positions back to adapter items and calls select, while confirm rebuilds
 * the same mapping from the layout's current checks and calls confirm. Reset clears all checks
 * before calling the listener's reset. Data comes in through setData, which replaces the adapter's
 * items.
 */
package com.lorlaren.common_code.widget.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.crm.adapter.ClientLabelFlowTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择view
 */
public class FilterContentView extends LinearLayout {
    private TextView tvReset;
    private TextView tvSure;

    ClientLabelFlowTagAdapter flowTagAdapter;
    FilterSelectListener selectListener;
    private FlowTagLayout flowTagLayout;
    private List<Item> tagList;

    public FilterContentView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 填充布局
        LayoutInflater.from(context).inflate(R.layout.view_filter_content_list_view, this);

        tvReset = findViewById(R.id.tv_reset);
        tvSure = findViewById(R.id.tv_sure);
        flowTagLayout = findViewById(R.id.flow_tag_layout);
        // Multi-check is only the starting mode; setTagCheckedMode can switch it after
        // construction.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        flowTagAdapter = new ClientLabelFlowTagAdapter(getContext(), 58, R.drawable.selector_single_tag);
        flowTagLayout.setAdapter(flowTagAdapter);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Without a listener the index list is not converted at all. With one, positions
                // such as [0, 2] become the first and third adapter items, in the order the layout
                // reports them.
                if (selectListener == null) {
                    return;
                }
                List<Item> list = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    int po = selectedList.get(i);
                    list.add(flowTagAdapter.getItem(po));
                }
                selectListener.select(list);
            }
        });

        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty index list unchecks every tag.
                flowTagLayout.setCurrentCheck(new ArrayList<Integer>());
                if (selectListener != null) {
                    selectListener.reset();
                }
            }
        });
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    List<Item> selectedItems = new ArrayList<>();
                    // Indices are read from the layout at tap time, so the result reflects what is
                    // currently checked; no checks yields an empty list passed to confirm.
                    for (int i = 0; i < flowTagLayout.getCurrentCheckIndexs().size(); i++) {
                        int index = flowTagLayout.getCurrentCheckIndexs().get(i);
                        selectedItems.add(flowTagAdapter.getItem(index));
                    }
                    selectListener.confirm(selectedItems);
                }
            }
        });
    }

    public void setTagCheckedMode(int tagCheckedMode) {
        flowTagLayout.setTagCheckedMode(tagCheckedMode);
    }

    public void setData(List<Item> resultList) {
        // Replaces the adapter's items with resultList; later check positions index into this
        // list.
        flowTagAdapter.clearAndAddAll(resultList);
    }

    public void setOnSelectListener(FilterSelectListener filterSelectListener) {
        selectListener = filterSelectListener;
    }
}
