package com.lorlaren.common_code.pages.scm.bean;

import android.text.Editable;

/**
 * The text changes of a supplier order's remark field, as in {@link android.text.TextWatcher};
 * afterTextChanged also names the supplier order's position in the list.
 */
public interface OnDesTextWatcher {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s, int position);
}
