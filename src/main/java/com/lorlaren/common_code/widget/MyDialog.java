/*
 * Builds its layout in code in onCreate and fills it from fields. Each setter stores its value
 * and, once the views exist, applies it at once, so setters work both before and after the dialog
 * is shown. Button labels are the exception: they are read only in onCreate. Listeners are looked
 * up on each click, and neither button calls dismiss, so the caller has to close the dialog.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;

/**
 * Small rename dialog: a title, one edit box (hint and current text set by the caller) and
 * cancel/confirm buttons whose labels and actions the caller gives. The buttons do not close the
 * dialog themselves.
 */
public class MyDialog extends Dialog {

    private TextView tvTitle;
    private EditText etMessage;
    private TextView tvYes;
    private TextView tvNo;
    private CharSequence title;
    private String hintMessage;
    private String message;
    private String yesText;
    private String noText;
    /**
     * Null until set; a click with no listener does nothing.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context) {
        super(context, R.style.Dialog_NoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = DensityUtil.dp2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // The minimum width keeps the dialog from shrinking to fit a short title and an empty box.
        root.setMinimumWidth(DensityUtil.dp2px(context, 280));

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(context.getResources().getColor(R.color.color_text_deep));
        root.addView(tvTitle);

        etMessage = new EditText(context);
        etMessage.setSingleLine(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(etMessage, lp);

        LinearLayout buttons = new LinearLayout(context);
        tvNo = new TextView(context);
        tvNo.setGravity(Gravity.CENTER);
        tvNo.setPadding(0, pad, 0, 0);
        tvNo.setTextColor(context.getResources().getColor(R.color.color_text_light));
        tvYes = new TextView(context);
        tvYes.setGravity(Gravity.CENTER);
        tvYes.setPadding(0, pad, 0, 0);
        tvYes.setTextColor(context.getResources().getColor(R.color.color_theme));
        buttons.addView(tvNo, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvYes, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Cancel sits on the left and confirm on the right, sharing the row equally.
        root.addView(buttons);
        setContentView(root);

        // Applies values set before show; the views did not exist then, so the setters only stored
        // them.
        tvTitle.setText(title);
        etMessage.setHint(hintMessage);
        if (message != null) {
            etMessage.setText(message);
            // Moves the cursor to the end of the preset text, so typing appends to it.
            etMessage.setSelection(etMessage.getText().length());
        }
        // Null labels fall back to 确定 and 取消.
        tvYes.setText(yesText == null ? "确定" : yesText);
        tvNo.setText(noText == null ? "取消" : noText);
        tvYes.setOnClickListener(v -> {
            // The field is read at click time, so a listener set after show still takes effect.
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        });
        tvNo.setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle: the text goes to the custom title view, since
        // FEATURE_NO_TITLE removes the window title.
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
        if (etMessage != null) {
            etMessage.setHint(hintMessage);
        }
    }

    /** Text the edit box starts with. */
    public void setMessage(String message) {
        this.message = message;
        if (etMessage != null) {
            // After creation, the cursor is not moved to the end, unlike the first fill in
            // onCreate.
            etMessage.setText(message);
        }
    }

    /** The typed text; "" before the dialog is shown. */
    public String getEditTextString() {
        // Returns the raw text, untrimmed.
        return etMessage == null ? "" : etMessage.getText().toString();
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        // The label is used only in onCreate; calling this after show changes the action but not
        // the text.
        this.yesText = text;
        this.yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        this.noText = text;
        this.noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
