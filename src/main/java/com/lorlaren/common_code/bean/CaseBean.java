/*
 * Holds one showcase case record: descriptive text, location and ownership ids, cover image
 * details, display flags, and links to a price template and a bill. Every accessor passes its
 * field through unchanged, and nothing supplies defaults beyond Java's, so unset int fields read 0
 * and unset references read null. Field names follow the snake_case keys listed in the class doc
 * comment.
 */
package com.lorlaren.common_code.bean;

import java.util.List;

/**
 * @Description: 案例实体
 */
public class CaseBean {
    /**
     * id : int
     * title : str
     * style_id : int
     * house_type_id : int
     * designer_id : int
     * province_id : int
     * city_id : int
     * company_id : int
     * cover : str
     * sort : int
     * modi_user_id : int
     * modi_date : str
     * Description : str
     * is_show : int
     * building_id : int
     * area : str
     * ground_plan_id : int
     * pic_num : int
     * panorama_url : str
     * category_id : int
     * label_ids : str
     * price_temp_id : str
     * bill_id : str
     */

    private int id;//案例id
    private String title;//案例标题
    private int style_id;//风格
    /**
     * A String that is not listed in the doc comment's key layout, and no numeric parsing happens
     * here.
     */
    private String price;//预计造价
    private int house_type_id;//户型
    private int designer_id;//设计师id
    private int province_id;
    private int city_id;
    private int company_id;
    private String cover;//封面
    /**
     * Width and height travel with cover and both default to 0 when never set. A caller dividing
     * one by the other for an aspect ratio must guard the zero case, or int division throws
     * ArithmeticException.
     */
    private int cover_width;//图片宽度
    private int cover_height;//图片高度
    private int sort;//字典顺序
    private int modi_user_id;//修改人id
    private int add_user_id;//创建人Id

    private String modi_date;//修改日期
    private String add_date;//创建日期
    private String description;//描述
    /**
     * Uses 1 and 2 rather than 1 and 0, so the default 0 of an unset field matches neither value,
     * and a test for is_show == 1 is false for an unset record.
     */
    private int is_show;//是否显示,1显示,2不显示
    private int building_id;//楼盘id
    /**
     * A String, unlike the int counts around it, so decimal areas keep their text form.
     */
    private String area;//面积
    private int ground_plan_id;//平面图
    private int pic_num;//照片数
    private String panorama_url;// 720全景图url
    /**
     * The documented codes run from 1 to 5, so the unset default of 0 is outside that set.
     */
    private int category_id;//分类,1普通案例2广告案例3样板间4算云5法贷

    /**
     * label_ids packs several ids into one semicolon-separated string, while label_ids_name holds
     * names as a list. Nothing here keeps the two in step, so their order and count depend on
     * whatever set them.
     */
    private String label_ids;//标签id(300;200等)
    private List<String> label_ids_name;//标签名
    /**
     * Both links are Strings in this class, whereas BillBriefListBean stores price_temp_id as an
     * int, so converting between them needs parsing.
     */
    private String price_temp_id;//报价模板id
    private String bill_id;//报价单id

    /**
     * An int here, while BillBriefListBean keeps its id as a String, so moving ids between the two
     * types needs a conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getHouse_type_id() {
        return house_type_id;
    }

    public void setHouse_type_id(int house_type_id) {
        this.house_type_id = house_type_id;
    }

    public int getDesigner_id() {
        return designer_id;
    }

    public void setDesigner_id(int designer_id) {
        this.designer_id = designer_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCover_width() {
        return cover_width;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public int getCover_height() {
        return cover_height;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getModi_user_id() {
        return modi_user_id;
    }

    public void setModi_user_id(int modi_user_id) {
        this.modi_user_id = modi_user_id;
    }

    public int getAdd_user_id() {
        return add_user_id;
    }

    public void setAdd_user_id(int add_user_id) {
        this.add_user_id = add_user_id;
    }

    public String getModi_date() {
        return modi_date;
    }

    public void setModi_date(String modi_date) {
        this.modi_date = modi_date;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getGround_plan_id() {
        return ground_plan_id;
    }

    public void setGround_plan_id(int ground_plan_id) {
        this.ground_plan_id = ground_plan_id;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public String getPanorama_url() {
        return panorama_url;
    }

    public void setPanorama_url(String panorama_url) {
        this.panorama_url = panorama_url;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getLabel_ids() {
        return label_ids;
    }

    public void setLabel_ids(String label_ids) {
        this.label_ids = label_ids;
    }

    public List<String> getLabel_ids_name() {
        return label_ids_name;
    }

    public void setLabel_ids_name(List<String> label_ids_name) {
        this.label_ids_name = label_ids_name;
    }

    public String getPrice_temp_id() {
        return price_temp_id;
    }

    public void setPrice_temp_id(String price_temp_id) {
        this.price_temp_id = price_temp_id;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }
}
