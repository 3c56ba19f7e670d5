package com.raltetor.base.common.widget.tagflow;

import java.util.List;

/**
 * A tap changed the checked tags of a {@link FlowTagLayout}; gets all checked positions in
 * ascending order.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
