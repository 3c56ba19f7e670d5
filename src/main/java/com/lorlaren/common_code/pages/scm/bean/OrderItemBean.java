/*
 * Holds one order record, with its supplier and its product lines, as plain mutable fields behind
 * get/set pairs that only read or assign. An OrderItemBean holds one SupplierInfoBean in
 * supplier_info and a List of PrdListBean in prd_list. Both nested classes are static, so they can
 * be built and filled on their own and then attached through the outer setters. No method checks,
 * converts or copies a value, so whatever is set is exactly what the matching getter later
 * returns. No call order is required, and a field read before it is set gives 0 for numbers and
 * null for strings, the supplier and the list.
 */
package com.lorlaren.common_code.pages.scm.bean;

import java.util.List;

public class OrderItemBean {

    /**
     * A primitive int, so an unset id reads as 0 rather than null, and a caller cannot tell a
     * missing value from an explicit 0.
     */
    private int id;
    private int company_id;
    private int supplier_company_id;
    private int supplier_id;
    private int order_id;
    /**
     * A bare int with no constants or range checks in this class, so any value is accepted and its
     * meaning is fixed only by the code that reads it.
     */
    private int type;
    /**
     * The two deliver name/phone pairs are four independent String fields, and nothing ties a name
     * to its phone. Setting one half of a pair leaves the other half unchanged, or null if it was
     * never set.
     */
    private String deliver_name_one;
    private String deliver_phone_one;
    private String deliver_name_two;
    private String deliver_phone_two;
    private String deliver_address_detail;
    private String order_supplier_tag_id;
    /**
     * Dates in this class are kept as String, not as a date type, and no format is enforced.
     * Comparing or sorting them needs parsing by the caller, and null means the date was never
     * set.
     */
    private String plan_deliver_date;
    private String des;
    /**
     * Like type, a raw int with no allowed range here, and an unset status reads as 0.
     */
    private int status;
    private int auto_inc;
    private String code;
    /**
     * Held as an int, not a boolean, so any integer is accepted, and the code that reads it has to
     * decide which values count as set.
     */
    private int supplier_is_send;
    private int supplier_is_install;
    private String pay_info;
    private String next_follow_date;
    /**
     * Unlike supplier_is_send and supplier_is_install, this flag is a String, so an absent value
     * is null rather than 0.
     */
    private String is_notice;
    /**
     * This user id is a String, while cmp_add_user_id below is an int. Code moving ids between
     * them must convert, and both nested classes declare their own cmp_modi_user_id as an int.
     */
    private String cmp_modi_user_id;
    private String modi_date;
    private String order_pwd;
    private int deliver_build_id;
    private String deliver_build_name;
    private String deliver_build_address;
    /**
     * An int, whereas cmp_order_create_user_id and cmp_order_user_id are Strings. The user-id
     * fields of this class mix the two types, so check each declaration before comparing or
     * copying.
     */
    private int cmp_add_user_id;
    private String add_date;
    private String cmp_order_create_user_id;
    private String order_create_date;
    /**
     * Each order_*_date field sits next to a matching *_user_id int, and the class never sets one
     * from the other. A date can therefore be present while its user id is still 0, or the
     * reverse.
     */
    private String order_cancel_date;
    private int order_cancel_user_id;
    private String order_proprietor_date;
    private int order_proprietor_cmp_user_id;
    private String cmp_order_user_id;
    private String order_date;
    private String order_finish_ready_date;
    private int order_finish_ready_user_id;
    private String deliver_date;
    private int deliver_user_id;
    private String order_refuse_date;
    private int order_refuse_user_id;
    private String order_send_date;
    private int order_send_user_id;
    private String order_confirm_date;
    private int order_confirm_user_id;
    /**
     * A product count held apart from prd_list and never recomputed here. It matches
     * prd_list.size() only if whoever fills the bean keeps the two in step, for example 3 lines
     * and a count of 3.
     */
    private int prd_total;
    /**
     * A long, unlike the per-line prices in PrdListBean, which are Strings. The total is stored as
     * given, not summed from the lines, so after prd_list is edited the caller must update it.
     */
    private long prd_total_price;

