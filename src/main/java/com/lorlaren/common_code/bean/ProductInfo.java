/*
 * Holds a product's detail reply: title, a unit_sale_id, pictures, the concrete SKUs and,
 * separately, the selectable attribute groups. sku_list gives each variant with its status,
 * original price, images and attributes, while sku_info lists labelled groups whose items carry a
 * label, value, picture and status. The two lists are independent; nothing here links an ItemsBean
 * to a SkuListBean.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class ProductInfo implements Serializable {
    private String title;
    private int unit_sale_id;
    private List<String> pics;
    private List<SkuListBean> sku_list;
    /**
     * sku_list and sku_info are null, not empty, when their keys are absent, so both need a null
     * check before iteration.
     */
    private List<SkuInfoBean> sku_info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnit_sale_id() {
        return unit_sale_id;
    }

    public void setUnit_sale_id(int unit_sale_id) {
        this.unit_sale_id = unit_sale_id;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<SkuListBean> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<SkuListBean> sku_list) {
        this.sku_list = sku_list;
    }

    public List<SkuInfoBean> getSku_info() {
        return sku_info;
    }

    public void setSku_info(List<SkuInfoBean> sku_info) {
        this.sku_info = sku_info;
    }

    /**
     * Same simple name as Product.SkuListBean but a separate type with different fields, notably
     * imgs as a list.
     */
    public static class SkuListBean implements Serializable {
        private int id;
        /**
         * status is kept as the raw int; 0 is also the value when the key is missing.
         */
        private int status;
        /**
         * A long, unlike the string prices of other beans here; no scaling or formatting is
         * applied to it in this class.
         */
        private long price_sale_origin;
        private List<String> imgs;
        private List<SkuAttrInfoBean> attr_info;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getPrice_sale_origin() {
            return price_sale_origin;
        }

        public void setPrice_sale_origin(long price_sale_origin) {
            this.price_sale_origin = price_sale_origin;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<SkuAttrInfoBean> getAttr_info() {
            return attr_info;
        }

        public void setAttr_info(List<SkuAttrInfoBean> attr_info) {
            this.attr_info = attr_info;
        }
    }

    /**
     * One attribute group: label names the group and items holds its options.
     */
    public static class SkuInfoBean implements Serializable {
        private String label;
        private List<ItemsBean> items;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String label;
            private String value;
            private String pic;
            /**
             * Raw per-option status code; like the SKU status it is not interpreted here and reads
             * 0 if absent.
             */
            private int status;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
