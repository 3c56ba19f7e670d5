/*
 * Clickable row that inflates its layout into itself and forwards a tap on ll_pricestore to a
 * single OnClickPriceStoreListener, which can be set at any time after construction.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class WJPriceStoreItemView extends LinearLayout {
    private OnClickPriceStoreListener listener;

    public WJPriceStoreItemView(Context context) {
        super(context);
        init(context, null);
    }

    public WJPriceStoreItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wj_price_store_item, this);
        view.findViewById(R.id.ll_pricestore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set, or after it is cleared with null, are
                // ignored.
                if (null != listener) {
                    listener.onClick();
                }
            }
        });
    }

    public void setOnClickPriceStoreListener(OnClickPriceStoreListener listener) {
        this.listener = listener;
    }

    /**
     * Callback without arguments: the view passes no data about the tap.
     */
    public interface OnClickPriceStoreListener {
        void onClick();
    }
}
