/*
 * Wraps a list of buttons, each a ButtonListBean with an identifier, a name and a description, all
 * strings. The outer bean only stores and returns the list, so an absent list stays null.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class PageButtonBean implements Serializable {
    /**
     * Returned as the stored instance, not a copy.
     */
    private List<ButtonListBean> button_list;

    public List<ButtonListBean> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<ButtonListBean> button_list) {
        this.button_list = button_list;
    }

    public static class ButtonListBean implements Serializable {
        /**
         * A plain string; any matching against known identifiers happens outside this bean.
         */
        private String identifier;
        private String name;
        private String desc;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
