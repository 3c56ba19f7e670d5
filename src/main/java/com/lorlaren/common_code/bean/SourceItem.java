/*
 * Forms a tree: each SourceItem may hold child SourceItems in list, to any depth, so code walking
 * it recurses and must treat a null list as a leaf.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class SourceItem implements Serializable {
    private int id;
    private String name;
    private List<SourceItem> list;
    /**
     * Exposed through isCheck() rather than getCheck(); it stays false until set.
     */
    private boolean check;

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

    public List<SourceItem> getList() {
        return list;
    }

    public void setList(List<SourceItem> list) {
        this.list = list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
