package com.lorlaren.common_code.callback;

import android.text.Editable;

/** The text changes of an input row, as in {@link android.text.TextWatcher}. */
public interface OnTextWatcherListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
