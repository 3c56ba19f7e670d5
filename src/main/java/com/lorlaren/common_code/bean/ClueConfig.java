/*
 * Describes one configurable clue attribute: a display name, a column key, a filter mode, a list
 * of selectable Item entries and an optional DictBean of settings. Lookups scan items in order and
 * return the first entry whose id or key matches, so duplicate ids resolve to the earliest entry.
 * Two helpers map numeric codes to color ints read from the given Context's resources, so they
 * need a live Context. The class and DictBean are Serializable, and serializing the class also
 * serializes the Item elements.
 */
package com.lorlaren.common_code.bean;

import android.content.Context;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：线索配置实体
 *
 */
public class ClueConfig implements Serializable {

    private String name;
    private String column;
    private int filter;  //0,1  0-普通,1-二级筛选
    private List<Item> items;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }


    /**
     * 根据id得到Item_name
     */
    public String getNameById(int id) {
        // A null list returns "" instead of failing. The same "" comes back when no item has the
        // id, so callers cannot tell an empty configuration from a missed lookup.
        if (getItems() == null) {
            return "";
        }
        // Returns the first match: with items [{id 3, "A"}, {id 3, "B"}], getNameById(3) returns
        // "A".
        for (Item i : getItems()) {
            if (id == i.getId()) {
                return i.getName();
            }

        }
        return "";
    }

    /**
     * Unlike getNameById, this has no null check, so items must be set before calling or the loop
     * throws NullPointerException. An id with no match returns null.
     */
    public Item getItemById(int id) {
        for (Item i : getItems()) {
            if (id == i.getId()) {
                return i;
            }
        }
        return null;
    }


    /**
     * Same scan as getItemById but compares getKey instead of getId. Keys and ids are matched
     * separately, so an item found by key 5 need not have id 5.
     */
    public Item getItemByKey(int key) {
        for (Item i : getItems()) {
            if (key == i.getKey()) {
                return i;
            }
        }
        return null;
    }

    /**
     * 根据线索状态类型得到对应的文字颜色
     */
    public int getTextColorForStatus(Context ctx, int type) {
        // Several codes share a color: 1, 40 and 90 map to color_FE6012, 10 and 100 to
        // color_text_light, 20 to color_selected and 30 to color_3CBD27. Any other code, including
        // 0, falls through to color_transparent, so an unknown status renders invisibly instead of
        // failing.
        switch (type) {
            case 1:
                return ctx.getResources().getColor(R.color.color_FE6012);
            case 20:
                return ctx.getResources().getColor(R.color.color_selected);
            case 90:
                return ctx.getResources().getColor(R.color.color_FE6012);
            case 100:
                return ctx.getResources().getColor(R.color.color_text_light);
            case 30:
                return ctx.getResources().getColor(R.color.color_3CBD27);
            case 10:
                return ctx.getResources().getColor(R.color.color_text_light);
            case 40:
                return ctx.getResources().getColor(R.color.color_FE6012);
            default:
                return ctx.getResources().getColor(R.color.color_transparent);
        }
    }

    /**
     * 根据节点状态得到对应的颜色，未知状态返回0
     */
    public int getNodeStatus(Context ctx, int catType) {
        // Starts at 0, so codes other than 0, 1 and 2 return 0, which as an ARGB color int is
        // fully transparent. Unlike the default in getTextColorForStatus, this one comes from the
        // literal rather than a resource.
        int typeColor = 0;
        switch (catType) {
            case 0:
                typeColor = ctx.getResources().getColor(R.color.color_text_light);
                break;
            case 1:
                typeColor = ctx.getResources().getColor(R.color.color_selected);
                break;
            case 2:
                typeColor = ctx.getResources().getColor(R.color.color_3CBD27);
                break;
        }
        return typeColor;
    }

    /**
     * Settings held in dict. page_time_in_open is the only field exposed as a boolean; the other
     * flags stay raw ints.
     */
    public static class DictBean implements Serializable {
        /**
         * is_demo_img : 1
         * audit_user_id : str
         * audit_user_phone : str
         * page_time_in : 10
         * inspect_photo : 证明1,证明2,证明3
         * 1公司组织标识码
         * 2营业执照
         * 3实际装修现场图
         * 4出具验收表设计师现场照片
         * 5出具延期说明的截图
         * 6监理日志
         * 7四大工长为交底现场照片
         * 8客户签字的报价单
         * 9装修合同(有效)
         * 10设计返款凭证(非金额)
         * 11沟通记录(5分钟以上通话 非本人)
         * 12防水照片(卫生间 阳台)
         * 13公司提供手机(编号和手机号一致)
         * 14考勤照片
         * 15巡检防水照片
         * 16工长跟单登记
         */
        private int is_demo_img;//1展示样板图0不展示
        private String audit_user_id;
        private String audit_user_phone;
        private long page_time_in;//客户首页
        private int page_time_in_open;//客户首页
        private String inspect_photo;
        private int clue_phone;//展示绑定线索手机号
        private int routine_inspect_maximum;//开单数量极限
        private String android_app_version;//校验安装包版本
        private int device_check;//表示是否需要检查硬件，不需要则默认绑定
        private String service_area;
        private String diary_photo;

        public String getDiary_photo() {
            return diary_photo;
        }

        public void setDiary_photo(String diary_photo) {
            this.diary_photo = diary_photo;
        }

        public String getAndroid_app_version() {
            return android_app_version;
        }

        public void setAndroid_app_version(String android_app_version) {
            this.android_app_version = android_app_version;
        }

        public int getRoutine_inspect_maximum() {
            return routine_inspect_maximum;
        }

        public void setRoutine_inspect_maximum(int routine_inspect_maximum) {
            this.routine_inspect_maximum = routine_inspect_maximum;
        }

        public int getClue_phone() {
            return clue_phone;
        }

        public void setClue_phone(int clue_phone) {
            this.clue_phone = clue_phone;
        }

        public int getDevice_check() {
            return device_check;
        }

        public void setDevice_check(int device_check) {
            this.device_check = device_check;
        }

        public String getService_area() {
            return service_area;
        }

        public void setService_area(String service_area) {
            this.service_area = service_area;
        }

        public int getIs_demo_img() {
            return is_demo_img;
        }

        public void setIs_demo_img(int is_demo_img) {
            this.is_demo_img = is_demo_img;
        }

        public String getInspect_photo() {
            return inspect_photo;
        }

        public void setInspect_photo(String inspect_photo) {
            this.inspect_photo = inspect_photo;
        }

        public String getAudit_user_id() {
            return audit_user_id;
        }

        public void setAudit_user_id(String audit_user_id) {
            this.audit_user_id = audit_user_id;
        }

        public String getAudit_user_phone() {
            return audit_user_phone;
        }

        public void setAudit_user_phone(String audit_user_phone) {
            this.audit_user_phone = audit_user_phone;
        }

        public long getPage_time_in() {
            return page_time_in;
        }

        public void setPage_time_in(long page_time_in) {
            this.page_time_in = page_time_in;
        }

        public boolean getPage_time_in_open() {
            // True only for exactly 1, so 0, 2 or any other value reads false.
            return page_time_in_open == 1 ? true : false;
        }

        public void setPage_time_in_open(int page_time_in_open) {
            this.page_time_in_open = page_time_in_open;
        }

    }

    public DictBean getDict() {
        return dict;
    }

    public void setDict(DictBean dict) {
        this.dict = dict;
    }

    /**
     * Declared after its accessors and null until set, so callers of getDict must check for null
     * before reading any setting.
     */
    private DictBean dict;
}
