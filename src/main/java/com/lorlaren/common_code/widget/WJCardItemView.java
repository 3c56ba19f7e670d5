/*
 * A compound row inflates a card item layout into itself and shows a title read from the card_name
 * XML attribute. Setters fill the value text and show or hide a bottom divider and two label
 * views.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class WJCardItemView extends LinearLayout {
    private TextView tvCradItem;
    private View viewBottomDivider;
    private View tvOwnerIdentify;//业主身份标签
    private View tvSupplier;//供应商标签

    public WJCardItemView(Context context) {
        this(context, null);
    }
    public WJCardItemView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view, so the lookups
     * below search the row's own subtree.
     */
    private void init(Context context,@Nullable AttributeSet attrs){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_item, this,true);
        tvCradItem = view.findViewById(R.id.tv_card_item);
        TextView tvCardItemTitle = view.findViewById(R.id.tv_card_item_title);
        viewBottomDivider = view.findViewById(R.id.view_bottom_divider);
        tvOwnerIdentify = view.findViewById(R.id.tv_owner_identify);
        tvSupplier = view.findViewById(R.id.tv_supplier);
        // When the card_name attribute is absent, getString gives null, and the title TextView
        // then shows empty text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WJCardItemView, 0, 0);
        String cardName =typedArray.getString(R.styleable.WJCardItemView_card_name);
        // The typed array is recycled right after the one read, because it is a pooled resource.
        typedArray.recycle();
        tvCardItemTitle.setText(cardName);
    }
    /**
     * Null or empty strings are ignored and the earlier text stays, so this setter cannot clear
     * the value.
     */
    public void setTvCardItem(String itemStr){
        if(tvCradItem!=null && !TextUtils.isEmpty(itemStr)){
            tvCradItem.setText(itemStr);
        }

    }
    /**
     * GONE rather than INVISIBLE, so a hidden divider or label takes no space in the row.
     */
    public void setViewBottomDividerVisible(boolean isVisible){
        viewBottomDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTvOwnerIdentifyVisible(boolean isVisible){
        tvOwnerIdentify.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    public void setTvSupplierVisible(boolean isVisible){
        tvSupplier.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
