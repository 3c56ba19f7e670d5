package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box of a form row that can be switched to read-only. A read-only box takes no focus and
 * shows no keyboard, but still hands clicks to its click listener, so a row can open a picker
 * instead.
 */
public class CustomEditTextView extends AppCompatEditText {

    private boolean enable = true;

    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** true: editable; false: read-only, clicks still delivered. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        setFocusable(enable);
        setFocusableInTouchMode(enable);
        setLongClickable(enable);
        setClickable(true);
        if (!enable) {
            clearFocus();
        }
    }

    public boolean isEnable() {
        return enable;
    }
}
