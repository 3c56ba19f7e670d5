/*
 * Filters touch interception before SwipyRefreshLayout sees it. The down position is recorded
 * first. Once a move passes the touch slop and is mostly sideways, the rest of that gesture is
 * never intercepted; all other events still reach the parent's logic.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Pull-to-refresh layout that leaves sideways drags to its children (banners, horizontal lists):
 * a gesture that moves further horizontally than vertically never starts a refresh.
 */
public class KvSwipeRefreshLayout extends SwipyRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public KvSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KvSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once sideways, the gesture stays sideways until it ends, even if it later turns
                // vertical.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16 px, for example, dx 20 and dy 10 marks the drag horizontal,
                // while dx 20 and dy 25 goes on to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action reset the flag, so the next gesture starts
                // fresh.
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
