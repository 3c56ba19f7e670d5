/*
 * Callback pair for reply lists: a more action by reply id, and content clicks by position.
 */
package com.lorlaren.common_code.callback;

public interface OnClickReplyItemListner {
    void onClickMoreItem(int reply_id);
    void onItemClickContent(int parentPosition, int position, int parentReplyId, String content);
}
