/*
 * Describes one node of a quotation item tree. Each item has identity, naming, quantity and price
 * strings, an optional CalcInfoBean formula, and child items in sub_items, so a whole quote
 * hierarchy nests inside one root. Both classes implement Serializable, so a full tree serializes
 * in one pass, but only if every object reachable from it is serializable too, including the
 * elements of labels. getObj_name supplies a fallback display name and CalcInfoBean.getIs_input
 * turns an int flag into a boolean; every other accessor passes its field through unchanged.
 */
package com.lorlaren.common_code.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 实体：报价单item详情
 */
public class BillItemBean implements Serializable {

    /**
     * obj_id : int//对象编号
     * item_id : int//项目编号
     * temp_id : int//模板编号，3-表示直接录入的
     * item_type : int//项目节点类型，0=阶段/空间节点,1=楼层节点,2=组合节点,3=工序节点,4=内部工序节点,5=材料节点
     * brand_id : int//品牌id
     * space_id : int//空间id
     * item_name : 项目名称
     * obj_name : 名称，为空时取item_name
     * remark : 备注
     * super_item_id : 0
     * num : str    //数量
     * cost_total : str
     * strike_total : str
     * price : string  //价格
     * strike : string  //比价的单价
     * unit_id : int    //单位
     * cost : string   //自采的单价
     * company_id : int//添加的是哪家公司
     * add_time : long//添加时间的时间戳
     * calc_info : object   //计算公式对象
     *     is_input : 是否手动输入
     *     calc_id : str ,           //计算公式id
     *     calc_content : str        //计算公式字面含义
     * labels : []  //标签
     * sub_items : [item 列表 ]
     * obj_code : str                //对象编码
     * brand_name : 品牌
     * quota_sub_num : 0               //从定额的物料中添加的物料数量
     * state_code : 0
     * rep_code : 0            //比价组件使用
     * rep_range_max_price : 0 //比价组件使用——最大成本价
     * rep_range_min_price : 0 //比价组件使用——最小成本价
     * rep_item_num : ###
     * select : false          //是否选中
     */

