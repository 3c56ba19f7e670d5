/*
 * Holds one OrderContactInfo reference, set in the constructor and replaceable through the setter.
 * The object is kept as passed, not copied.
 */
package com.lorlaren.common_code.callback.order;

import com.lorlaren.common_code.bean.OrderContactInfo;

/**
 * Describe: 修改订单信息
 */

public class UpdateOrderInfoEvent {

    private OrderContactInfo orderContactInfo;

    public OrderContactInfo getOrderContactInfo() {
        return orderContactInfo;
    }

    public void setOrderContactInfo(OrderContactInfo orderContactInfo) {
        this.orderContactInfo = orderContactInfo;
    }

    public UpdateOrderInfoEvent(OrderContactInfo orderContactInfo){
        this.orderContactInfo = orderContactInfo;
    }

}
