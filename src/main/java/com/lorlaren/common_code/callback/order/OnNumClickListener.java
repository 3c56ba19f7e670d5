/*
 * Callback for a tap on a count view, with cart id and count.
 */
package com.lorlaren.common_code.callback.order;

import android.view.View;

/**
 * Describe: 数量点击
 */

public interface OnNumClickListener {

    void clickNum(View view,int cart_id,int num);
}
