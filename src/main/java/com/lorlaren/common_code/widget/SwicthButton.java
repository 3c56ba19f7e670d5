/*
 * All state is one boolean, checked, and onDraw rebuilds the whole look from it and the current
 * size: a pill-shaped track with a white knob at one end. A click flips the state and tells the
 * listener. setSwitchButtonState only changes the state and redraws.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlaren.common_code.R;

/**
 * On/off switch. A tap flips it and tells the listener the new state; setSwitchButtonState sets
 * it from code without telling the listener.
 */
public class SwicthButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangeStateListener onChangeStateListener;

    public SwicthButton(Context context) {
        this(context, null);
    }

    public SwicthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the redraw and the callback, so the listener and
                // getSwitchButtonState both see the new value.
                checked = !checked;
                invalidate();
                if (onChangeStateListener != null) {
                    onChangeStateListener.change(checked);
                }
            }
        });
    }

    public void setSwitchButtonState(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean getSwitchButtonState() {
        return checked;
    }

    public void setOnChangeStateListener(OnChangeStateListener onChangeStateListener) {
        this.onChangeStateListener = onChangeStateListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp. resolveSize keeps an exact size from the parent and caps the
        // default at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? getResources().getColor(R.color.color_theme) : Color.parseColor("#E0E0E0"));
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a margin of h/14 inside the track: at 28px height the radius is 14 - 2 =
        // 12px. Its centre sits h/2 in from the end that matches the state.
        float r = h / 2 - h / 14;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnChangeStateListener {
        void change(Boolean isChecked);
    }
}
