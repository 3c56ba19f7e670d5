/*
 * Holds the bill, item, open flag and version that one request sends about a bill item. Getter and
 * setter names such as getBill_id keep the underscore, so each bean property matches its JSON key
 * exactly.
 */
package com.lorlaren.common_code.bean.params;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class BillItemUpdateSelectParam implements Serializable {
    private String bill_id;
    /**
     * is_open and item_id are plain ints, so a key missing from the JSON leaves them 0, and no
     * range is checked.
     */
    private int is_open;
    private int item_id;
    private String version;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
