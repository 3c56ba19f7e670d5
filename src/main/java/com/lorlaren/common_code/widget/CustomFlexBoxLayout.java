package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of tags, each as wide as its text. The tag mode is one of the FlowTagLayout
 * FLOW_TAG_CHECKED_* modes (0 none, 1 single, 2 multi); every change of the checked tags is
 * reported as the list of checked items.
 */
public class CustomFlexBoxLayout extends FlowTagLayout {

    private final List<Item> dataList = new ArrayList<>();
    private final TagAdapter adapter = new TagAdapter();
    private OnSelectTagListener onSelectTagListener;

    public CustomFlexBoxLayout(Context context) {
        this(context, null);
    }

    public CustomFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (onSelectTagListener != null) {
                    List<Item> items = new ArrayList<>();
                    for (Integer index : selectedList) {
                        items.add(dataList.get(index));
                    }
                    onSelectTagListener.onSelect(items);
                }
            }
        });
    }

    public void setTagMode(int tagMode) {
        setTagCheckedMode(tagMode);
    }

    /** Replaces the tags; nothing is checked afterwards. */
    public void setNewData(List<Item> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCurrentCheckList(List<Integer> indexList) {
        setCurrentCheck(indexList);
    }

    public List<Integer> getCurrentCheckIndexList() {
        return getCurrentCheckIndexs();
    }

    public void setOnSelectTagListener(OnSelectTagListener onSelectTagListener) {
        this.onSelectTagListener = onSelectTagListener;
    }

    public interface OnSelectTagListener {
        void onSelect(List<Item> selectDataList);
    }

    private class TagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Item getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tag = new TextView(getContext());
            int h = DensityUtil.dp2px(getContext(), 12);
            int v = DensityUtil.dp2px(getContext(), 5);
            tag.setPadding(h, v, h, v);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setBackgroundResource(R.drawable.selector_single_tag);
            tag.setText(getItem(position).getName());
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, v, h, v);
            tag.setLayoutParams(lp);
            return tag;
        }
    }
}
