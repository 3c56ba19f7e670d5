package com.lorlaren.common_code.callback.order;

import com.raltetor.base.common.widget.flowRadioGroup.FlowRadioGroup;

/** The install option picked for an order item. */
public interface OnSelectInstallListener {
    void selectInstall(FlowRadioGroup group, int checkedId);
}
