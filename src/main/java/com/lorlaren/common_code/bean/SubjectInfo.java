/*
 * Holds a subject's ids, title, panorama link, cover image and its size, area, price, house type,
 * category and label ids as parsed by fastjson. The class only stores values; no getter or setter
 * converts, validates or links fields.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class SubjectInfo implements Serializable {
    /**
     * bill_id and price_temp_id are Strings, while _int_bill_id and _int_temp_id below hold ints.
     * No code here derives one from the other, so each pair must be set separately, or the two can
     * disagree.
     */
    private String bill_id;
    private String price_temp_id;
    private String title;
    private int case_edu_id;
    private String panorama_url;
    /**
     * The accessors keep the underscore, get_int_bill_id and set_int_temp_id, rather than
     * camel-cased names, so callers must use these exact method names.
     */
    private int _int_bill_id;
    private int _int_temp_id;
    private String cover;
    /**
     * cover_width and cover_height are ints that read 0 when missing. Code that derives an aspect
     * ratio from them (e.g. 600 / 400 = 1.5) must guard against a zero height.
     */
    private int cover_width;
    private int cover_height;
    /**
     * area and price are Strings, so any arithmetic on them needs parsing first.
     */
    private String area;
    private String price;
    private int house_type_id;
    private int category_id;
    /**
     * label_ids holds boxed Integers: an element may be null, and the list itself is null when the
     * key is absent.
     */
    private List<Integer> label_ids;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getPrice_temp_id() {
        return price_temp_id;
    }

    public void setPrice_temp_id(String price_temp_id) {
        this.price_temp_id = price_temp_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCase_edu_id() {
        return case_edu_id;
    }

    public void setCase_edu_id(int case_edu_id) {
        this.case_edu_id = case_edu_id;
    }

    public String getPanorama_url() {
        return panorama_url;
    }

    public void setPanorama_url(String panorama_url) {
        this.panorama_url = panorama_url;
    }

    public int get_int_bill_id() {
        return _int_bill_id;
    }

    public void set_int_bill_id(int _int_bill_id) {
        this._int_bill_id = _int_bill_id;
    }

    public int get_int_temp_id() {
        return _int_temp_id;
    }

    public void set_int_temp_id(int _int_temp_id) {
        this._int_temp_id = _int_temp_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCover_width() {
        return cover_width;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public int getCover_height() {
        return cover_height;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getHouse_type_id() {
        return house_type_id;
    }

    public void setHouse_type_id(int house_type_id) {
        this.house_type_id = house_type_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public List<Integer> getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(List<Integer> label_ids) {
        this.label_ids = label_ids;
    }
}
