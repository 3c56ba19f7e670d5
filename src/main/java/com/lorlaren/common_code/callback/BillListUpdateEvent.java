/*
 * An event object that carries how a bill changed and, depending on the constructor used, its id
 * and publish state. Fields are set only in constructors and there are no setters, so it does not
 * change once posted.
 */
package com.lorlaren.common_code.callback;

import java.io.Serializable;

/**
 * Posted when a bill changes: {@code type} tells how ("create_bill", "modify_bill",
 * "modify_bill_state", "publish_bill").
 */
public class BillListUpdateEvent implements Serializable {
    private String type;
    private String bill_id;
    private int is_publish;
    private String strike;

    /**
     * Leaves bill_id and strike null and is_publish 0.
     */
    public BillListUpdateEvent(String type) {
        this.type = type;
    }

    public BillListUpdateEvent(String type, String bill_id) {
        this.type = type;
        this.bill_id = bill_id;
    }

    /**
     * The only constructor that sets is_publish and strike; with the others they read back as 0
     * and null.
     */
    public BillListUpdateEvent(String type, String bill_id, int is_publish, String strike) {
        this.type = type;
        this.bill_id = bill_id;
        this.is_publish = is_publish;
        this.strike = strike;
    }

    public String getType() {
        return type;
    }

    public String getBill_id() {
        return bill_id;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public String getStrike() {
        return strike;
    }
}
