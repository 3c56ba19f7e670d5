package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The batch number that saving an inspection's check items returns. */
public class Batch implements Serializable {

    private String batch_num;

    public String getBatch_num() {
        return batch_num;
    }

    public void setBatch_num(String batch_num) {
        this.batch_num = batch_num;
    }
}
