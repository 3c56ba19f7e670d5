/*
 * Mutable parameter holder for saving one item against a bill. It holds the bill id as text and
 * integer ids for an object, a space, a parent item, an item type and the item itself, each read
 * and written through a plain getter and setter with no checks.
 */
package com.lorlaren.common_code.bean.params;

public class BillItemSaveParam {

    /**
     * The bill id is the only String field; the int ids read as 0 until their setters are called.
     */
    private String bill_id;
    private int obj_id;
    private int space_id;
    private int super_item_id;
    private int item_type;
    private int item_id;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public int getSuper_item_id() {
        return super_item_id;
    }

    public void setSuper_item_id(int super_item_id) {
        this.super_item_id = super_item_id;
    }
}
