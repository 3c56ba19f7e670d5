/*
 * Holds one request about the number of an item in a space of a bill: the ids and version as
 * strings, the input text in input_num_calc and two int flags. Every field starts at null or 0
 * until its setter runs.
 */
package com.lorlaren.common_code.bean.params;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class NumUpdateParam implements Serializable {
    private String bill_id;
    private String input_num_calc;
    /**
     * is_input and is_input_pure_number are ints, not booleans, so whatever int the JSON holds is
     * kept as it is; nothing here limits them to 0 or 1.
     */
    private int is_input;
    private int is_input_pure_number;
    /**
     * item_id and space_id are Strings here, while BillItemUpdateSelectParam sends item_id as an
     * int and DeleteSpaceParam sends space ids as Integers.
     */
    private String item_id;
    private String space_id;
    private String version;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getInput_num_calc() {
        return input_num_calc;
    }

    public void setInput_num_calc(String input_num_calc) {
        this.input_num_calc = input_num_calc;
    }

    public int getIs_input() {
        return is_input;
    }

    public void setIs_input(int is_input) {
        this.is_input = is_input;
    }

    public int getIs_input_pure_number() {
        return is_input_pure_number;
    }

    public void setIs_input_pure_number(int is_input_pure_number) {
        this.is_input_pure_number = is_input_pure_number;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
