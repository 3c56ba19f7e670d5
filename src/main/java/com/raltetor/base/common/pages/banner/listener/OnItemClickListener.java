package com.raltetor.base.common.pages.banner.listener;

/**
 * A banner page was tapped; position is the index in the banner's data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
