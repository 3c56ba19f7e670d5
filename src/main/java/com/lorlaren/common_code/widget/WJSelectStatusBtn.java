/*
 * Two-option toggle built from a RadioGroup inflated from a layout. Check changes inside the group
 * are forwarded to an OnCheckStatusListener as a left (rb_1) or right (rb_2) event. The caller
 * supplies both labels and the listener in a single setOnCheckStatusListener call. setCheckLeft
 * and setCheckRight change the buttons directly.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class WJSelectStatusBtn extends LinearLayout {

    /**
     * rb_1 is the left option and rb_2 the right one; the group listener maps their ids to
     * onCheckLeftItem and onCheckRightItem.
     */
    private RadioButton rb_1, rb_2;
    /**
     * Null until setOnCheckStatusListener runs; the group listener tests for null, so check
     * changes made before that are not reported.
     */
    private OnCheckStatusListener mListener;
    /**
     * 1 when rb_1 was checked at inflation, otherwise 2; it is assigned only inside init, so it
     * reflects the layout's initial check and not later taps.
     */
    private int node_status;


    public WJSelectStatusBtn(Context context) {
        // Passes null attrs so both constructors share init.
        this(context, null);
    }

    public WJSelectStatusBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true the layout's views become children of this LinearLayout and
        // inflate returns this view, so the lookups below search those children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_wj_select_statue, this, true);

        rb_1 = inflate.findViewById(R.id.rb_1);
        rb_2 = inflate.findViewById(R.id.rb_2);
        RadioGroup rg_contanier = inflate.findViewById(R.id.rg_contanier);
        // When no button is checked the group reports -1, which falls to the else branch and gives
        // 2.
        if (rg_contanier.getCheckedRadioButtonId() == R.id.rb_1) {
            node_status = 1;
        } else {
            node_status = 2;
        }

        rg_contanier.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared; neither branch matches then, so no
                // callback fires.
                if (checkedId == R.id.rb_1) {
                    if (mListener != null) {
                        mListener.onCheckLeftItem();
                    }
                } else if (checkedId == R.id.rb_2) {
                    if (mListener != null) {
                        mListener.onCheckRightItem();
                    }
                }
            }
        });
    }


    public int getNodeStatus() {
        return node_status;
    }


    /**
     * true checks rb_1 and the RadioGroup unchecks rb_2; false only unchecks rb_1.
     */
    public void setCheckLeft(boolean checkLeft) {
        rb_1.setChecked(checkLeft);
    }

    public void setCheckRight(boolean checkRight) {
        rb_2.setChecked(checkRight);
    }

    /**
     * The labels apply at once, while the listener only affects check changes made after this
     * call.
     */
    public void setOnCheckStatusListener(String rb_leftString, String rb_rightString, OnCheckStatusListener listener) {
        rb_1.setText(rb_leftString);
        rb_2.setText(rb_rightString);
        this.mListener = listener;
    }

    /**
     * One callback per side being selected; there is no event for a side being unselected.
     */
    public interface OnCheckStatusListener {
        void onCheckLeftItem();

        void onCheckRightItem();
    }
}
