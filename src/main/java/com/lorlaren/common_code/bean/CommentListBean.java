package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The comments of a feed entry and their total; the list starts empty, so a new one takes a comment. */
public class CommentListBean implements Serializable {

    private List<CommentBean> list = new ArrayList<>();
    private int total;

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
