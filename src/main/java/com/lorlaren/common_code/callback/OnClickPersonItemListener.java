package com.lorlaren.common_code.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A click on a person of a department list. */
public interface OnClickPersonItemListener {
    void clickAdapterItem(BaseQuickAdapter adapter, View view, int position);
}
