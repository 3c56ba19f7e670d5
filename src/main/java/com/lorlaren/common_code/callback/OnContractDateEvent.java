/*
 * Carries the new contract start and end dates as strings, set once in the constructor. No format,
 * and no order between the two, is checked, and either may be null.
 */
package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the contract dates of a site are edited. */
public class OnContractDateEvent implements Serializable {
    private String contract_start_date;
    private String contract_end_date;

    public OnContractDateEvent(String contract_start_date, String contract_end_date) {
        this.contract_start_date = contract_start_date;
        this.contract_end_date = contract_end_date;
    }

    public String getContract_start_date() {
        return contract_start_date;
    }

    public String getContract_end_date() {
        return contract_end_date;
    }
}
