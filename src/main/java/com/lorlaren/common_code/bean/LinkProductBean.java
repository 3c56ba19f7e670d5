/*
 * Holds a product id, title and content, a list of picture paths, and four coordinates kept as
 * strings. Each PicsBean wraps one path string. Nothing here parses the coordinates, so turning
 * them into numbers, and failing on bad text, is left to the caller.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A product tag on a case photo; x, y, ex and ey are the tag's place as fractions of the photo. */
public class LinkProductBean implements Serializable {

    private String content;
    /**
     * Kept as strings like x and y; a caller must parse them before scaling by the photo size,
     * e.g. "0.5" on a 200-pixel-wide photo gives 100.
     */
    private String ex;
    private String ey;
    private List<PicsBean> pics;
    private int product_id;
    private String title;
    private String x;
    private String y;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public String getEy() {
        return ey;
    }

    public void setEy(String ey) {
        this.ey = ey;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    /**
     * One picture of the product, holding only its path.
     */
    public static class PicsBean implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
