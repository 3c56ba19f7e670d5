package com.lorlaren.common_code.callback;

import java.io.Serializable;

/**
 * Posted when the priced bill must be fetched again: {@code action} tells what changed
 * ("modify_space", "modify_addtion", "replace_product").
 */
public class RefreshPredictPriceDataEvent implements Serializable {
    private String action;

    public RefreshPredictPriceDataEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
