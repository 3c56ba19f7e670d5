package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A node form; ElementBean is one of its elements, with attributes for the view. */
public class FormInfoBean implements Serializable {

    public static class ElementBean implements Serializable {
        private List<AttrBean> attr;
        private String id;
        private String label;
        private String value;

        public List<AttrBean> getAttr() {
            return attr;
        }

        public void setAttr(List<AttrBean> attr) {
            this.attr = attr;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public static class AttrBean implements Serializable {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
