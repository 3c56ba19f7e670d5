/*
 * Parameter holder for updating a space, filled either through its setters or in one step from a
 * PriceStoreSpaceBean via initData. initData copies the company, bill and space ids and the space
 * name, and builds a new VariableBean that carries only the real area. The version field is never
 * set by initData and must be set on its own.
 */
package com.lorlaren.common_code.bean.params;

import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

public class UpdateSpaceParam {

    private int company_id;
    private int bill_id;
    private int space_id;
    private String space_name;
    private VariableBean variable;
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getBill_id() {
        return bill_id;
    }

    public void setBill_id(int bill_id) {
        this.bill_id = bill_id;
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

    public VariableBean getVariable() {
        return variable;
    }

    public void setVariable(VariableBean variable) {
        this.variable = variable;
    }

    /**
     * data must not be null, or the first getter call throws a NullPointerException.
     */
    public void initData(PriceStoreSpaceBean data) {
        this.company_id = data.getCompany_id();
        this.bill_id = data.getBill_id();
        this.space_id = data.getSpace_id();
        this.space_name = data.getSpace_name();
        // When data has no variable, the current variable reference is kept rather than cleared,
        // so an earlier value can survive a second initData call.
        if (data.getVariable() != null) {

            VariableBean variableBean = new VariableBean();
            variableBean.setReal_area(data.getVariable().getReal_area());
            this.variable = variableBean;
        }

    }

    public static class VariableBean {

        private String real_area;

        public String getReal_area() {
            return real_area;
        }

        public void setReal_area(String real_area) {
            this.real_area = real_area;
        }
    }
}
