/*
 * Groups a site's photos by kind: each PhotoBean has a name, an int type code and its list of
 * PhotoQualityBean photos. The outer list and each inner list are null until set and returned
 * without copying.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** The photos of a site by kind. */
public class DecorationFileBean implements Serializable {

    private List<PhotoBean> photo;

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    public static class PhotoBean implements Serializable {
        private List<PhotoQualityBean> list;
        private String name;
        /**
         * An int code for the kind; it reads 0 until set.
         */
        private int type;

        public List<PhotoQualityBean> getList() {
            return list;
        }

        public void setList(List<PhotoQualityBean> list) {
            this.list = list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
