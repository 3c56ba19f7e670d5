/*
 * Holds one record as a mutable, serializable bean: plain scalar fields, two nested records, and a
 * list of item records. Each one has a getter and setter. Nothing here computes, validates or
 * converts. Each setter stores its argument as given and each getter returns that same value or
 * reference, so counts, prices, status codes and date strings mean only what the filling code put
 * in. The three nested static classes are built apart from the outer object and attached through
 * setOrder_info, setSupplier_info and setPrd_list. No call order is required. With no constructor
 * declared, the implicit no-argument one leaves every int and long at 0 and every reference at
 * null until a setter runs.
 */
package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks every field it reaches. The nested beans, the list
 * implementation, its elements and whatever object sits in an Object-typed field must all be
 * serializable, or writing throws NotSerializableException. No serialVersionUID is declared, so
 * the runtime derives one from the class shape, and adding, removing or retyping a field changes
 * it for already stored streams.
 */
public class SubOrderDetailBean implements Serializable {

    /**
     * As an int this reads 0 when never set, so a record whose id was never filled looks the same
     * as one filled with 0. The same holds for every int field below.
     */
    private int id;
    private int company_id;
    private int supplier_company_id;
    private int supplier_id;
    private int order_id;
    private int type;
    /**
     * Declared as Object, so the setter accepts a value of any type and the getter returns it
     * untyped. A caller must check the runtime type before casting, since a wrong cast throws
     * ClassCastException. Unset, it reads null.
     */
    private Object deliver_name_one;
    /**
     * Unlike its neighbours deliver_name_one, deliver_name_two and deliver_phone_two, this one is
     * typed String, so code reading the first and second contact pairs must handle different
     * static types.
     */
    private String deliver_phone_one;
    private Object deliver_name_two;
    private Object deliver_phone_two;
    private String deliver_address_detail;
    private Object order_supplier_tag_id;
    /**
     * Dates in this class are kept as plain strings or Objects and never parsed here. Any format,
     * an empty string or null passes through unchanged, and comparing or sorting them is left to
     * the caller.
     */
    private String plan_deliver_date;

    private String des;
    /**
     * The setter takes any int, negative values included, and nothing in this class maps the
     * number to a named state or checks that it moves in a particular order.
     */
    private int status;
    private int auto_inc;
    private String code;
    private String pay_info;
    /**
     * Some date fields are String and some are Object, as here. A caller formatting several dates
     * must treat this one as untyped and null-capable rather than as text.
     */
    private Object next_follow_date;
    private Object is_notice;
    private int cmp_add_user_id;
    private String add_date;
    private Object cmp_modi_user_id;
    private Object modi_date;
    private Object cmp_order_create_user_id;
    private Object order_create_date;
    private Object cmp_order_user_id;
    private String order_date;
    private String deliver_date;
    private Object order_pwd;
    private String order_finish_ready_date;
    /**
     * Paired with order_finish_ready_date above, but the two are stored independently. Setting one
     * never fills or clears the other.
     */
    private int order_finish_ready_user_id;
    /**
     * The id and the name below are separate fields with no lookup between them. Changing
     * deliver_build_id leaves deliver_build_name as it was until its own setter is called.
     */
    private int deliver_build_id;
    private String deliver_build_name;
    private Object deliver_build_address;
    private String order_proprietor_date;
    private int order_proprietor_cmp_user_id;

    /**
     * Holds a reference to a nested OrderInfoBean rather than a copy. It is null until
     * setOrder_info runs, so callers reaching into it must check for null first.
     */
    private OrderInfoBean order_info;
    private SupplierInfoBean supplier_info;
    /**
     * A stored count, not derived from prd_list. After setPrd_list with three items and no call to
     * setPrd_total, getPrd_total still returns 0 while the list holds 3. Keeping the two in step
     * is the filler's job.
     */
    private int prd_total;
    /**
     * Held as long, so values above the int limit fit. For example 3_000_000_000L stores exactly
     * here, whereas an int would top out at 2_147_483_647. Nothing here ties it to the item prices
     * in prd_list.
     */
    private long prd_total_price;
    /**
     * Null by default, not an empty list. A loop over getPrd_list() on a bean whose list was never
     * set throws NullPointerException unless the caller checks first.
     */
    private List<PrdListBean> prd_list;
    private String order_cancel_date;
    private String order_confirm_date;
    private String order_send_date;

