/*
 * Shows a horizontal strip of named tabs and highlights the one at a stored index. The
 * constructor's tag picks one of six styles and applies it to every item through a multi-type
 * delegate. convert uses that style to set the text size, color, bold weight and indicator for
 * selected and unselected tabs. setPoisition moves the highlight and redraws the whole strip.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

public class RvHorizontalAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {


    /**
     * Index of the selected tab among data items, not counting headers. It starts at 0, so the
     * first tab is highlighted until setPoisition is called.
     */
    private int mPosition;

    public RvHorizontalAdapter(int tag) {
        super(R.layout.layout_rv_horizontal_adapter);
        // Every item gets the same view type, taken from the constructor tag. Tags 0 to 5 map to
        // themselves and any other value falls back to 0.
        setMultiTypeDelegate(new MultiTypeDelegate<Item>() {
            @Override
            protected int getItemType(Item item) {
                if (tag == 0) {
                    return 0;
                } else if (tag == 1) {
                    return 1;
                } else if (tag == 2) {
                    return 2;
                } else if (tag == 3) {
                    return 3;
                } else if (tag==4){
                    return 4;
                }else if (tag==5){
                    return 5;
                }
                return 0;
            }
        });
        // All types share one layout, so the type only changes styling in convert. A tag outside 0
        // to 5 needs no registration of its own since it maps to 0.
        getMultiTypeDelegate().registerItemType(0, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(1, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(2, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(2, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(3, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(4, R.layout.layout_rv_horizontal_adapter)
                .registerItemType(5, R.layout.layout_rv_horizontal_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        helper.setText(R.id.tv_tab_name, item.getName());
        TextView text = helper.getView(R.id.tv_tab_name);
        // Header rows are subtracted before comparing with mPosition: with one header, the tab at
        // adapter position 3 is selected when mPosition is 2.
        switch (helper.getItemViewType()) {
            // Style 0 uses 15 sp text. A selected tab gets the deep color with the indicator;
            // others get the light color without it.
            case 0:
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_deep));
                    helper.setVisible(R.id.view_indicator, true);
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_light));
                    helper.setVisible(R.id.view_indicator, false);
                }
                break;
            // Style 1 uses 12 sp text, with the FF5296F4 color and the indicator when selected.
            case 1:
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_FF5296F4));
                    helper.setVisible(R.id.view_indicator, true);
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_light));
                    helper.setVisible(R.id.view_indicator, false);
                }
                break;
            // Style 2 uses 15 sp text, with the theme color, indicator and bold weight when
            // selected. Unselected tabs get the deep color, no indicator and normal weight, reset
            // on each bind because rows are reused.
            case 2:
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_theme));
                    helper.setVisible(R.id.view_indicator, true);
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_deep));
                    helper.setVisible(R.id.view_indicator, false);
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            // Style 3 never shows the indicator, and setVisible false leaves it invisible but
            // still taking its space. Text is 12 sp, and only the color tells them apart: theme
            // color when selected, 656565 otherwise.
            case 3:
                helper.setVisible(R.id.view_indicator, false);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_theme));
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_656565));
                }
                break;
            // Style 4 is the same as style 0 but at 13 sp.
            case 4:
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_deep));
                    helper.setVisible(R.id.view_indicator, true);
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_light));
                    helper.setVisible(R.id.view_indicator, false);
                }
                break;
            // Style 5 uses 13 sp text, with the theme color, indicator and bold weight when
            // selected. Unselected tabs get the light color and normal weight.
            case 5:
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                if (mPosition == helper.getAdapterPosition() - getHeaderLayoutCount()) {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_theme));
                    helper.setVisible(R.id.view_indicator, true);
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    helper.setTextColor(R.id.tv_tab_name, mContext.getResources().getColor(R.color.color_text_light));
                    helper.setVisible(R.id.view_indicator, false);
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
        }
    }


    /**
     * Stores the new selected index and re-binds every row, so the old tab loses its highlight and
     * the new one gains it. An index with no matching item leaves every tab unselected.
     */
    public void setPoisition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }
}
