/*
 * Pairs an int field id with a value of any type T, both set and read back unchanged.
 */
package com.lorlaren.common_code.bean;

public class FormClueSubmitBean<T> {
    private int field_id;

    private T value;

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