    /**
     * One of several event dates (cancel, confirm, send, refuse, wait, accept) that all coexist as
     * separate fields. Nothing here enforces that only one is set or that they follow each other
     * in time.
     */
    private String order_refuse_date;
    private String supplier_send_name;

    private String supplier_install_name;
    private String order_wait_install_date;
    private String order_wait_accept_date;
    private String order_accept_part_date;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accessor names keep the field's underscores, so the bean property name derived from
     * getCompany_id is "company_id". Renaming a field or its accessor changes the name any
     * name-matching mapper uses to read or fill it.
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

    /**
     * Returns the stored Object as is, which may be a String, another type or null, depending on
     * what was passed to the setter.
     */
    public Object getDeliver_name_one() {
        return deliver_name_one;
    }

    public void setDeliver_name_one(Object deliver_name_one) {
        this.deliver_name_one = deliver_name_one;
    }

    public String getDeliver_phone_one() {
        return deliver_phone_one;
    }

    public void setDeliver_phone_one(String deliver_phone_one) {
        this.deliver_phone_one = deliver_phone_one;
    }

    public Object getDeliver_name_two() {
        return deliver_name_two;
    }

    public void setDeliver_name_two(Object deliver_name_two) {
        this.deliver_name_two = deliver_name_two;
    }

    public Object getDeliver_phone_two() {
        return deliver_phone_two;
    }

    public void setDeliver_phone_two(Object deliver_phone_two) {
        this.deliver_phone_two = deliver_phone_two;
    }

    public String getDeliver_address_detail() {
        return deliver_address_detail;
    }

    public void setDeliver_address_detail(String deliver_address_detail) {
        this.deliver_address_detail = deliver_address_detail;
    }

    public Object getOrder_supplier_tag_id() {
        return order_supplier_tag_id;
    }

