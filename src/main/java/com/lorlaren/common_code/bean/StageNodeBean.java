/*
 * Groups a list of ProjectNodeInfo entries under one stage id and name; nodes is stored and
 * returned by reference and stays null when the JSON has no nodes key.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class StageNodeBean implements Serializable {
    private int id;
    private String name;
    private List<ProjectNodeInfo> nodes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProjectNodeInfo> getNodes() {
        return nodes;
    }

    public void setNodes(List<ProjectNodeInfo> nodes) {
        this.nodes = nodes;
    }
}
