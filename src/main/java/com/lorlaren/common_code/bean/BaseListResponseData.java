package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list answer: the items and the total count of the whole list. The bill item lists
 * answer them as "items" and "total_num".
 */
public class BaseListResponseData<T> implements Serializable {
    private List<T> list;
    private int total;
    private List<T> items;
    private int total_num;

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

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
