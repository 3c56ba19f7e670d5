/*
 * Describes one space within a priced bill: its ids, name, item count, sort order, cost and strike
 * totals, label and root category, a selection flag and a nested VariableBean of measurements.
 * Both the outer class and VariableBean implement Serializable, so a whole space, measurements and
 * check flag included, can be written with Java serialization. All accessors store and return
 * values unchanged.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

public class PriceStoreSpaceBean implements Serializable {
    private int company_id;
    private int bill_id;
    private int space_id;
    private String space_name;
    /**
     * item_num is only a stored count; nothing in this class computes it.
     */
    private int item_num;
    private int sort;
    private int source_space_id;
    /**
     * Money totals are kept as text, so callers must parse them before any sum or comparison. A
     * total that was never set reads null, not zero.
     */
    private String cost_total;
    private String strike_total;
    private VariableBean variable;
    private boolean check;                  //是否选中
    private String label_name;
    private int label_id;
    private int root_cate_id;               //根分类
    private String root_cate_name;          //根分类

    /**
     * 内装上到处工程细项 结构变更 + 新版空间明细
     */
    private int item_type;// 内装上到处工程细项的类型   1：水电   2：防水   3：门窗   4拆改   5 其他[新版空间明细 无item_type]


    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public String getSpace_name() {
        return space_name;
    }

    public void setSpace_name(String space_name) {
        this.space_name = space_name;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public VariableBean getVariable() {
        return variable;
    }

    public void setVariable(VariableBean variable) {
        this.variable = variable;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCost_total() {
        return cost_total;
    }

    public void setCost_total(String cost_total) {
        this.cost_total = cost_total;
    }

    public String getStrike_total() {
        return strike_total;
    }

    public void setStrike_total(String strike_total) {
        this.strike_total = strike_total;
    }

    public int getSource_space_id() {
        return source_space_id;
    }

    public void setSource_space_id(int source_space_id) {
        this.source_space_id = source_space_id;
    }

    /**
     * check is a plain boolean that starts false. Its getter follows the isX form for booleans, so
     * the bean property is named check.
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * Only flips the flag; nothing else in the bean reacts, so a list of spaces must be scanned to
     * find which ones are selected.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

    public int getRoot_cate_id() {
        return root_cate_id;
    }

    public void setRoot_cate_id(int root_cate_id) {
        this.root_cate_id = root_cate_id;
    }

    public String getRoot_cate_name() {
        return root_cate_name;
    }

    public void setRoot_cate_name(String root_cate_name) {
        this.root_cate_name = root_cate_name;
    }

    /**
     * Records without an item type leave item_type at the int default of 0. That value falls
     * outside the 1 to 5 codes listed on the field.
     */
    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Must itself be Serializable because PriceStoreSpaceBean holds it in a non-transient field.
     * Otherwise, Java serialization of the outer bean would throw NotSerializableException
     * whenever variable is not null.
     */
    public static class VariableBean implements Serializable {
        /**
         * All six measurements are strings, so the area and height values need parsing before
         * arithmetic, and any unset one is null.
         */
        private String floor_area;
        private String real_area;
        private String floor_height;
        private String wall_area;
        private String wall_ex_area;      //需要粉刷的外墙墙面积
        private String area_girth;           //围长

        /**
         * Both int flags read 0 when never set, which is none of the codes listed on either field.
         */
        private int is_not_in_sum_area;              //明装管道是否遮盖脚线   1采购管道  2主材的才有
        private int is_input;                         //是否可输入 1输入标识青色 2.固定不变暗灰色

        public int getIs_input() {
            return is_input;
        }

        public void setIs_input(int is_input) {
            this.is_input = is_input;
        }

        public int getIs_not_in_sum_area() {
            return is_not_in_sum_area;
        }

        public void setIs_not_in_sum_area(int is_not_in_sum_area) {
            this.is_not_in_sum_area = is_not_in_sum_area;
        }

        public String getFloor_area() {
            return floor_area;
        }

        public void setFloor_area(String floor_area) {
            this.floor_area = floor_area;
        }

        public String getReal_area() {
            return real_area;
        }

        public void setReal_area(String real_area) {
            this.real_area = real_area;
        }

        public String getFloor_height() {
            return floor_height;
        }

        public void setFloor_height(String floor_height) {
            this.floor_height = floor_height;
        }

        public String getWall_area() {
            return wall_area;
        }

        public void setWall_area(String wall_area) {
            this.wall_area = wall_area;
        }

        public String getWall_ex_area() {
            return wall_ex_area;
        }

        public void setWall_ex_area(String wall_ex_area) {
            this.wall_ex_area = wall_ex_area;
        }

        public String getArea_girth() {
            return area_girth;
        }

        public void setArea_girth(String area_girth) {
            this.area_girth = area_girth;
        }
    }
}
