package com.lorlaren.common_code.bean;

import java.io.Serializable;

/**
 * The envelope of every answer of the backend: {@code code} "1000" is success, {@code description}
 * the message, {@code data} the payload; {@code _sys_notice} a system notice as JSON and
 * {@code __sys_dic_user} the users that the payload names, as JSON.
 */
public class BaseResponse<T> implements Serializable {
    private String code;
    private String description;
    private T data;
    private String _sys_notice;
    private String __sys_dic_user;
    private long time_stamp;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String get_sys_notice() {
        return _sys_notice;
    }

    public void set_sys_notice(String _sys_notice) {
        this._sys_notice = _sys_notice;
    }

    public String get__sys_dic_user() {
        return __sys_dic_user;
    }

    public void set__sys_dic_user(String __sys_dic_user) {
        this.__sys_dic_user = __sys_dic_user;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
