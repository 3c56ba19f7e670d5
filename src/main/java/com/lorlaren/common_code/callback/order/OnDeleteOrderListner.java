/*
 * Callback to delete an item by its sku id and cart id.
 */
package com.lorlaren.common_code.callback.order;

/**
 * Describe: 删除订单
 */

public interface OnDeleteOrderListner {

    void deleteOrder(int sku_id,int cart_id);
}
