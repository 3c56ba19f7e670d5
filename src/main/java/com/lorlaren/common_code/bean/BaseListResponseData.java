package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** A page of a list answer: the items and the total count of the whole list. */
public class BaseListResponseData<T> implements Serializable {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
