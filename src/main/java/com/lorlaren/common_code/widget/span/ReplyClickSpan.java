package com.lorlaren.common_code.widget.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlaren.common_code.pages.PersonnelCardActivity;

/**
 * Part of a reply line ("A 回复 B：text"), coloured without underline. Built with a user (type 0 the
 * author, 1 the one replied to) a tap opens that person's card; built with a colour alone it does
 * nothing unless the caller overrides onClick.
 */
public class ReplyClickSpan extends ClickableSpan {

    private final Context context;
    private final int color;
    private final int userId;
    private final int isExternal;
    private final boolean isUser;

    public ReplyClickSpan(Context context, int color) {
        this.context = context;
        this.color = color;
        this.userId = 0;
        this.isExternal = 0;
        this.isUser = false;
    }

    public ReplyClickSpan(Context context, int color, int userId, int type, int isExternal) {
        this.context = context;
        this.color = color;
        this.userId = userId;
        this.isExternal = isExternal;
        this.isUser = true;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (isUser) {
            PersonnelCardActivity.startActivity(context, userId, isExternal);
        }
    }
}
