/*
 * Holds a version, a bill id and a list of label strings for one request. All three are references
 * and stay null until set.
 */
package com.lorlaren.common_code.bean.params;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class LabelFilterParam implements Serializable {
    private String version;
    private String bill_id;
    private List<String> labels;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the given list itself, so the caller's later edits to it are seen in the request.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
