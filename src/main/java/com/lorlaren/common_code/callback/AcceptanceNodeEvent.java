package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a step of an acceptance is submitted: {@code step} 1 or 2. */
public class AcceptanceNodeEvent implements Serializable {
    private int step;

    public AcceptanceNodeEvent(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
