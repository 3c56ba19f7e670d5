/*
 * Models a form as a name plus a list of elements, each element carrying an id, a label, a current
 * value, a type string and its own list of name/value attribute pairs. The nesting runs form, then
 * ElementBean, then AttrBean, and each level is Serializable so that no level blocks Java
 * serialization of the tree. No accessor copies or checks its list, so callers share and may
 * change the same list instance.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A node form (a record sheet): its name and elements; ElementBean is one of its elements, with attributes for the view. */
public class FormInfoBean implements Serializable {
    private String name;
    /**
     * Null until set, so a form with no elements may hold null rather than an empty list.
     */
    private List<ElementBean> element;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ElementBean> getElement() {
        return element;
    }

    public void setElement(List<ElementBean> element) {
        this.element = element;
    }

    public static class ElementBean implements Serializable {
        /**
         * Extra view attributes as name/value strings; the element's own entered value is kept
         * apart in value.
         */
        private List<AttrBean> attr;
        private String id;
        private String label;
        private String value;
        /** "image" for pictures; "textarea" and the others are text. */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        /**
         * One attribute of an element, with both name and value kept as strings.
         */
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
