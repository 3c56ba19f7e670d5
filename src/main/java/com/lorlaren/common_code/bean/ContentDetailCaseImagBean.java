/*
 * Describes one case photo: its file reference, description, pixel size and the products tagged on
 * it. Width and height are plain ints that default to 0, so a caller computing an aspect ratio
 * must guard against a zero height.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A case photo with its product tags. */
public class ContentDetailCaseImagBean implements Serializable {

    private String des;
    private int height;
    private int id;
    private String imgfile;
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<LinkProductBean> link_product;
    private int width;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgfile() {
        return imgfile;
    }

    public void setImgfile(String imgfile) {
        this.imgfile = imgfile;
    }

    public List<LinkProductBean> getLink_product() {
        return link_product;
    }

    public void setLink_product(List<LinkProductBean> link_product) {
        this.link_product = link_product;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