    public void setOrder_supplier_tag_id(Object order_supplier_tag_id) {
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
     * Returns whatever int was last stored, 0 if none. No default state is substituted.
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

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public Object getNext_follow_date() {
        return next_follow_date;
    }

    public void setNext_follow_date(Object next_follow_date) {
        this.next_follow_date = next_follow_date;
    }

    public Object getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(Object is_notice) {
        this.is_notice = is_notice;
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

    public Object getCmp_modi_user_id() {
        return cmp_modi_user_id;
    }

    public void setCmp_modi_user_id(Object cmp_modi_user_id) {
        this.cmp_modi_user_id = cmp_modi_user_id;
    }

    public Object getModi_date() {
        return modi_date;
    }

    public void setModi_date(Object modi_date) {
        this.modi_date = modi_date;
    }

    public Object getCmp_order_create_user_id() {
        return cmp_order_create_user_id;
    }

    public void setCmp_order_create_user_id(Object cmp_order_create_user_id) {
        this.cmp_order_create_user_id = cmp_order_create_user_id;
    }

    public Object getOrder_create_date() {
        return order_create_date;
    }

    public void setOrder_create_date(Object order_create_date) {
        this.order_create_date = order_create_date;
    }

    public Object getCmp_order_user_id() {
        return cmp_order_user_id;
    }

    public void setCmp_order_user_id(Object cmp_order_user_id) {
        this.cmp_order_user_id = cmp_order_user_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getDeliver_date() {
        return deliver_date;
    }

    public void setDeliver_date(String deliver_date) {
        this.deliver_date = deliver_date;
    }

    public Object getOrder_pwd() {
        return order_pwd;
    }

    public void setOrder_pwd(Object order_pwd) {
        this.order_pwd = order_pwd;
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

    public Object getDeliver_build_address() {
        return deliver_build_address;
    }

    public void setDeliver_build_address(Object deliver_build_address) {
        this.deliver_build_address = deliver_build_address;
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

    /**
     * Returns the held instance itself. Calling a setter on the returned OrderInfoBean changes
     * what this bean reports on the next call, and a null return means no order info was attached.
     */
    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public SupplierInfoBean getSupplier_info() {
        return supplier_info;
    }

    public void setSupplier_info(SupplierInfoBean supplier_info) {
        this.supplier_info = supplier_info;
    }

    /**
     * Reads the stored field only and does not count prd_list, so it can differ from
     * getPrd_list().size().
     */
    public int getPrd_total() {
        return prd_total;
    }

    public void setPrd_total(int prd_total) {
        this.prd_total = prd_total;
    }

    /**
     * Returns the stored long unchanged. No rounding, currency scaling or summing of item prices
     * happens here.
     */
    public long getPrd_total_price() {
        return prd_total_price;
    }

    public void setPrd_total_price(long prd_total_price) {
        this.prd_total_price = prd_total_price;
    }

    /**
     * Hands back the same List object that is stored, not a copy. After getPrd_list().add(item), a
     * later getPrd_list().size() is one larger, and the list may be null.
     */
    public List<PrdListBean> getPrd_list() {
        return prd_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this bean. Passing null clears it, and neither prd_total nor prd_total_price is
     * updated here.
     */
    public void setPrd_list(List<PrdListBean> prd_list) {
        this.prd_list = prd_list;
    }

    public String getOrder_cancel_date() {
        return order_cancel_date;
    }

    public void setOrder_cancel_date(String order_cancel_date) {
        this.order_cancel_date = order_cancel_date;
    }

    public String getOrder_confirm_date() {
        return order_confirm_date;
    }

    public void setOrder_confirm_date(String order_confirm_date) {
        this.order_confirm_date = order_confirm_date;
    }

    public String getOrder_send_date() {
        return order_send_date;
    }

    public void setOrder_send_date(String order_send_date) {
        this.order_send_date = order_send_date;
    }

    public String getOrder_refuse_date() {
        return order_refuse_date;
    }

    public void setOrder_refuse_date(String order_refuse_date) {
        this.order_refuse_date = order_refuse_date;
    }

    public String getSupplier_send_name() {
        return supplier_send_name;
    }

    public void setSupplier_send_name(String supplier_send_name) {
        this.supplier_send_name = supplier_send_name;
    }

    public String getSupplier_install_name() {
        return supplier_install_name;
    }

    public void setSupplier_install_name(String supplier_install_name) {
        this.supplier_install_name = supplier_install_name;
    }

    public String getOrder_wait_install_date() {
        return order_wait_install_date;
    }

    public void setOrder_wait_install_date(String order_wait_install_date) {
        this.order_wait_install_date = order_wait_install_date;
    }

    public String getOrder_wait_accept_date() {
        return order_wait_accept_date;
    }

    public void setOrder_wait_accept_date(String order_wait_accept_date) {
        this.order_wait_accept_date = order_wait_accept_date;
    }

    public String getOrder_accept_part_date() {
        return order_accept_part_date;
    }

    public void setOrder_accept_part_date(String order_accept_part_date) {
        this.order_accept_part_date = order_accept_part_date;
    }


    /**
     * A static nested class, so instances hold no hidden reference to an outer SubOrderDetailBean
     * and can be created, stored and serialized alone. Several field names repeat the outer
     * class's fields, such as deliver_name_one and deliver_build_id. They are separate storage,
     * and nothing copies values between the two levels.
     */
    public static class OrderInfoBean implements Serializable {

        /**
         * Independent of the outer bean's id and order_id. This class never compares or links
         * them.
         */
        private int id;
        private int company_id;
        private String order_code;
        private String customer_name;
        private String customer_phone;
        private String customer_address_detail;
        private int customer_build_id;
        private String customer_build_name;
        /**
         * Typed String here while the outer class types deliver_name_one as Object. A value read
         * from this field can be stored in the outer one directly, but the reverse needs a type
         * check and cast.
         */
        private String deliver_name_one;
        private String deliver_phone_one;
        private String deliver_name_two;
        private String deliver_phone_two;
        private String deliver_address_detail;
        private int deliver_build_id;
        private String deliver_build_name;
        private int cmp_add_user_id;
        private String add_date;
        /**
         * Object-typed here, like the outer class's field of the same name, though
         * SupplierInfoBean keeps its cmp_modi_user_id as an int. Code handling all three must
         * treat each by its own declared type.
         */
        private Object cmp_modi_user_id;
        private Object modi_date;
        /**
         * Kept as text alongside deliver_build_id and deliver_build_name. The three are set one by
         * one and never derived from each other.
         */
        private String deliver_build_address;
        private String customer_build_address;
        /**
         * The three ids at the end of this class are plain ints that read 0 when unset. Nothing
         * checks them against any other id here.
         */
        private int csr_customer_id;
        private int proprietor_user_id;
        private int proprietor_cmp_user_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public String getCustomer_address_detail() {
            return customer_address_detail;
        }

        public void setCustomer_address_detail(String customer_address_detail) {
            this.customer_address_detail = customer_address_detail;
        }

        public int getCustomer_build_id() {
            return customer_build_id;
        }

        public void setCustomer_build_id(int customer_build_id) {
            this.customer_build_id = customer_build_id;
        }

        public String getCustomer_build_name() {
            return customer_build_name;
        }

        public void setCustomer_build_name(String customer_build_name) {
            this.customer_build_name = customer_build_name;
        }

        /**
         * Returns the stored String, which may be null when the setter was never called or was
         * passed null.
         */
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

        public Object getCmp_modi_user_id() {
            return cmp_modi_user_id;
        }

        public void setCmp_modi_user_id(Object cmp_modi_user_id) {
            this.cmp_modi_user_id = cmp_modi_user_id;
        }

        public Object getModi_date() {
            return modi_date;
        }

        public void setModi_date(Object modi_date) {
            this.modi_date = modi_date;
        }

        public String getDeliver_build_address() {
            return deliver_build_address;
        }

        public void setDeliver_build_address(String deliver_build_address) {
            this.deliver_build_address = deliver_build_address;
        }

        public String getCustomer_build_address() {
            return customer_build_address;
        }

        public void setCustomer_build_address(String customer_build_address) {
            this.customer_build_address = customer_build_address;
        }

        public int getCsr_customer_id() {
            return csr_customer_id;
        }

        public void setCsr_customer_id(int csr_customer_id) {
            this.csr_customer_id = csr_customer_id;
        }

        public int getProprietor_user_id() {
            return proprietor_user_id;
        }

        public void setProprietor_user_id(int proprietor_user_id) {
            this.proprietor_user_id = proprietor_user_id;
        }

        public int getProprietor_cmp_user_id() {
            return proprietor_cmp_user_id;
        }

        public void setProprietor_cmp_user_id(int proprietor_cmp_user_id) {
            this.proprietor_cmp_user_id = proprietor_cmp_user_id;
        }
    }

    /**
     * Another static nested record, attached to the outer bean only through setSupplier_info. Its
     * own id, company_id, supplier_company_id, type and status are separate from the outer fields
     * with the same names. Setting one level leaves the other unchanged.
     */
    public static class SupplierInfoBean implements Serializable {

        private int id;
        private String name;
        private int type;
        private String phone1;
        private String phone2;
        private String address;
        /**
         * Three address ids come first, then three send ids below. Each has a matching name field
         * further down, but ids and names are stored independently, so setting addr_city_id does
         * not refresh addr_city_name.
         */
        private int addr_province_id;
        private int addr_city_id;
        private int addr_area_id;
        private int send_province_id;
        private int send_city_id;
        private int send_area_id;
        /**
         * Stored as one free-form String. No splitting or lookup against the id fields happens
         * here.
         */
        private String service_area;
        private String des;
        private int stock_user_id;
        /**
         * Held as text, not a number, so summing or comparing it needs parsing by the caller.
         * Integer.parseInt on a non-numeric or null value throws NumberFormatException.
         */
        private String prd_num;
        private int cmp_add_user_id;
        private String add_date;
        /**
         * An int here, where the outer bean and OrderInfoBean type the same name as Object, so it
         * reads 0 rather than null when never set.
         */
        private int cmp_modi_user_id;
        private String modi_date;
        private int status;
        private int company_id;
        private int supplier_company_id;
        /**
         * These six name fields mirror the six id fields above one to one. Only code outside this
         * class can keep each pair consistent.
         */
        private String addr_province_name;
        private String addr_city_name;
        private String addr_area_name;
        private String send_province_name;
        private String send_city_name;
        private String send_area_name;

        /**
         * Returns the supplier record's own id, which need not equal the outer bean's supplier_id.
         * No check here makes them agree.
         */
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

        /**
         * Like every accessor in this class, a direct read of the field with no fallback from the
         * send set to the address set or back.
         */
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
     * Describes one entry of the outer prd_list. A static nested class with no link back to the
     * list or outer bean that holds it, so the same instance can sit in more than one list, and a
     * change to it shows in each.
     */
    public static class PrdListBean implements Serializable {

        private int id;
        /**
         * Both this order_id and order_supplier_id below are plain ints. Nothing here checks that
         * they match the ids of the SubOrderDetailBean whose list holds this entry.
         */
        private int order_id;
        private int order_supplier_id;
        private int prd_sku_id;
        private String prd_title;
        private int prd_category_id;
        /**
         * Typed Object like several other optional attributes in this class. Unset, they read
         * null, and callers must test the runtime type before use.
         */
        private Object prd_brand_id;
        private Object prd_class_id;
        private String prd_pic;
        private Object prd_no;
        private Object prd_model;
        private Object prd_size;
        /**
         * Held as a long, while prd_price_stock below is typed Object. Arithmetic across the two
         * needs the Object value checked and converted first. No unit or scale is applied in this
         * class.
         */
        private long prd_price_sale;
        private Object prd_price_stock;
        /**
         * A single string kept whole. This class does not split or parse it into separate
         * attributes.
         */
        private String prd_attr_info;
        private Object prd_sku_code;
        /**
         * Text like SupplierInfoBean's field of the same name. Any numeric use needs parsing by
         * the caller, and a non-numeric value such as an empty string makes Integer.parseInt
         * throw.
         */
        private String prd_num;
        private int unit_sale_id;
        private String unit_sale_name;
        private String prd_des;

        private int cmp_add_user_id;
        private String add_date;
        /**
         * An int here, so it reads 0 when unset, while modi_date below is an Object that reads
         * null.
         */
        private int cmp_modi_user_id;
        private Object modi_date;
        /**
         * The space id and name are stored separately with no lookup, so changing space_id does
         * not refresh space_name.
         */
        private int space_id;
        private String space_name;
        /**
         * The accept fields are three independent values. Text is a String, the date is an Object
         * and the user is an int. Setting one does not touch the others or the outer bean's accept
         * dates.
         */
        private String accept_info;
        private Object accept_date;
        private int accept_user_id;

        public int getId() {
            return id;
        }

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

        public Object getPrd_brand_id() {
            return prd_brand_id;
        }

        public void setPrd_brand_id(Object prd_brand_id) {
            this.prd_brand_id = prd_brand_id;
        }

        public Object getPrd_class_id() {
            return prd_class_id;
        }

        public void setPrd_class_id(Object prd_class_id) {
            this.prd_class_id = prd_class_id;
        }

        public String getPrd_pic() {
            return prd_pic;
        }

        public void setPrd_pic(String prd_pic) {
            this.prd_pic = prd_pic;
        }

        public Object getPrd_no() {
            return prd_no;
        }

        public void setPrd_no(Object prd_no) {
            this.prd_no = prd_no;
        }

        public Object getPrd_model() {
            return prd_model;
        }

        public void setPrd_model(Object prd_model) {
            this.prd_model = prd_model;
        }

        public Object getPrd_size() {
            return prd_size;
        }

        public void setPrd_size(Object prd_size) {
            this.prd_size = prd_size;
        }

        /**
         * Returns the stored long unchanged. Multiplying by prd_num, or any other total, is left
         * to the caller.
         */
        public long getPrd_price_sale() {
            return prd_price_sale;
        }

        public void setPrd_price_sale(long prd_price_sale) {
            this.prd_price_sale = prd_price_sale;
        }

        /**
         * May return null or a value of any type, so callers must check it before treating it as a
         * number.
         */
        public Object getPrd_price_stock() {
            return prd_price_stock;
        }

        public void setPrd_price_stock(Object prd_price_stock) {
            this.prd_price_stock = prd_price_stock;
        }

        public String getPrd_attr_info() {
            return prd_attr_info;
        }

        public void setPrd_attr_info(String prd_attr_info) {
            this.prd_attr_info = prd_attr_info;
        }

        public Object getPrd_sku_code() {
            return prd_sku_code;
        }

        public void setPrd_sku_code(Object prd_sku_code) {
            this.prd_sku_code = prd_sku_code;
        }

        /**
         * Returns the stored string as is, possibly null or empty. Nothing here converts it to a
         * count.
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

        public String getUnit_sale_name() {
            return unit_sale_name;
        }

        public void setUnit_sale_name(String unit_sale_name) {
            this.unit_sale_name = unit_sale_name;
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

        public Object getModi_date() {
            return modi_date;
        }

        public void setModi_date(Object modi_date) {
            this.modi_date = modi_date;
        }

        /**
         * Reads the stored id only. It returns 0 when unset even if a space_name was stored.
         */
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

        /**
         * Returns the stored Object, null until set, with no formatting applied.
         */
        public Object getAccept_date() {
            return accept_date;
        }

        public void setAccept_date(Object accept_date) {
            this.accept_date = accept_date;
        }

        public int getAccept_user_id() {
            return accept_user_id;
        }

        public void setAccept_user_id(int accept_user_id) {
            this.accept_user_id = accept_user_id;
        }

        /**
         * Returns the stored name independently of getSpace_id. The two can disagree when only one
         * setter was called.
         */
        public String getSpace_name() {
            return space_name;
        }

        public void setSpace_name(String space_name) {
            this.space_name = space_name;
        }
    }
}
