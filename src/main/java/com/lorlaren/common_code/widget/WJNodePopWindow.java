/*
 * Wraps a CustomPopWindow offering two choices for a task-plan node. init inflates the view, wires
 * the left and right areas to OnClickMore with positions 0 and 1, and builds the popup; it must
 * run before show, getPopHeight or dissmiss, which all use customPopWindow. show dims the host
 * activity to alpha 0.7, and the dismiss listener built in init sets it back to 1.0 when the popup
 * closes.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MoreBean;

import java.util.List;

/**
 * @desc : 任务计划更多项
 */
public class WJNodePopWindow {
    private static final String TAG = "WJNodePopWindow";

    /**
     * Host activity: context for inflating and building the popup, and owner of the window whose
     * alpha is dimmed and restored.
     */
    private Activity activity;

    private List<MoreBean> itemList;

    /**
     * Read at click time, so it can be set before or after init.
     */
    private OnClickMore mListener;

    private CustomPopWindow customPopWindow;

    public WJNodePopWindow(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setData(@NonNull List<MoreBean> itemList) {
        this.itemList = itemList;
    }

    public void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.wj_pop_window_node, null);
        View llLeft = view.findViewById(R.id.ll_node_pop_left);
        View llRight = view.findViewById(R.id.ll_node_pop_right);

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(0);
                }
            }
        });

        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickItem(1);
                }
            }
        });
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The activity window is dimmed at show, not at init. The dismiss listener reuses the same
        // params object to restore alpha to 1.0.

        customPopWindow = new CustomPopWindow
                .PopupWindowBuilder(activity)
                .setView(view)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1.0f;
                        activity.getWindow().setAttributes(lp);
                    }
                })
                .create();
    }

    public void setVisible(boolean visible) {

    }

    public void show(@NonNull View anchorView, final int offX, final int offY) {
        int xPos = DensityUtil.dp2px(activity, offX);
        int yPos = DensityUtil.dp2px(activity, offY);
        // Dims the activity behind the popup; init's dismiss listener returns alpha to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Offsets are x = -popupWidth + anchorWidth/2 and y = -popupHeight + anchorWidth/2, both
        // using the anchor's width; e.g. a 300x200 px popup and an 80 px anchor give (-260, -160),
        // putting the popup's right edge at the anchor's horizontal centre.
        customPopWindow.showAsDropDown(anchorView, -customPopWindow.getWidth() + anchorView.getWidth() / 2, -customPopWindow.getHeight() + anchorView.getWidth() / 2);
    }

    public int getPopHeight() {
        // Requires init to have built customPopWindow.
        return customPopWindow.getHeight();
    }

    public void dissmiss() {
        // Requires init first; closing the popup runs the dismiss listener that restores the
        // activity's alpha.
        customPopWindow.dissmiss();
    }

    public interface OnClickMore {
        void onClickItem(int position);
    }

    public void setOnClickMore(OnClickMore onClickMore) {
        mListener = onClickMore;
    }

}
