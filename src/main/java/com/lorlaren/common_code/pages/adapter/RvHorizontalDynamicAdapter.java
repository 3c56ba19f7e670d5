/*
 * Binds a list of Item names into a horizontal tab strip and highlights one of them. The selected
 * index lives in mPosition and is compared with each row's position after header rows are
 * subtracted. setPoisition changes it and redraws every row, so the old tab loses its highlight
 * and the new one gains it.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

public class RvHorizontalDynamicAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    /**
     * Selected index counted from the first data row, with headers excluded; it starts at 0, so
     * the first tab is highlighted until setPoisition is called.
     */
    private int mPosition;
    private Context context;

    public RvHorizontalDynamicAdapter(Context context) {
        super(R.layout.item_rv_horizontal);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Item item) {
        baseViewHolder.setText(R.id.tv_tab_name, item.getName());

        // Subtracting getHeaderLayoutCount turns the adapter position into a data index: with one
        // header, adapter position 3 is data index 2. Both branches set the colour, background and
        // icon visibility, so a recycled row never keeps the style of its previous item.
        if (mPosition == baseViewHolder.getAdapterPosition() - getHeaderLayoutCount()) {
            baseViewHolder.setTextColor(R.id.tv_tab_name, context.getResources().getColor(R.color.white));
            baseViewHolder.setBackgroundRes(R.id.tv_tab_name, R.drawable.shape_blue_corner_100_bg);
            baseViewHolder.setVisible(R.id.iv_image, true);
        } else {
            baseViewHolder.setTextColor(R.id.tv_tab_name, context.getResources().getColor(R.color.color_text_light));
            baseViewHolder.setBackgroundRes(R.id.tv_tab_name, R.drawable.shape_gray_corner_100_bg);
            baseViewHolder.setVisible(R.id.iv_image, false);
        }
    }

    /**
     * 设置选择的位置
     */
    public void setPoisition(int position) {
        mPosition = position;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must be rebound.
        notifyDataSetChanged();
    }

}
