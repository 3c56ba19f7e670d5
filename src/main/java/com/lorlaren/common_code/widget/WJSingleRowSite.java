/*
 * Address row with an icon, inflated from a layout into this LinearLayout; each setter passes its
 * value straight to the inflated TextView or ImageView.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.lorlaren.common_code.R;

public class WJSingleRowSite extends LinearLayout {

    private TextView tv_site_address;
    private ImageView iv_icon;

    public WJSingleRowSite(Context context) {
        super(context);
        init(context, null);
    }

    public WJSingleRowSite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJSingleRowSite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The two-argument inflate with this as root attaches the layout and returns this, so the
        // lookups search its new children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_common_head_site, this);
        tv_site_address = contentView.findViewById(R.id.tv_site_address);
        iv_icon = contentView.findViewById(R.id.iv_icon);

    }

    public void setText(String content) {
        tv_site_address.setText(content);
    }

    /**
     * The value goes to TextView.setTextColor(int), which takes a packed ARGB color, so a color
     * resource id has to be resolved to a color first.
     */
    public void setTextColor(int colorRes) {
        tv_site_address.setTextColor(colorRes);
    }

    /**
     * Expects a drawable resource id; the ImageView loads and shows that drawable.
     */
    public void setIconImageResource(@DrawableRes int resId) {
        iv_icon.setImageResource(resId);
    }
}