    private int obj_id;
    private int item_id;
    private int temp_id;        //3-表示直接录入的
    /**
     * Selects the node kind from the codes listed in the doc comment. Nothing here checks the
     * range, so an unknown code is stored as it is.
     */
    private int item_type;
    private int space_id;
    private String item_name;
    private String obj_name;
    private String remark;
    /**
     * Defaults to 0 when never set, so an absent value and an explicit 0 look the same.
     */
    private int super_item_id;
    /**
     * Quantity and amount fields (num, cost_total, strike_total, price, strike, cost) are Strings.
     * Totals must be parsed before arithmetic, and the caller must handle a null or non-numeric
     * value.
     */
    private String num;
    private String cost_total;
    private String strike_total;
    private String price;
    private String strike;
    private int unit_id;
    private String cost;
    private int company_id;
    private long add_time;
    private CalcInfoBean calc_info;
    /**
     * The element type is a wildcard, so callers can read elements only as Object, and each
     * element must itself be Serializable for the tree to serialize.
     */
    private List<?> labels;
    /**
     * Children of this node, of the same type, which makes the structure recursive. It stays null
     * when never set, so a traversal must check for null as well as for an empty list.
     */
    private List<BillItemBean> sub_items;
    private String obj_code;
    private String brand_name;
    private int quota_sub_num;
    private int brand_id;
    private int state_code;
    private int rep_code;
    /**
     * The range bounds are Strings while rep_item_num is a long, so the bounds need parsing before
     * any numeric comparison.
     */
    private String rep_range_max_price;
    private String rep_range_min_price;
    private long rep_item_num;
    private boolean select;//是否选中
    private String sku_img;


    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(int temp_id) {
        this.temp_id = temp_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getSpace_id() {
        return space_id;
    }

    public void setSpace_id(int space_id) {
        this.space_id = space_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * Falls back to item_name when obj_name is null or empty, as judged by TextUtils.isEmpty. For
     * example, obj_name "" with item_name "Tile" returns "Tile", and obj_name "Floor" returns
     * "Floor". If both are empty the result is item_name itself, which may be null. Because the
     * setter stores the raw value, this getter does not always return what setObj_name was given.
     */
    public String getObj_name() {
        return TextUtils.isEmpty(obj_name) ? item_name : obj_name;
    }

    public void setObj_name(String obj_name) {
        this.obj_name = obj_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSuper_item_id() {
        return super_item_id;
    }

    public void setSuper_item_id(int super_item_id) {
        this.super_item_id = super_item_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStrike() {
        return strike;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }

    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public CalcInfoBean getCalc_info() {
        return calc_info;
    }

    public void setCalc_info(CalcInfoBean calc_info) {
        this.calc_info = calc_info;
    }

    public List<?> getLabels() {
        return labels;
    }

    public void setLabels(List<?> labels) {
        this.labels = labels;
    }

    public List<BillItemBean> getSub_items() {
        return sub_items;
    }

    public void setSub_items(List<BillItemBean> sub_items) {
        this.sub_items = sub_items;
    }

    public String getObj_code() {
        return obj_code;
    }

    public void setObj_code(String obj_code) {
        this.obj_code = obj_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getQuota_sub_num() {
        return quota_sub_num;
    }

    public void setQuota_sub_num(int quota_sub_num) {
        this.quota_sub_num = quota_sub_num;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getState_code() {
        return state_code;
    }

    public void setState_code(int state_code) {
        this.state_code = state_code;
    }

    public int getRep_code() {
        return rep_code;
    }

    public void setRep_code(int rep_code) {
        this.rep_code = rep_code;
    }

    public String getRep_range_max_price() {
        return rep_range_max_price;
    }

    public void setRep_range_max_price(String rep_range_max_price) {
        this.rep_range_max_price = rep_range_max_price;
    }

    public String getRep_range_min_price() {
        return rep_range_min_price;
    }

    public void setRep_range_min_price(String rep_range_min_price) {
        this.rep_range_min_price = rep_range_min_price;
    }

    public long getRep_item_num() {
        return rep_item_num;
    }

    public void setRep_item_num(long rep_item_num) {
        this.rep_item_num = rep_item_num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSku_img() {
        return sku_img;
    }

    public void setSku_img(String sku_img) {
        this.sku_img = sku_img;
    }



    /**
     * Formula settings for one item, serializable so they travel with the enclosing BillItemBean.
     * is_input is exposed through a boolean getter, while is_input_pure_number stays a raw int.
     */
    public static class CalcInfoBean implements Serializable {
        /**
         * is_input : 1
         * calc_id : 392239511
         * calc_content : 计算时点击进入计算
         * is_input_pure_number : 0 //0-可输入非纯数字，1-可输入纯数字
         */

        private int is_input;
        /**
         * A String even though the doc comment's example is numeric, so comparisons need equals.
         */
        private String calc_id;
        private String calc_content;
        private int is_input_pure_number; //0-可输入非纯数字，1-可输入纯数字

        public String getCalc_content() {
            return calc_content;
        }

        public void setCalc_content(String calc_content) {
            this.calc_content = calc_content;
        }

        public int getIs_input_pure_number() {
            return is_input_pure_number;
        }

        public void setIs_input_pure_number(int is_input_pure_number) {
            this.is_input_pure_number = is_input_pure_number;
        }

        /**
         * True only when is_input is exactly 1, so 0 or any other value reads false. The raw int
         * cannot be read back through this getter.
         */
        public boolean getIs_input() {
            return is_input == 1;
        }

        public void setIs_input(int is_input) {
            this.is_input = is_input;
        }

        public String getCalc_id() {
            return calc_id;
        }

        public void setCalc_id(String calc_id) {
            this.calc_id = calc_id;
        }
    }
}
