/*
 * Holds the bill, company, version and the list of space ids that one request sends about removing
 * spaces. Every field stays 0 or null until its setter runs.
 */
package com.lorlaren.common_code.bean.params;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class DeleteSpaceParam implements Serializable {
    /**
     * bill_id and company_id are ints here, unlike the String bill_id of the other params, so a
     * missing key gives 0 rather than null.
     */
    private int bill_id;
    private int company_id;
    private String version;
    private List<Integer> space_ids;

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Integer> getSpace_ids() {
        return space_ids;
    }

    /**
     * Keeps the list passed in rather than a copy, so the caller's later changes to it show here.
     */
    public void setSpace_ids(List<Integer> space_ids) {
        this.space_ids = space_ids;
    }
}
