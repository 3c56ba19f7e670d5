/*
 * A selectable template: int id, name and description strings from the server, plus a select flag.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class TemplateBean implements Serializable {
    private int id;
    private String name;
    private String des;
    /**
     * Starts false; fastjson binds it through isSelect/setSelect under the key select, so it is
     * also written out when the bean is serialized.
     */
    private boolean select;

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
