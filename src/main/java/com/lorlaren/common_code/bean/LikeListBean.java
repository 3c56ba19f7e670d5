package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The likes of a feed entry and their total; the list starts empty, so a new one takes a like. */
public class LikeListBean implements Serializable {

    private List<LikeBean> list = new ArrayList<>();
    private int total;

    public List<LikeBean> getList() {
        return list;
    }

    public void setList(List<LikeBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
