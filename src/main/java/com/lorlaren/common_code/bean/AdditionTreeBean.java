/*
 * Groups addition items under a name: the outer bean holds the group name and a list of
 * AdditionItemDosBean entries, each an id and a name.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A group of addition items. */
public class AdditionTreeBean implements Serializable {

    private String name;
    /**
     * Null until set; the getter returns the very list the setter stored, with no copy.
     */
    private List<AdditionItemDosBean> addition_item_dos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AdditionItemDosBean> getAddition_item_dos() {
        return addition_item_dos;
    }

    public void setAddition_item_dos(List<AdditionItemDosBean> addition_item_dos) {
        this.addition_item_dos = addition_item_dos;
    }

    /**
     * Leaf entry of a group, with an id that defaults to 0 and a name that defaults to null.
     */
    public static class AdditionItemDosBean implements Serializable {
        private int id;
        private String name;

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
    }
}
