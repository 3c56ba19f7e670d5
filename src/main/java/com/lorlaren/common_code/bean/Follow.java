package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** The follow nodes of a clue and the node the customer is at. */
public class Follow implements Serializable {

    private List<Integer> aids;
    private int sid;

    public List<Integer> getAids() {
        return aids;
    }

    public void setAids(List<Integer> aids) {
        this.aids = aids;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
