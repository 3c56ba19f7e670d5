package com.raltetor.base.common.widget.tagflow;

import android.view.View;

/**
 * A tag of a {@link FlowTagLayout} was tapped, whatever the check mode.
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
