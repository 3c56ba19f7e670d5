/*
 * Bottom sheet that lists cameras to pick from. Before showing it, the caller passes the list with
 * setItemData and a listener with setOnClickConfirmCheckinListener. onCreateDialog builds the view
 * and loads the list into a BottomMonitorListDialogAdapter, and onResume sizes the window. Tapping
 * a row hands that Monitor to the listener but does not close the dialog; only the close icon does
 * that here.
 */
package com.lorlaren.common_code.pages.monitor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.Monitor;
import com.lorlaren.common_code.widget.WJBlueButton;

import java.util.List;

public class WJBottomMonitorListDialog extends DialogFragment {

    private OnClickCheckedListener onClickCheckedListener;
    /**
     * Last picked camera, kept after the listener call.
     */
    private Monitor activityBean;
    private BottomMonitorListDialogAdapter bottomPositionDialogAdapter;
    /**
     * Read once, when the view is built, so setItemData must come before the dialog is created;
     * later calls do not refresh a dialog already shown.
     */
    private List<Monitor> monitor;

    /**
     * 重新定义宽高
     */
    @Override
    public void onResume() {
        // Sizing waits until getDialog() returns the dialog built in onCreateDialog; the height is
        // 300 dp converted to pixels for the device.
        super.onResume();
        //获取dialog所属的window对象
        Window window = getDialog().getWindow();
        //设置参数以及大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 300));
        //设置dialog对齐方式
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden in the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_confirm_dialog, null);
        View iv_close = dialogLayout.findViewById(R.id.iv_close);

        TextView tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);
        RecyclerView rv_position = (RecyclerView) dialogLayout.findViewById(R.id.rv_position);
        tv_title.setText("选择工地摄像头");
        rv_position.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPositionDialogAdapter = new BottomMonitorListDialogAdapter();
        rv_position.setAdapter(bottomPositionDialogAdapter);
        WJBlueButton wjBlueButton = dialogLayout.findViewById(R.id.wj_blue_button);
        // The confirm button from the shared layout is hidden, since a row tap alone makes the
        // choice.
        wjBlueButton.setVisibility(View.GONE);
        bottomPositionDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                activityBean = bottomPositionDialogAdapter.getItem(position);
                // The listener is called with no null check, so it must be set before any row can
                // be tapped.
                onClickCheckedListener.checked(activityBean);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Loads whatever list was set before creation; BaseQuickAdapter treats a null list as an
        // empty one.
        bottomPositionDialogAdapter.setNewData(monitor);
        return dialogLayout;
    }


    public void setItemData(List<Monitor> list) {
        monitor = list;
    }


    //销毁Dialog
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnClickConfirmCheckinListener(OnClickCheckedListener onClickCheckedListener) {
        this.onClickCheckedListener = onClickCheckedListener;
    }

    /**
     * Callback that receives the tapped Monitor.
     */
    public interface OnClickCheckedListener {
        void checked(Monitor monitor);
    }

}
