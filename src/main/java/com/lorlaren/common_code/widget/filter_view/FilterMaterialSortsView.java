/*
 * Three-level cascading picker for material categories: a left list of top-level Items, a middle
 * list of the chosen item's children and a right list of the chosen middle item's children.
 * Tapping an item with children checks it, then fills and shows the next list. Tapping an item
 * without children, or any right-list item, checks it and sends just that item to the listener's
 * confirm. Check flags live on the Item objects, so each level clears its siblings' flags and its
 * children's flags before marking the tap.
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
import com.lorlaren.common_code.widget.MaxHeightRecyclerview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物料查询
 */
public class FilterMaterialSortsView extends LinearLayout {
    FilterSelectListener selectListener;
    private Map<Integer,Integer> selectIds = new HashMap<>();

    public FilterMaterialSortsView(Context context) {
        super(context);
        init(context, null);
    }

    public FilterMaterialSortsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private RecyclerView rvLeftList;
    private FilterMaterialViewAdapter filterMaterialViewAdapter;
    private MaxHeightRecyclerview rvMiddleList;
    private FilterMaterialViewAdapter middleListViewAdapter;
    private MaxHeightRecyclerview rvRightList;
    private FilterMaterialViewAdapter thirdListViewAdapter;

    private void init(Context context, AttributeSet attrs) {
        // 填充布局
        LayoutInflater.from(context).inflate(R.layout.layout_filter_material_sorts_view, this);
        rvLeftList = findViewById(R.id.rv_left_list);
        rvMiddleList = findViewById(R.id.rv_middle_list);
        rvRightList = findViewById(R.id.rv_right_list);
        rvLeftList.setLayoutManager(new LinearLayoutManager(getContext()));
        filterMaterialViewAdapter = new FilterMaterialViewAdapter();
        rvLeftList.setAdapter(filterMaterialViewAdapter);
        // Only the left adapter is flagged as the first list; the middle and right adapters are
        // given false.
        filterMaterialViewAdapter.setFirstList(true);

        rvMiddleList.setLayoutManager(new LinearLayoutManager(getContext()));
        middleListViewAdapter = new FilterMaterialViewAdapter();
        rvMiddleList.setAdapter(middleListViewAdapter);
        middleListViewAdapter.setFirstList(false);

        rvRightList.setLayoutManager(new LinearLayoutManager(getContext()));
        thirdListViewAdapter = new FilterMaterialViewAdapter();
        rvRightList.setAdapter(thirdListViewAdapter);
        thirdListViewAdapter.setFirstList(false);

        filterMaterialViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both deeper lists are hidden before deciding, so tapping a top-level leaf leaves
                // them hidden. Their adapters keep their old items until the next setNewData.
                rvMiddleList.setVisibility(View.INVISIBLE);
                rvRightList.setVisibility(View.INVISIBLE);
                // Unchecks the children of every left item, so a second-level choice made under
                // another top-level item does not stay checked when that item is opened again.
                // Third-level flags are not touched here.
                clearSelectStatsus(filterMaterialViewAdapter.getData());
                Item item = filterMaterialViewAdapter.getData().get(position);
                //清空点击状态
                for (Item status : filterMaterialViewAdapter.getData()) {
                    status.setCheck(false);
                }
                item.setCheck(true);
                filterMaterialViewAdapter.notifyDataSetChanged();
                // A null and an empty child list both count as a leaf. For example, an item whose
                // getItems() returns [] is sent to confirm instead of opening an empty middle
                // list.
                if (item.getItems() != null && item.getItems().size() > 0) {
                    rvMiddleList.setVisibility(VISIBLE);
                    middleListViewAdapter.setNewData(item.getItems());
                } else {
                    // 回调结果
                    if (selectListener != null) {
                        List<Item> list = new ArrayList<>();
                        list.add(filterMaterialViewAdapter.getData().get(position));
                        selectListener.confirm(list);
                    }
                }
            }
        });

        middleListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the right list is hidden here; the middle list stays shown while the user
                // moves between its entries.
                rvRightList.setVisibility(View.INVISIBLE);
                Item item = middleListViewAdapter.getData().get(position);
                // Clears the third-level flags under every middle item, the same way the left
                // handler clears second-level ones.
                clearSelectStatsus(middleListViewAdapter.getData());
                //清空点击状态
                for (Item status : middleListViewAdapter.getData()) {
                    status.setCheck(false);
                }
                item.setCheck(true);
                middleListViewAdapter.notifyDataSetChanged();
                if (item.getItems() != null && item.getItems().size() > 0) {
                    rvRightList.setVisibility(VISIBLE);
                    thirdListViewAdapter.setNewData(item.getItems());
                } else {
                    // 回调结果
                    if (selectListener != null) {
                        List<Item> list = new ArrayList<>();
                        list.add(middleListViewAdapter.getData().get(position));
                        selectListener.confirm(list);
                    }
                }
            }
        });

        thirdListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Right-list items are always treated as leaves, whatever their own children. The
                // check mark changes even when no listener is set.
                Item item = thirdListViewAdapter.getData().get(position);
                //清空点击状态
                for (Item status : thirdListViewAdapter.getData()) {
                    status.setCheck(false);
                }
                item.setCheck(true);
                thirdListViewAdapter.notifyDataSetChanged();
                if (selectListener != null) {
                    List<Item> list = new ArrayList<>();
                    list.add(item);
                    selectListener.confirm(list);
                }
            }
        });
    }

    /**
     * Resets the check flag of each direct child of each item in dataList, one level down only;
     * items with a null child list are skipped.
     */
    private void clearSelectStatsus(List<Item> dataList){
        for(Item item:dataList){
            if(item.getItems()==null){
                continue;
            }
            for(Item item1:item.getItems()){
                item1.setCheck(false);
            }
        }
    }

    public void setData(List<Item> items) {
        filterMaterialViewAdapter.setNewData(items);
    }

    /**
     * Marks the path firstId, then secondId, then thirdId as checked and loads the matching child
     * lists into the middle and right adapters, without calling the listener. A secondId or
     * thirdId of 0 or below stops the descent at that level. For example, (3, 0, 0) checks left
     * item 3 and loads its children with none checked. Existing flags are not cleared and list
     * visibility is left unchanged.
     */
    public void setDefaultCheck(int firstId, int secondId, int thirdId) {
        // With no top-level data there is nothing to match, so setData must come first.
        if (filterMaterialViewAdapter.getData() == null || filterMaterialViewAdapter.getData().size() == 0) {
            return;
        }
        for (Item item : filterMaterialViewAdapter.getData()) {
            if (item.getId() == firstId) {
                item.setCheck(true);
                // 第二级
                if (item.getItems() != null && item.getItems().size() > 0) {
                    middleListViewAdapter.setNewData(item.getItems());
                    if (secondId > 0) {
                        for (Item item1 : middleListViewAdapter.getData()) {
                            if (item1.getId() == secondId) {
                                item1.setCheck(true);
                                if (item1.getItems() != null && item1.getItems().size() > 0) {
                                    thirdListViewAdapter.setNewData(item1.getItems());
                                    // 第三级
                                    if (thirdId > 0) {
                                        for (Item item2 : thirdListViewAdapter.getData()) {
                                            if (item2.getId() == thirdId) {
                                                item2.setCheck(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Stops at the first middle item with secondId, whether or not it
                                // had children to load.
                                break;
                            }
                        }
                    }
                }
                // Only the first top-level item with firstId is used; an unmatched firstId changes
                // nothing.
                break;
            }
        }
    }

    public void setOnSelectListener(FilterSelectListener filterSelectListener) {
        selectListener = filterSelectListener;
    }
}
