/*
 * Describes one field of a customer form: its id, label, type name, placeholder, options, required
 * flag and current value, plus type-specific extras in ExPropertyBean. Values of every type share
 * one String, so structured values stay encoded until a caller parses them. Nothing here checks
 * value against type_name or required.
 */
package com.lorlaren.common_code.bean;

import com.raltetor.base.common.bean.Item;
import java.io.Serializable;
import java.util.List;

/** A field of a customer form with its value (a JSON string for files, photos, options and places). */
public class CustomerFormBean implements Serializable {

    private ExPropertyBean ex_property;
    private int field_id;
    private String label;
    /**
     * Choice items of the shared Item type; null until set and returned as the same list.
     */
    private List<Item> options;
    private String placeholder;
    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int required;
    /**
     * A display flag kept next to the field data; it starts false.
     */
    private boolean showLine;
    /**
     * A plain int that reads 0 until set; nothing here ties it to the length of value.
     */
    private int size;
    private String type_name;
    /**
     * One string for every field type, so numeric and JSON values alike arrive as text and must be
     * parsed by whoever reads them.
     */
    private String value;

    public ExPropertyBean getEx_property() {
        return ex_property;
    }

    public void setEx_property(ExPropertyBean ex_property) {
        this.ex_property = ex_property;
    }

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Item> getOptions() {
        return options;
    }

    public void setOptions(List<Item> options) {
        this.options = options;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Type-specific extras; the members a given field type does not use simply stay null or 0.
     */
    public static class ExPropertyBean implements Serializable {
        /**
         * Decimals and precision are held as Strings, so they must be parsed before being used as
         * counts.
         */
        private String decimals;
        private String precision;
        private int upload_type;
        private String unit;

        public String getDecimals() {
            return decimals;
        }

        public void setDecimals(String decimals) {
            this.decimals = decimals;
        }

        public String getPrecision() {
            return precision;
        }

        public void setPrecision(String precision) {
            this.precision = precision;
        }

        public int getUpload_type() {
            return upload_type;
        }

        public void setUpload_type(int upload_type) {
            this.upload_type = upload_type;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
