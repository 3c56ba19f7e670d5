/*
 * Carries either a node's new planned dates or its new comment count, chosen by the constructor
 * used. There are no setters, so the fields are fixed after construction.
 */
package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the planned dates or the comment count of a node change. */
public class OnUpdateNodeDateEvent implements Serializable {
    private int nodeId;
    private String plan_start_date;
    private String plan_end_date;
    private int comment_num;

    /**
     * comment_num stays 0 with this constructor.
     */
    public OnUpdateNodeDateEvent(int nodeId, String plan_start_date, String plan_end_date) {
        this.nodeId = nodeId;
        this.plan_start_date = plan_start_date;
        this.plan_end_date = plan_end_date;
    }

    /**
     * plan_start_date and plan_end_date stay null with this constructor, so a receiver reading
     * them gets null.
     */
    public OnUpdateNodeDateEvent(int nodeId, int comment_num) {
        this.nodeId = nodeId;
        this.comment_num = comment_num;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getPlan_start_date() {
        return plan_start_date;
    }

    public String getPlan_end_date() {
        return plan_end_date;
    }

    public int getComment_num() {
        return comment_num;
    }
}
