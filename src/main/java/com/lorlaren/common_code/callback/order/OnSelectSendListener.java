package com.lorlaren.common_code.callback.order;

import com.raltetor.base.common.widget.flowRadioGroup.FlowRadioGroup;

/** The delivery option picked for an order item. */
public interface OnSelectSendListener {
    void selectSend(FlowRadioGroup group, int checkedId);
}
