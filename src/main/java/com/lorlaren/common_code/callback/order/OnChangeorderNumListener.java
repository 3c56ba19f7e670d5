/*
 * Callbacks to raise or lower a cart item's count by position.
 */
package com.lorlaren.common_code.callback.order;

/**
 * Describe: 增加减少数量
 */

public interface OnChangeorderNumListener {

    void add(int cart_id,int position);

    void subtract(int cart_id,int positon);
}
