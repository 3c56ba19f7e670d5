package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the sample image {@code demoImgId} is chosen (0 for none). */
public class OnAlertDialogFragmentEvent implements Serializable {
    private int demoImgId;

    public OnAlertDialogFragmentEvent(int demoImgId) {
        this.demoImgId = demoImgId;
    }

    public int getDemoImgId() {
        return demoImgId;
    }
}
