package com.raltetor.base.common.widget.tagflow;

/**
 * Implemented by a {@link FlowTagLayout} adapter that knows which tags start checked; asked for
 * each position whenever the adapter's data changes.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
