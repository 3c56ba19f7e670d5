/*
 * Builds a bottom-sheet picker in code: a bar with cancel, title and confirm, then four
 * five-column grids, one per count type. Preselection is held in selections and copied into the
 * adapters only when initView runs inside onCreateDialog, so setAllListAdapter must be called
 * before the dialog is shown. A tap changes that grid's adapter selection directly. Confirm reads
 * every adapter, adds one to each index, passes the four counts to the listener and then
 * dismisses.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.adapter.HouseTypeAdapter;

/**
 * Bottom dialog to pick a house type: one row each for rooms (室), halls (厅), kitchens (厨) and
 * toilets (卫), 1 to 5 each. setAllListAdapter preselects by index (count - 1, -1 for none); the
 * confirm button reports the counts (0 where nothing is picked) and closes the dialog.
 */
public class HouseTypeDialogFragment extends DialogFragment {

    private static final String[] TITLES = {"室", "厅", "厨", "卫"};
    /**
     * Indexes, not counts, in room, hall, kitchen, toilet order; -1 means no preselection.
     */
    private final int[] selections = {-1, -1, -1, -1};
    /**
     * Filled in initView; they hold the live selections the confirm button reads.
     */
    private final HouseTypeAdapter[] adapters = new HouseTypeAdapter[4];
    private OnHouseTypeConfirmListener onHouseTypeConfirmListener;

    /** Indexes to preselect in the room, hall, kitchen and toilet rows; -1 selects nothing. */
    public void setAllListAdapter(int room, int hall, int kitchen, int toilet) {
        selections[0] = room;
        selections[1] = hall;
        selections[2] = kitchen;
        selections[3] = toilet;
    }

    public void setOnHouseTypeConfirm(OnHouseTypeConfirmListener listener) {
        this.onHouseTypeConfirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside closes the dialog like cancel, without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume, once the dialog window exists, so the sheet fills the width, wraps its
        // height and sits at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private View initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = DensityUtil.dp2px(getContext(), 15);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(getContext());
        TextView tvCancel = barButton("取消", getResources().getColor(R.color.color_text_light));
        TextView tvTitle = barButton("选择户型", getResources().getColor(R.color.color_text_deep));
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvConfirm = barButton("确定", getResources().getColor(R.color.color_theme));
        tvConfirm.setGravity(Gravity.END);
        bar.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Weights 1:2:1 give the title half the bar and each button a quarter.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(tvConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        for (int i = 0; i < TITLES.length; i++) {
            // Copied to a final local so each grid's listener updates its own row's adapter.
            final int row = i;
            adapters[i] = new HouseTypeAdapter(i + 1);
            // Out-of-range preselections are ignored. If the adapter has 5 cells, 2 selects the
            // third cell (count 3), while 5 or -1 leaves the row unselected.
            if (selections[i] >= 0 && selections[i] < adapters[i].getCount()) {
                adapters[i].setSelectedPosition(selections[i]);
            }
            NoScrollGridView grid = new NoScrollGridView(getContext());
            grid.setNumColumns(5);
            // Cell spacing is half the 15 dp page padding in both directions.
            grid.setVerticalSpacing(pad / 2);
            grid.setHorizontalSpacing(pad / 2);
            grid.setAdapter(adapters[i]);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapters[row].setSelectedPosition(position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad;
            root.addView(grid, lp);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not told.
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHouseTypeConfirmListener != null) {
                    // Each count is the selected index plus one, so index 2 gives 3 and an
                    // unselected row (-1) gives 0.
                    onHouseTypeConfirmListener.onHouseTypeConfirm(adapters[0].getSelection() + 1,
                            adapters[1].getSelection() + 1, adapters[2].getSelection() + 1, adapters[3].getSelection() + 1);
                }
                // Closes whether or not a listener is set.
                dismiss();
            }
        });
        return root;
    }

    private TextView barButton(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    public interface OnHouseTypeConfirmListener {
        void onHouseTypeConfirm(int room, int hall, int kitchen, int toilet);
    }
}
