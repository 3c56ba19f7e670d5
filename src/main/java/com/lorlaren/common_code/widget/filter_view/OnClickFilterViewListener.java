package com.lorlaren.common_code.widget.filter_view;

/**
 * Told when a filter bar is tapped, before its panel opens or closes (e.g. to load its options).
 */
public interface OnClickFilterViewListener {
    void clickFilterView();
}
