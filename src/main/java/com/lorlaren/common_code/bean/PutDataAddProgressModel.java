package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PutDataAddProgressModel implements Serializable {
    private PutDataAddProgress putData;
    private long saveTime;

    public PutDataAddProgress getPutData() {
        return putData;
    }

    public void setPutData(PutDataAddProgress putData) {
        this.putData = putData;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
