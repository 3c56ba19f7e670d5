package com.lorlaren.common_code.widget.datepickmonth;

/**
 * Told which entry a {@link LoopView} came to rest on after the user scrolled it.
 */
public interface LoopScrollListener {
    void onItemSelect(int item);
}
