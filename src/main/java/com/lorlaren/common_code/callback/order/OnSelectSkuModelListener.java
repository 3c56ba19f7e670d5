package com.lorlaren.common_code.callback.order;

/**
 * Describe: 选择商品款式
 */

public interface OnSelectSkuModelListener {

    /**
     * @param sku_id 商品sku_id
     * @param cart_id 商品购物车id
     */
    void selectModel(int sku_id,int cart_id);
}
