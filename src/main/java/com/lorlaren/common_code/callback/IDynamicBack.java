package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.CommentBean;

/** Hands over the comment that was just saved. */
public interface IDynamicBack {
    void returnCommentBean(CommentBean commentBean);
}
