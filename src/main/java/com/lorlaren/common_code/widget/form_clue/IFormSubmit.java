/*
 * Contract that lets containers collect widget values and check required fields.
 */
package com.lorlaren.common_code.widget.form_clue;

import com.lorlaren.common_code.bean.FormClueSubmitBean;

public interface IFormSubmit {
    FormClueSubmitBean getSubmitValue();
    void setFieldId(int id);
    boolean isMustNotWrite();
}
