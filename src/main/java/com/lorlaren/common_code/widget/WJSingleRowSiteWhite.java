/*
 * White variant of the single-row address header: it inflates its own layout into this
 * LinearLayout and exposes only the address text.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;

public class WJSingleRowSiteWhite extends LinearLayout {

    private TextView tv_site_address;

    public WJSingleRowSiteWhite(Context context) {
        super(context);
        init(context, null);
    }

    public WJSingleRowSiteWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJSingleRowSiteWhite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The two-argument inflate with this as root attaches the layout and returns this, so the
        // lookup finds the inflated TextView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_common_head_site_white, this);
        tv_site_address = contentView.findViewById(R.id.tv_site_address);

    }

    /**
     * The content goes straight to the TextView; null shows as empty text.
     */
    public void setText(String content) {
        tv_site_address.setText(content);
    }
}