    /**
     * The one supplier attached to this order, which stays null until setSupplier_info is called.
     */
    private SupplierInfoBean supplier_info;

    /**
     * The product lines of the order, which stay null until set rather than starting as an empty
     * list. Iterating getPrd_list() directly therefore needs a null check first.
     */
    private List<PrdListBean> prd_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscores of their fields, such as getCompany_id for company_id.
     * Renaming a field without its getter and setter leaves the names out of step.
     */
    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getSupplier_company_id() {
        return supplier_company_id;
    }

    public void setSupplier_company_id(int supplier_company_id) {
        this.supplier_company_id = supplier_company_id;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeliver_name_one() {
        return deliver_name_one;
    }

    public void setDeliver_name_one(String deliver_name_one) {
        this.deliver_name_one = deliver_name_one;
    }

    public String getDeliver_phone_one() {
        return deliver_phone_one;
    }

    public void setDeliver_phone_one(String deliver_phone_one) {
        this.deliver_phone_one = deliver_phone_one;
    }

    public String getDeliver_name_two() {
        return deliver_name_two;
    }

    public void setDeliver_name_two(String deliver_name_two) {
        this.deliver_name_two = deliver_name_two;
    }

    public String getDeliver_phone_two() {
        return deliver_phone_two;
    }

    public void setDeliver_phone_two(String deliver_phone_two) {
        this.deliver_phone_two = deliver_phone_two;
    }

    public String getDeliver_address_detail() {
        return deliver_address_detail;
    }

    public void setDeliver_address_detail(String deliver_address_detail) {
        this.deliver_address_detail = deliver_address_detail;
    }

    public String getOrder_supplier_tag_id() {
        return order_supplier_tag_id;
    }

    public void setOrder_supplier_tag_id(String order_supplier_tag_id) {
        this.order_supplier_tag_id = order_supplier_tag_id;
    }

    public String getPlan_deliver_date() {
        return plan_deliver_date;
    }

    public void setPlan_deliver_date(String plan_deliver_date) {
        this.plan_deliver_date = plan_deliver_date;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Returns the stored int unchanged. Because the field starts at 0, a result of 0 can mean an
     * explicit 0 or a status that was never set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuto_inc() {
        return auto_inc;
    }

    public void setAuto_inc(int auto_inc) {
        this.auto_inc = auto_inc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSupplier_is_send() {
        return supplier_is_send;
    }

    public void setSupplier_is_send(int supplier_is_send) {
        this.supplier_is_send = supplier_is_send;
    }

    public int getSupplier_is_install() {
        return supplier_is_install;
    }

    public void setSupplier_is_install(int supplier_is_install) {
        this.supplier_is_install = supplier_is_install;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public String getNext_follow_date() {
        return next_follow_date;
    }

    public void setNext_follow_date(String next_follow_date) {
        this.next_follow_date = next_follow_date;
    }

    public String getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(String is_notice) {
        this.is_notice = is_notice;
    }

    public String getCmp_modi_user_id() {
        return cmp_modi_user_id;
    }

    public void setCmp_modi_user_id(String cmp_modi_user_id) {
        this.cmp_modi_user_id = cmp_modi_user_id;
    }

    public String getModi_date() {
        return modi_date;
    }

    public void setModi_date(String modi_date) {
        this.modi_date = modi_date;
    }

    public String getOrder_pwd() {
        return order_pwd;
    }

    public void setOrder_pwd(String order_pwd) {
        this.order_pwd = order_pwd;
    }

    public int getDeliver_build_id() {
        return deliver_build_id;
    }

    public void setDeliver_build_id(int deliver_build_id) {
        this.deliver_build_id = deliver_build_id;
    }

    public String getDeliver_build_name() {
        return deliver_build_name;
    }

    public void setDeliver_build_name(String deliver_build_name) {
        this.deliver_build_name = deliver_build_name;
    }

    public String getDeliver_build_address() {
        return deliver_build_address;
    }

    public void setDeliver_build_address(String deliver_build_address) {
        this.deliver_build_address = deliver_build_address;
    }

    public int getCmp_add_user_id() {
        return cmp_add_user_id;
    }

    public void setCmp_add_user_id(int cmp_add_user_id) {
        this.cmp_add_user_id = cmp_add_user_id;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getCmp_order_create_user_id() {
        return cmp_order_create_user_id;
    }

    public void setCmp_order_create_user_id(String cmp_order_create_user_id) {
        this.cmp_order_create_user_id = cmp_order_create_user_id;
    }

    public String getOrder_create_date() {
        return order_create_date;
    }

    public void setOrder_create_date(String order_create_date) {
        this.order_create_date = order_create_date;
    }

    public String getOrder_cancel_date() {
        return order_cancel_date;
    }

    public void setOrder_cancel_date(String order_cancel_date) {
        this.order_cancel_date = order_cancel_date;
    }

    public int getOrder_cancel_user_id() {
        return order_cancel_user_id;
    }

    public void setOrder_cancel_user_id(int order_cancel_user_id) {
        this.order_cancel_user_id = order_cancel_user_id;
    }

    public String getOrder_proprietor_date() {
        return order_proprietor_date;
    }

    public void setOrder_proprietor_date(String order_proprietor_date) {
        this.order_proprietor_date = order_proprietor_date;
    }

    public int getOrder_proprietor_cmp_user_id() {
        return order_proprietor_cmp_user_id;
    }

    public void setOrder_proprietor_cmp_user_id(int order_proprietor_cmp_user_id) {
        this.order_proprietor_cmp_user_id = order_proprietor_cmp_user_id;
    }

    public String getCmp_order_user_id() {
        return cmp_order_user_id;
    }

    public void setCmp_order_user_id(String cmp_order_user_id) {
        this.cmp_order_user_id = cmp_order_user_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_finish_ready_date() {
        return order_finish_ready_date;
    }

    public void setOrder_finish_ready_date(String order_finish_ready_date) {
        this.order_finish_ready_date = order_finish_ready_date;
    }

    public int getOrder_finish_ready_user_id() {
        return order_finish_ready_user_id;
    }

    public void setOrder_finish_ready_user_id(int order_finish_ready_user_id) {
        this.order_finish_ready_user_id = order_finish_ready_user_id;
    }

    public String getDeliver_date() {
        return deliver_date;
    }

    public void setDeliver_date(String deliver_date) {
        this.deliver_date = deliver_date;
    }

    public int getDeliver_user_id() {
        return deliver_user_id;
    }

    public void setDeliver_user_id(int deliver_user_id) {
        this.deliver_user_id = deliver_user_id;
    }

    public String getOrder_refuse_date() {
        return order_refuse_date;
    }

    public void setOrder_refuse_date(String order_refuse_date) {
        this.order_refuse_date = order_refuse_date;
    }

    public int getOrder_refuse_user_id() {
        return order_refuse_user_id;
    }

    public void setOrder_refuse_user_id(int order_refuse_user_id) {
        this.order_refuse_user_id = order_refuse_user_id;
    }

    public String getOrder_send_date() {
        return order_send_date;
    }

    public void setOrder_send_date(String order_send_date) {
        this.order_send_date = order_send_date;
    }

    public int getOrder_send_user_id() {
        return order_send_user_id;
    }

    public void setOrder_send_user_id(int order_send_user_id) {
        this.order_send_user_id = order_send_user_id;
    }

    public String getOrder_confirm_date() {
        return order_confirm_date;
    }

    public void setOrder_confirm_date(String order_confirm_date) {
        this.order_confirm_date = order_confirm_date;
    }

    public int getOrder_confirm_user_id() {
        return order_confirm_user_id;
    }

    public void setOrder_confirm_user_id(int order_confirm_user_id) {
        this.order_confirm_user_id = order_confirm_user_id;
    }

    public int getPrd_total() {
        return prd_total;
    }

    public void setPrd_total(int prd_total) {
        this.prd_total = prd_total;
    }

    /**
     * Returns the stored long total, so a value above Integer.MAX_VALUE such as 3000000000 is kept
     * intact. Assigning the result to an int variable would narrow it and lose that value.
     */
    public long getPrd_total_price() {
        return prd_total_price;
    }

    public void setPrd_total_price(long prd_total_price) {
        this.prd_total_price = prd_total_price;
    }

    public SupplierInfoBean getSupplier_info() {
        return supplier_info;
    }

    /**
     * Stores the given reference as is, so later changes made through that SupplierInfoBean are
     * seen through getSupplier_info. Passing null detaches the supplier.
     */
    public void setSupplier_info(SupplierInfoBean supplier_info) {
        this.supplier_info = supplier_info;
    }

    /**
     * Returns the same List instance held in the field, not a copy. Adding or removing items
     * through the result changes this bean's product lines directly.
     */
    public List<PrdListBean> getPrd_list() {
        return prd_list;
    }

    /**
     * Keeps the caller's list reference, so any later change the caller makes to that list shows
     * up in this bean. prd_total and prd_total_price are not adjusted to match.
     */
    public void setPrd_list(List<PrdListBean> prd_list) {
        this.prd_list = prd_list;
    }

    /**
     * Static nested class for the supplier record, which keeps no link to an enclosing
     * OrderItemBean. One instance may be set on several orders, and an edit to it shows in all of
     * them.
     */
    public static class SupplierInfoBean {
        private int id;
        private String name;
        private int type;
        private String phone1;
        private String phone2;
        private String address;
        /**
         * Address location is held twice, as int ids here and as String names further down. The
         * class never derives one from the other, so the id and the name for the same level may
         * disagree.
         */
        private int addr_province_id;
        private int addr_city_id;
        private int addr_area_id;
        /**
         * A second province/city/area id set beside addr_*, filled and read on its own, with 0
         * meaning unset.
         */
        private int send_province_id;
        private int send_city_id;
        private int send_area_id;
        /**
         * A free-form String that this class never parses or splits.
         */
        private String service_area;
        private String des;
        private int stock_user_id;
        /**
         * A String, so this class never sums or compares it as a number. PrdListBean also keeps
         * its own prd_num as a String.
         */
        private String prd_num;
        private int cmp_add_user_id;
        private String add_date;
        /**
         * An int here, while the outer class stores cmp_modi_user_id as a String, so copying
         * between the two needs a conversion.
         */
        private int cmp_modi_user_id;
        private String modi_date;
        private int status;
        private int company_id;
        /**
         * company_id and supplier_company_id repeat fields of the outer order, and nothing keeps
         * them equal to the outer values.
         */
        private int supplier_company_id;
        /**
         * Name fields that pair with the addr_* and send_* ids above, each null until it is set.
         */
        private String addr_province_name;
        private String addr_city_name;
        private String addr_area_name;
        private String send_province_name;
        private String send_city_name;
        private String send_area_name;

        public int getId() {
            return id;
        }

        /**
         * Sets the supplier's own id. The outer bean holds supplier_id separately, and setting one
         * does not update the other.
         */
        public void setId(int id) {
            this.id = id;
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

        public String getPhone1() {
            return phone1;
        }

        public void setPhone1(String phone1) {
            this.phone1 = phone1;
        }

        public String getPhone2() {
            return phone2;
        }

        public void setPhone2(String phone2) {
            this.phone2 = phone2;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAddr_province_id() {
            return addr_province_id;
        }

        public void setAddr_province_id(int addr_province_id) {
            this.addr_province_id = addr_province_id;
        }

        public int getAddr_city_id() {
            return addr_city_id;
        }

        public void setAddr_city_id(int addr_city_id) {
            this.addr_city_id = addr_city_id;
        }

        public int getAddr_area_id() {
            return addr_area_id;
        }

        public void setAddr_area_id(int addr_area_id) {
            this.addr_area_id = addr_area_id;
        }

        public int getSend_province_id() {
            return send_province_id;
        }

        public void setSend_province_id(int send_province_id) {
            this.send_province_id = send_province_id;
        }

        public int getSend_city_id() {
            return send_city_id;
        }

        public void setSend_city_id(int send_city_id) {
            this.send_city_id = send_city_id;
        }

        public int getSend_area_id() {
            return send_area_id;
        }

        public void setSend_area_id(int send_area_id) {
            this.send_area_id = send_area_id;
        }

        public String getService_area() {
            return service_area;
        }

        public void setService_area(String service_area) {
            this.service_area = service_area;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getStock_user_id() {
            return stock_user_id;
        }

        public void setStock_user_id(int stock_user_id) {
            this.stock_user_id = stock_user_id;
        }

        public String getPrd_num() {
            return prd_num;
        }

        public void setPrd_num(String prd_num) {
            this.prd_num = prd_num;
        }

        public int getCmp_add_user_id() {
            return cmp_add_user_id;
        }

        public void setCmp_add_user_id(int cmp_add_user_id) {
            this.cmp_add_user_id = cmp_add_user_id;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public int getCmp_modi_user_id() {
            return cmp_modi_user_id;
        }

        public void setCmp_modi_user_id(int cmp_modi_user_id) {
            this.cmp_modi_user_id = cmp_modi_user_id;
        }

        public String getModi_date() {
            return modi_date;
        }

        public void setModi_date(String modi_date) {
            this.modi_date = modi_date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getSupplier_company_id() {
            return supplier_company_id;
        }

        public void setSupplier_company_id(int supplier_company_id) {
            this.supplier_company_id = supplier_company_id;
        }

        public String getAddr_province_name() {
            return addr_province_name;
        }

        public void setAddr_province_name(String addr_province_name) {
            this.addr_province_name = addr_province_name;
        }

        public String getAddr_city_name() {
            return addr_city_name;
        }

        public void setAddr_city_name(String addr_city_name) {
            this.addr_city_name = addr_city_name;
        }

        public String getAddr_area_name() {
            return addr_area_name;
        }

        public void setAddr_area_name(String addr_area_name) {
            this.addr_area_name = addr_area_name;
        }

        public String getSend_province_name() {
            return send_province_name;
        }

        public void setSend_province_name(String send_province_name) {
            this.send_province_name = send_province_name;
        }

        public String getSend_city_name() {
            return send_city_name;
        }

        public void setSend_city_name(String send_city_name) {
            this.send_city_name = send_city_name;
        }

        public String getSend_area_name() {
            return send_area_name;
        }

        public void setSend_area_name(String send_area_name) {
            this.send_area_name = send_area_name;
        }
    }

    /**
     * Static nested class for one product line of an order. Instances are created on their own and
     * then collected into the outer prd_list.
     */
    public static class PrdListBean {
        private int id;
        /**
         * The line's own order_id, which is not checked against the outer bean's order_id, so a
         * line can carry a different value.
         */
        private int order_id;
        private int order_supplier_id;
        /**
         * An int sku id kept beside the String prd_sku_code, and each of the two is set
         * separately.
         */
        private int prd_sku_id;
        private String prd_title;
        private int prd_category_id;
        /**
         * Brand and class ids are Strings while prd_category_id is an int. Equality checks need
         * equals for these two fields and == for the category.
         */
        private String prd_brand_id;
        private String prd_class_id;
        private String prd_pic;
        private String prd_no;
        private String prd_model;
        private String prd_size;
        /**
         * Prices are Strings, not numbers, so totals need parsing first. A null or non-numeric
         * value would make a parse such as Double.parseDouble throw.
         */
        private String prd_price_sale;
        private String prd_price_stock;
        private String prd_attr_info;
        private String prd_sku_code;
        /**
         * The quantity is a String, like prd_num in SupplierInfoBean, and stays null if never set.
         */
        private String prd_num;
        private int unit_sale_id;
        private String prd_des;
        private int cmp_add_user_id;
        private String add_date;
        private int cmp_modi_user_id;
        private String modi_date;
        /**
         * An int with 0 as its unset value, like the other id fields of this line.
         */
        private int space_id;
        /**
         * accept_info, accept_date and accept_user_id form a group that is set one field at a
         * time. Nothing ensures all three are filled together.
         */
        private String accept_info;
        private String accept_date;
        private int accept_user_id;

        public int getId() {
            return id;
        }

        /**
         * The line's own id, distinct from order_id and order_supplier_id. All three are plain
         * ints that default to 0.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_supplier_id() {
            return order_supplier_id;
        }

        /**
         * Set on its own, and nothing here links it to the parent's supplier_id or id.
         */
        public void setOrder_supplier_id(int order_supplier_id) {
            this.order_supplier_id = order_supplier_id;
        }

        public int getPrd_sku_id() {
            return prd_sku_id;
        }

        public void setPrd_sku_id(int prd_sku_id) {
            this.prd_sku_id = prd_sku_id;
        }

        public String getPrd_title() {
            return prd_title;
        }

        public void setPrd_title(String prd_title) {
            this.prd_title = prd_title;
        }

        public int getPrd_category_id() {
            return prd_category_id;
        }

        public void setPrd_category_id(int prd_category_id) {
            this.prd_category_id = prd_category_id;
        }

        public String getPrd_brand_id() {
            return prd_brand_id;
        }

        public void setPrd_brand_id(String prd_brand_id) {
            this.prd_brand_id = prd_brand_id;
        }

        public String getPrd_class_id() {
            return prd_class_id;
        }

        public void setPrd_class_id(String prd_class_id) {
            this.prd_class_id = prd_class_id;
        }

        public String getPrd_pic() {
            return prd_pic;
        }

        public void setPrd_pic(String prd_pic) {
            this.prd_pic = prd_pic;
        }

        public String getPrd_no() {
            return prd_no;
        }

        public void setPrd_no(String prd_no) {
            this.prd_no = prd_no;
        }

        public String getPrd_model() {
            return prd_model;
        }

        public void setPrd_model(String prd_model) {
            this.prd_model = prd_model;
        }

        public String getPrd_size() {
            return prd_size;
        }

        public void setPrd_size(String prd_size) {
            this.prd_size = prd_size;
        }

        public String getPrd_price_sale() {
            return prd_price_sale;
        }

        public void setPrd_price_sale(String prd_price_sale) {
            this.prd_price_sale = prd_price_sale;
        }

        public String getPrd_price_stock() {
            return prd_price_stock;
        }

        public void setPrd_price_stock(String prd_price_stock) {
            this.prd_price_stock = prd_price_stock;
        }

        public String getPrd_attr_info() {
            return prd_attr_info;
        }

        public void setPrd_attr_info(String prd_attr_info) {
            this.prd_attr_info = prd_attr_info;
        }

        public String getPrd_sku_code() {
            return prd_sku_code;
        }

        public void setPrd_sku_code(String prd_sku_code) {
            this.prd_sku_code = prd_sku_code;
        }

        /**
         * Returns the raw quantity String. Multiplying it by getPrd_price_sale needs both values
         * parsed first, so "2" and "15.5" give 31.0 only after conversion.
         */
        public String getPrd_num() {
            return prd_num;
        }

        public void setPrd_num(String prd_num) {
            this.prd_num = prd_num;
        }

        public int getUnit_sale_id() {
            return unit_sale_id;
        }

        public void setUnit_sale_id(int unit_sale_id) {
            this.unit_sale_id = unit_sale_id;
        }

        public String getPrd_des() {
            return prd_des;
        }

        public void setPrd_des(String prd_des) {
            this.prd_des = prd_des;
        }

        public int getCmp_add_user_id() {
            return cmp_add_user_id;
        }

        public void setCmp_add_user_id(int cmp_add_user_id) {
            this.cmp_add_user_id = cmp_add_user_id;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public int getCmp_modi_user_id() {
            return cmp_modi_user_id;
        }

        public void setCmp_modi_user_id(int cmp_modi_user_id) {
            this.cmp_modi_user_id = cmp_modi_user_id;
        }

        public String getModi_date() {
            return modi_date;
        }

        public void setModi_date(String modi_date) {
            this.modi_date = modi_date;
        }

        public int getSpace_id() {
            return space_id;
        }

        public void setSpace_id(int space_id) {
            this.space_id = space_id;
        }

        public String getAccept_info() {
            return accept_info;
        }

        public void setAccept_info(String accept_info) {
            this.accept_info = accept_info;
        }

        public String getAccept_date() {
            return accept_date;
        }

        public void setAccept_date(String accept_date) {
            this.accept_date = accept_date;
        }

        public int getAccept_user_id() {
            return accept_user_id;
        }

        /**
         * Like every setter in this class, it assigns the argument as given, so 0 or negative ids
         * are stored unchanged.
         */
        public void setAccept_user_id(int accept_user_id) {
            this.accept_user_id = accept_user_id;
        }
    }
}
