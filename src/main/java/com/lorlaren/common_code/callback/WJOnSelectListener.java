package com.lorlaren.common_code.callback;

/** An item of a pop-up list picked or unpicked. */
public interface WJOnSelectListener {
    void onSelectItem(int position);

    void onCancelItem(int position);
}
