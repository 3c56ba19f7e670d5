/*
 * Shows centred, white, rounded dialogs in three forms: a message with buttons set up by
 * AlertDialogBuilder, a tappable list of strings, or a caller's view. Every form goes through
 * show, which first closes any open dialog, then sizes the window to 80% of the screen width and
 * records the new dialog in one static field. dismissDialog clears that field. The dismiss
 * listener also clears it, but only while the field still holds that same dialog, so a late
 * callback from an older dialog leaves a newer one in place. No lock guards the field.
 */
package com.raltetor.base.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.R;
import com.raltetor.base.common.utils.DensityUtil;

import java.util.List;

/**
 * Centred dialogs: a message with one or two buttons ({@link AlertDialogBuilder}), a list of
 * choices, or any view. At most one of them is open at a time: showing a new one closes the
 * previous one, and {@link #dismissDialog()} closes the current one.
 */
public class AlertDialogUtil {

    /** Buttons of the message dialog; the dialog closes before either is called. */
    public interface OnClickListener {
        /**
         * Runs after the dialog is already closed, so it may open another dialog.
         */
        void onLeftButtonClickListener();

        /**
         * Also the only callback of the one-button form, whose visible button is the right one.
         */
        void onRightButtonClickListener();
    }

    /** A row of the list dialog was tapped; the dialog stays open until dismissDialog(). */
    public interface OnItemClickListener {
        /**
         * Gets the row's index in the items list; dividers are not counted.
         */
        void onItemClick(int position);
    }

    /**
     * The one open dialog, or null; show replaces it, and dismissDialog and the dismiss listener
     * clear it.
     */
    private static Dialog dialog;

    private AlertDialogUtil() {
    }

    /** Closes the open dialog, if any. */
    public static void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // The window may already be gone with its activity.
            }
            // Cleared even when dismissing threw, so a dialog whose window is gone is not kept as
            // current.
            dialog = null;
        }
    }

    /** Shows {@code view} as the dialog's content; a tap outside closes it. */
    public static void showCustomViewDialog(Context context, View view) {
        showCustomViewDialog(context, view, true);
    }

    public static void showCustomViewDialog(Context context, View view, boolean outsideTouchClose) {
        // A view may have only one parent, so it is taken out of any earlier dialog or layout
        // first; setContentView would throw otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The back key always closes a custom-view dialog; only outside taps can be configured.
        show(context, view, true, outsideTouchClose);
    }

    /**
     * A list of choices under an optional title and content text.
     */
    public static void showMultiItemDialog(Context context, String title, String content, List<String> items,
                                           final OnItemClickListener listener) {
        View root = LayoutInflater.from(context).inflate(R.layout.base_multi_item_dialog, null);
        setOptionalText((TextView) root.findViewById(R.id.base_dialog_title), title);
        setOptionalText((TextView) root.findViewById(R.id.base_dialog_content), content);
        LinearLayout container = root.findViewById(R.id.base_dialog_items);
        // An empty list shows only the title and content; a null list throws here.
        for (int i = 0; i < items.size(); i++) {
            // A 1px divider goes above each row except a first row with nothing above it: three
            // items with no title or content get two dividers, and with a title they get three.
            if (i > 0 || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                View divider = new View(context);
                divider.setBackgroundColor(context.getResources().getColor(R.color.base_divider));
                container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(context.getResources().getColor(R.color.base_text_deep));
            // A final copy, because the anonymous listener captures the value and i keeps
            // changing.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog stays open here; the listener has to call dismissDialog to
                        // close it.
                        listener.onItemClick(position);
                    }
                }
            });
            // Each row is 50dp tall, turned into pixels for the current density.
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(context, 50)));
        }
        show(context, root, true, true);
    }

    private static void setOptionalText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void show(Context context, View content, boolean cancelable, boolean outsideTouchClose) {
        // Closing the previous dialog first keeps at most one open; that dialog's dismiss callback
        // may come later, when the field already holds the new one.
        dismissDialog();
        Dialog d = new Dialog(context);
        // Removes the title bar; this has to come before setContentView.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(cancelable);
        // Outside taps close the dialog only when it can be cancelled at all.
        d.setCanceledOnTouchOutside(cancelable && outsideTouchClose);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // A dismiss callback from a dialog that has since been replaced leaves the newer
                // one recorded.
                if (dialog == di) {
                    dialog = null;
                }
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The 8dp radius is converted to pixels; the drawable replaces the window's default
            // background.
            bg.setCornerRadius(DensityUtil.dp2px(context, 8));
            window.setBackgroundDrawable(bg);
            // On a screen 1080px wide the dialog is 864px wide, and its height follows the
            // content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = d;
        d.show();
    }

    /**
     * Builds the message dialog. Unset button texts read "取消" and "确定"; unset colours keep the
     * layout's.
     */
    public static class AlertDialogBuilder {
        private String title;
        private String content;
        private String leftBtnStr;
        private String rightBtnStr;
        /**
         * Boxed so that null means unset and the layout's colour stays; 0 is a real colour
         * (transparent).
         */
        private Integer leftBtnColor;
        private Integer rightBtnColor;
        private boolean cancelable = true;

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public AlertDialogBuilder setLeftBtnStr(String leftBtnStr) {
            this.leftBtnStr = leftBtnStr;
            return this;
        }

        public AlertDialogBuilder setRightBtnStr(String rightBtnStr) {
            this.rightBtnStr = rightBtnStr;
            return this;
        }

        /** @param color an ARGB colour value */
        public AlertDialogBuilder setLeftBtnColor(int color) {
            this.leftBtnColor = color;
            return this;
        }

        /** @param color an ARGB colour value */
        public AlertDialogBuilder setRightBtnColor(int color) {
            this.rightBtnColor = color;
            return this;
        }

        /** False keeps the dialog open on back and on taps outside it. */
        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Message with a left and a right button. */
        public void showAlertDialog(Context context, OnClickListener listener) {
            showDialog(context, listener, true);
        }

        /** Message with the right button only. */
        public void showOneButtonAlertDialog(Context context, OnClickListener listener) {
            showDialog(context, listener, false);
        }

        /**
         * Builder fields are read when the dialog is shown, so one builder can be changed and
         * shown again.
         */
        private void showDialog(Context context, final OnClickListener listener, boolean twoButtons) {
            View root = LayoutInflater.from(context).inflate(R.layout.base_alert_dialog, null);
            setOptionalText((TextView) root.findViewById(R.id.base_dialog_title), title);
            ((TextView) root.findViewById(R.id.base_dialog_content)).setText(content);
            TextView left = root.findViewById(R.id.base_dialog_left);
            TextView right = root.findViewById(R.id.base_dialog_right);
            if (leftBtnStr != null) {
                left.setText(leftBtnStr);
            }
            if (rightBtnStr != null) {
                right.setText(rightBtnStr);
            }
            if (leftBtnColor != null) {
                left.setTextColor(leftBtnColor);
            }
            if (rightBtnColor != null) {
                right.setTextColor(rightBtnColor);
            }
            // The one-button form hides the left button and the divider between the buttons.
            if (!twoButtons) {
                left.setVisibility(View.GONE);
                root.findViewById(R.id.base_dialog_button_divider).setVisibility(View.GONE);
            }
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing before the callback matters: if it came after, a dialog the callback
                    // just showed would be closed.
                    dismissDialog();
                    if (listener != null) {
                        listener.onLeftButtonClickListener();
                    }
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (listener != null) {
                        listener.onRightButtonClickListener();
                    }
                }
            });
            // Outside taps follow cancelable, because the last argument is fixed to true.
            show(context, root, cancelable, true);
        }
    }
}
