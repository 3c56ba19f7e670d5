package com.lorlaren.common_code.callback;

import java.io.Serializable;

/**
 * Posted when a list is to be refreshed: {@code type} names the list, with the project or the node
 * (and its status) that changed.
 */
public class OnUpdateListEvent implements Serializable {
    private int type;
    private String projectId;
    private int nodeId;
    private int status;

    public OnUpdateListEvent(int type) {
        this.type = type;
    }

    public OnUpdateListEvent(int type, String projectId) {
        this.type = type;
        this.projectId = projectId;
    }

    public OnUpdateListEvent(int type, int nodeId, int status) {
        this.type = type;
        this.nodeId = nodeId;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getStatus() {
        return status;
    }
}
