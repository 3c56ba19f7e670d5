/*
 * Shows a load-failure panel: data binding inflates the failure layout into this LinearLayout, and
 * the two setters forward the message text and the reconnect click handler to the bound views.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.databinding.LayoutPricestoreFailedLoadingBinding;

/**
 * @desc : 通用的加载失败界面
 */
public class WJLoadFailView extends LinearLayout {

    private LayoutPricestoreFailedLoadingBinding binding;

    public WJLoadFailView(Context context) {
        super(context);
        init(context);
    }

    public WJLoadFailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Every constructor sets binding before any setter can run; both setters rely on it being
        // non-null.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_pricestore_failed_loading, this, true);
    }

    /**
     * 加载失败时 显示
     *
     * @param failedContent
     */
    public void setFaileContent(String failedContent) {
        binding.tvFailContent.setText(failedContent);
    }

    /**
     * 重新连接事件处理
     *
     * @param listener
     */
    public void setOnClickReConnectBtnListener(View.OnClickListener listener) {
        // Only the reconnect view gets the listener; passing null clears its click handler as with
        // any View.
        binding.tvConnectNet.setOnClickListener(listener);
    }
}
