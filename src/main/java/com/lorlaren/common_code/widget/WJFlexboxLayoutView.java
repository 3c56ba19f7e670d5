/*
 * A titled tag picker that inflates a title, a required mark, a multi-select marker, a
 * CustomFlexBoxLayout and a dashed line, with their initial state read from the WJTagLayoutView
 * attributes. setFlowTagLayoutDate loads the tag mode and items into the flex box and bridges its
 * selection callback to an optional OnSelectTagItemListener. A selection can also be preset, and
 * read back as a list of indexes.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

import java.util.List;

public class WJFlexboxLayoutView extends LinearLayout {
    private TextView tvItemTitle;
    private CustomFlexBoxLayout flexboxLayout;
    private OnSelectTagItemListener selectTagItemListener;
    private View viewDashLine;
    private Context mContext;

    public WJFlexboxLayoutView(Context context) {
        this(context, null);
    }

    public WJFlexboxLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wj_flex_box_layout_view, this, true);
        tvItemTitle = view.findViewById(R.id.tv_item_title);
        ImageView ivMustInput = view.findViewById(R.id.iv_must_input);
        View tvMulti = view.findViewById(R.id.tv_multi);
        flexboxLayout = view.findViewById(R.id.flex_box_layout);
        viewDashLine = view.findViewById(R.id.view_dash_line);

        // Reads the WJTagLayoutView styleable. Absent attributes give a null title and false for
        // the three flags, so the mark, the multi marker and the dashed line start hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJTagLayoutView, 0, 0);
        String title = typedArray.getString(R.styleable.WJTagLayoutView_title);
        boolean mustInput = typedArray.getBoolean(R.styleable.WJTagLayoutView_mustInput, false);
        boolean multi = typedArray.getBoolean(R.styleable.WJTagLayoutView_multi, false);
        boolean viewDashLineVisable = typedArray.getBoolean(R.styleable.WJTagLayoutView_view_dash_line, false);
        typedArray.recycle();

        tvItemTitle.setText(title);
        ivMustInput.setVisibility(mustInput ? View.VISIBLE : View.GONE);
        tvMulti.setVisibility(multi ? View.VISIBLE : View.GONE);
        viewDashLine.setVisibility(viewDashLineVisable ? VISIBLE : GONE);
        // The dashed line is given a software layer whether or not it is visible.
        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setTitleColor(int color) {
        tvItemTitle.setTextColor(color);
    }

    //用于设置最底部的虚线是否可见
    public void setDashLineVisible(boolean visible) {
        viewDashLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFlowTagLayoutDate(int tagMode, List<Item> dataList) {
        // The mode is set before the new data is loaded. A new bridge listener is added on each
        // call, and it reads selectTagItemListener only when a selection happens, so
        // setOnSelectTagItemListener may be called before or after this.
        flexboxLayout.setTagMode(tagMode);
        flexboxLayout.setNewData(dataList);
        flexboxLayout.setOnSelectTagListener(new CustomFlexBoxLayout.OnSelectTagListener() {
            @Override
            public void onSelect(List<Item> selectDataList) {
                if (selectTagItemListener != null) {
                    selectTagItemListener.onSelectItem(selectDataList);
                }
            }
        });
    }

    public void setCurrentCheck(List<Integer> list) {
        // An empty list is ignored, so this cannot clear an existing selection. A null list throws
        // a NullPointerException.
        if (list.size() > 0) {
            flexboxLayout.setCurrentCheckList(list);
        }
    }

    public List<Integer> getCurrentCheckIndexs() {
        // Returns the flex box's own list of checked indexes.
        return flexboxLayout.getCurrentCheckIndexList();
    }

    public void setOnSelectTagItemListener(OnSelectTagItemListener selectTagItemListener) {
        this.selectTagItemListener = selectTagItemListener;
    }

    /**
     * Receives the selected Item objects exactly as the flex box reports them.
     */
    public interface OnSelectTagItemListener {
        void onSelectItem(List<Item> selectDataList);
    }
}
