package com.lorlaren.common_code.widget.filter_view;

import com.raltetor.base.common.bean.Item;

import java.util.List;

/**
 * What a filter panel reports: the tags ticked so far, a reset, and the confirmed choice.
 */
public interface FilterSelectListener {
    void select(List<Item> list);

    void reset();

    void confirm(List<Item> list);
}
