package com.lorlaren.common_code.widget.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlaren.common_code.pages.PersonnelCardActivity;

/**
 * A person's name inside a text (readers, likes): drawn in the given colour without underline; a
 * tap opens that person's card. isExternal 1 marks a supplier's user.
 */
public class MyClickSpan extends ClickableSpan {

    private final Context context;
    private final int color;
    private final int userId;
    private final int isExternal;

    public MyClickSpan(Context context, int color, int userId, int isExternal) {
        this.context = context;
        this.color = color;
        this.userId = userId;
        this.isExternal = isExternal;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        PersonnelCardActivity.startActivity(context, userId, isExternal);
    }
}
