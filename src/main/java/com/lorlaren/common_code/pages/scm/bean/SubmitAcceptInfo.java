package com.lorlaren.common_code.pages.scm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean (fastjson): the acceptance of one product of a supplier order, as the "accept_info"
 * list sends it. type: 1 accepted in full, 2 in part, 3 refused; info: the reasons picked; des: the
 * other remarks; num: the quantity accepted.
 */
public class SubmitAcceptInfo implements Serializable {
    private int id;
    private int type;
    private List<String> info;
    private String des;
    private String num;

    public SubmitAcceptInfo(int id, int type, List<String> info, String des, String num) {
        this.id = id;
        this.type = type;
        this.info = info;
        this.des = des;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public List<String> getInfo() {
        return info;
    }

    public String getDes() {
        return des;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
