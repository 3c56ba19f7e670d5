/*
 * Gathers String bill, company, version and temp ids with a list of SpacesBean, each holding an
 * area, a source space id, a space id and a name. Fastjson writes it out through the getters.
 */
package com.lorlaren.common_code.bean.params;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class AddSpaceParam implements Serializable {
    /**
     * Unset String fields stay null, and fastjson leaves null fields out of its output by default,
     * whereas an unset int such as space_id is written as 0.
     */
    private String bill_id;
    private String company_id;
    private List<SpacesBean> spaces;
    private String version;
    private String temp_id;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public List<SpacesBean> getSpaces() {
        return spaces;
    }

    public void setSpaces(List<SpacesBean> spaces) {
        this.spaces = spaces;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTemp_id() {
        return temp_id;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public static class SpacesBean implements Serializable {
        /**
         * A double: an area of 12.5 is written as 12.5, but values like 0.1 + 0.2 carry binary
         * rounding (0.30000000000000004).
         */
        private double real_area;
        private int source_space_id;
        private int space_id;
        private String space_name;

        public double getReal_area() {
            return real_area;
        }

        public void setReal_area(double real_area) {
            this.real_area = real_area;
        }

        public int getSource_space_id() {
            return source_space_id;
        }

        public void setSource_space_id(int source_space_id) {
            this.source_space_id = source_space_id;
        }

        public int getSpace_id() {
            return space_id;
        }

        public void setSpace_id(int space_id) {
            this.space_id = space_id;
        }

        public String getSpace_name() {
            return space_name;
        }

        public void setSpace_name(String space_name) {
            this.space_name = space_name;
        }
    }
}
