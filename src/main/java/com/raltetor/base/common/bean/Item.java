/*
 * Holds one list entry as plain fields, each with a getter and setter, and nests further entries
 * in a list of the same type, so a whole tree travels as one Serializable value. The constructors
 * fill only the identity fields, plus either the selection flag or the type fields, and leave
 * every other field at its Java default.
 */
package com.raltetor.base.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a configuration list (dictionary item, option, category...), as the server sends it.
 * Lists nest through {@code items}; {@code check} is the client-side selection state.
 */
public class Item implements Serializable {

    /**
     * Every int field reads 0 and every String field null until it is set, so a 0 here cannot be
     * told apart from a value that was never given.
     */
    private int id;
    private String name;
    private int key;
    private String value;
    /**
     * Starts false unless the constructor taking a boolean sets it.
     */
    private boolean check;
    private int status;
    private int type;
    private int parent_id;
    private String column;
    private String color;
    private int field_option_id;
    private int form_struct_id;
    private int service_day_num;
    private int type_id;
    private String type_name;
    private String strike_total;
    private String show_name;
    private int category_one_id;
    private int category_two_id;
    private int category_three_id;
    /**
     * Null until set, and serialized along with the item, so the whole subtree goes with it; the
     * getter hands out this same list, so edits the caller makes to it change this item.
     */
    private List<Item> items;

    public Item() {
    }

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves id and name to the two-argument constructor and sets only the selection flag.
     */
    public Item(int id, String name, boolean check) {
        this(id, name);
        this.check = check;
    }

    /** An entry of a type list: the type id and name also serve as id and name. */
    public Item(int typeId, String typeName, String strikeTotal) {
        // id and type_id end up equal, as do name and type_name: new Item(3, "Repair", "12") gives
        // getId() 3 and getType_id() 3, so code reading either pair sees the same entry. A later
        // setter on one of a pair does not change the other.
        this(typeId, typeName);
        this.type_id = typeId;
        this.type_name = typeName;
        this.strike_total = strikeTotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getField_option_id() {
        return field_option_id;
    }

    public void setField_option_id(int field_option_id) {
        this.field_option_id = field_option_id;
    }

    public int getForm_struct_id() {
        return form_struct_id;
    }

    public void setForm_struct_id(int form_struct_id) {
        this.form_struct_id = form_struct_id;
    }

    public int getService_day_num() {
        return service_day_num;
    }

    public void setService_day_num(int service_day_num) {
        this.service_day_num = service_day_num;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getStrike_total() {
        return strike_total;
    }

    public void setStrike_total(String strike_total) {
        this.strike_total = strike_total;
    }

    /**
     * This pair drops the underscore that the other accessors keep, so tools that take property
     * names from getters see showName, while tools that read fields see show_name.
     */
    public String getShowName() {
        return show_name;
    }

    public void setShowName(String show_name) {
        this.show_name = show_name;
    }

    public int getCategory_one_id() {
        return category_one_id;
    }

    public void setCategory_one_id(int category_one_id) {
        this.category_one_id = category_one_id;
    }

    public int getCategory_two_id() {
        return category_two_id;
    }

    public void setCategory_two_id(int category_two_id) {
        this.category_two_id = category_two_id;
    }

    public int getCategory_three_id() {
        return category_three_id;
    }

    public void setCategory_three_id(int category_three_id) {
        this.category_three_id = category_three_id;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
