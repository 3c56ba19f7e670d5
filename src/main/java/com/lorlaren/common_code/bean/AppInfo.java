/*
 * Carries application-level display and contact details plus a nested platform rule with a title
 * and a description. Every scalar field, including id and the publish flag, is a String with a
 * direct getter and setter, so values are stored exactly as given and nothing is parsed or
 * checked. The nested rule is held by reference and stays null until it is set.
 */
package com.lorlaren.common_code.bean;

public class AppInfo {

    private String app_date;
    private String app_desc;
    private String app_identifier;
    private String app_logo;
    private String app_name_cn;
    private String app_tel;
    private String app_title;
    private String app_url;
    private String app_version;
    /**
     * Id and the publish flag are Strings here, unlike the int flags in the bill beans, so they
     * must be compared as text; a flag of "1" will not equal the int 1.
     */
    private String id;
    private String is_publish;
    private String share_url;
    private String ja_url;

    public String getJa_url() {
        return ja_url;
    }

    public void setJa_url(String ja_url) {
        this.ja_url = ja_url;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }


    public String getApp_identifier() {
        return app_identifier;
    }

    public void setApp_identifier(String app_identifier) {
        this.app_identifier = app_identifier;
    }

    public String getApp_name_cn() {
        return app_name_cn;
    }

    public void setApp_name_cn(String app_name_cn) {
        this.app_name_cn = app_name_cn;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }


    /**
     * This is an ordinary instance field even though it sits between the accessors; where it is
     * declared has no effect on behaviour.
     */
    private PlatformRuleBean platform_rule;


    public String getApp_tel() {
        return app_tel;
    }

    public void setApp_tel(String app_tel) {
        this.app_tel = app_tel;
    }

    public PlatformRuleBean getPlatform_rule() {
        return platform_rule;
    }

    /**
     * Stores the given object itself, so later changes made through the caller's reference show up
     * in this AppInfo.
     */
    public void setPlatform_rule(PlatformRuleBean platform_rule) {
        this.platform_rule = platform_rule;
    }

    /**
     * Static nested, so it can be created on its own with no enclosing AppInfo instance; both of
     * its fields start as null.
     */
    public static class PlatformRuleBean {
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    private String shop_date;

    public String getShop_date() {
        return shop_date;
    }

    public void setShop_date(String shop_date) {
        this.shop_date = shop_date;
    }
}
