package com.lorlaren.common_code.bean;

import java.io.Serializable;

/**
 * Read from the hand-over QR code that the receiving phone shows (getAppTransInInfo): the id of
 * the hand-over it opened.
 */
public class TransInfo implements Serializable {
    private String trans_id;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}
