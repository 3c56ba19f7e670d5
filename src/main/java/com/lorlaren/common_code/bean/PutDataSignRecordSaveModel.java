package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PutDataSignRecordSaveModel implements Serializable {
    private PutDataSignRecord putData;
    private long saveTime;

    public PutDataSignRecord getPutData() {
        return putData;
    }

    public void setPutData(PutDataSignRecord putData) {
        this.putData = putData;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
