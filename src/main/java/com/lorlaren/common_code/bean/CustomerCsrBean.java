/*
 * Plain mutable record of one person with name, gender and phone, a building with number, name,
 * address and coordinates, several user ids and a few int state fields, plus a nested ProMsg
 * holding an id and a name. Every field is reached only through a getter and setter that pass the
 * value straight through, so nothing is derived or checked. Primitive fields read 0 and object
 * fields read null until they are set.
 */
package com.lorlaren.common_code.bean;

public class CustomerCsrBean {

    /**
     * The id here is a String while company_id, build_id, city_id and the user ids are ints, so
     * callers must not mix it with those numeric keys.
     */
    private String id;
    private int company_id;
    private int build_id;
    private int city_id;
    private String name;
    private int gender;
    private String phone;
    private int user_id;
    private int cmp_user_id;
    private int add_user;
    private int cmp_add_user;
    private int modi_user;
    private int cmp_modi_user;
    /**
     * An int, not a boolean: any value can be stored, and a freshly built instance reads 0 until
     * setIs_delete is called.
     */
    private int is_delete;
    /**
     * Dates are kept as the strings they arrive as, with no parsing, so comparing add_date and
     * modi_date is a string comparison unless the caller converts them.
     */
    private String add_date;
    private String modi_date;
    private int order_state;
    private int has_pro;
    private int has_quo;
    private String build_num;
    private String build_name;
    private String build_address;
    /**
     * Latitude and longitude are separate doubles with no range check; an unset pair reads 0.0,
     * 0.0, which cannot be told apart here from a real point at that position.
     */
    private double build_latitude;
    private double build_longitude;
    /**
     * Stays null until setPm is called, so callers of getPm must handle null.
     */
    private ProMsg pm;

    public ProMsg getPm() {
        return pm;
    }

    public void setPm(ProMsg pm) {
        this.pm = pm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getBuild_id() {
        return build_id;
    }

    public void setBuild_id(int build_id) {
        this.build_id = build_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCmp_user_id() {
        return cmp_user_id;
    }

    public void setCmp_user_id(int cmp_user_id) {
        this.cmp_user_id = cmp_user_id;
    }

    public int getAdd_user() {
        return add_user;
    }

    public void setAdd_user(int add_user) {
        this.add_user = add_user;
    }

    public int getCmp_add_user() {
        return cmp_add_user;
    }

    public void setCmp_add_user(int cmp_add_user) {
        this.cmp_add_user = cmp_add_user;
    }

    public int getModi_user() {
        return modi_user;
    }

    public void setModi_user(int modi_user) {
        this.modi_user = modi_user;
    }

    public int getCmp_modi_user() {
        return cmp_modi_user;
    }

    public void setCmp_modi_user(int cmp_modi_user) {
        this.cmp_modi_user = cmp_modi_user;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getModi_date() {
        return modi_date;
    }

    public void setModi_date(String modi_date) {
        this.modi_date = modi_date;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public int getHas_pro() {
        return has_pro;
    }

    public void setHas_pro(int has_pro) {
        this.has_pro = has_pro;
    }

    public int getHas_quo() {
        return has_quo;
    }

    public void setHas_quo(int has_quo) {
        this.has_quo = has_quo;
    }

    public String getBuild_num() {
        return build_num;
    }

    public void setBuild_num(String build_num) {
        this.build_num = build_num;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }

    public String getBuild_address() {
        return build_address;
    }

    public void setBuild_address(String build_address) {
        this.build_address = build_address;
    }

    public double getBuild_latitude() {
        return build_latitude;
    }

    public void setBuild_latitude(double build_latitude) {
        this.build_latitude = build_latitude;
    }

    public double getBuild_longitude() {
        return build_longitude;
    }

    public void setBuild_longitude(double build_longitude) {
        this.build_longitude = build_longitude;
    }

    /**
     * ProMsg is declared without static, so each instance is tied to an enclosing CustomerCsrBean
     * and is created with an expression such as bean.new ProMsg().
     */
    public class ProMsg {

        /**
         * Its id is a String like the outer id, and both fields start as null.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
