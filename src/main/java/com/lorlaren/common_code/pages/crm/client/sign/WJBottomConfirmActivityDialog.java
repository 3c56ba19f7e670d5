/*
 * Shows a bottom sheet listing ActivityBean items in a RecyclerView, where the user can pick at
 * most one item and then confirm. The item-click handler and the confirm button share the
 * activityBean field: clicks toggle the checked flag on the beans and record the choice, and
 * confirm hands that choice to the listener. If nothing is chosen, the listener gets a new bean
 * with id 0. setItemData must be called before the dialog is created, because the item list is
 * bound only once, in initView.
 */
package com.lorlaren.common_code.pages.crm.client.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ActivityBean;
import com.lorlaren.common_code.pages.adapter.BottomConfirmDialogAdapter;
import com.lorlaren.common_code.widget.WJBlueButton;

import java.util.List;

/**
 * 描述 签到的时候 选择活动的类型  类似于微信发红包是拼手气红包还是普通红包弹窗
 */

public class WJBottomConfirmActivityDialog extends DialogFragment {

    private BottomConfirmDialogAdapter bottomPositionDialogAdapter;

    private List<ActivityBean> roleBeans;

    private ActivityBean activityBean;
    private OnClickConfirmCheckinListener onClickConfirmCheckinListener;


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Sets full width and a fixed height of 300dp, converted to pixels for the screen density,
        // and pins the window to the bottom edge. This runs in onResume, after the dialog window
        // exists.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 300));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to the host activity's window and keeps the soft keyboard hidden while this
        // dialog is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // initView reads roleBeans, so the data must already be set when the dialog is built.
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_confirm_dialog, null);
        View view = rootView.findViewById(R.id.iv_close);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_position);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPositionDialogAdapter = new BottomConfirmDialogAdapter();
        recyclerView.setAdapter(bottomPositionDialogAdapter);
        WJBlueButton wjBlueButton = (WJBlueButton) rootView.findViewById(R.id.wj_blue_button);
        bottomPositionDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the selection single and lets a second tap clear it. Example: with A, B, C
                // and B checked, tapping C unchecks B, checks C and stores C. Tapping C again
                // stores null and unchecks C.
                for (int i = 0; i < bottomPositionDialogAdapter.getData().size(); i++) {
                    ActivityBean roleBean = bottomPositionDialogAdapter.getData().get(i);
                    if (i == position) {
                        // The state is read before it is flipped below, so a checked row means the
                        // tap deselects it.
                        if (roleBean.isCheck()) {
                            activityBean = null;
                        } else {
                            activityBean = bottomPositionDialogAdapter.getItem(position);
                        }
                        roleBean.setCheck(!roleBean.isCheck());
                    } else{
                        roleBean.setCheck(false);
                    }
                }
                // Refreshes every row, since up to two rows change their checked state in one tap.
                bottomPositionDialogAdapter.notifyDataSetChanged();
            }
        });

        wjBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickConfirmCheckinListener!=null){
                    // Gives the listener a non-null bean in every case. With no selection it gets
                    // a new bean whose id is 0, and that bean stays in the field for later clicks.
                    if (activityBean == null) {
                        activityBean = new ActivityBean();
                        activityBean.setId(0);
                    }
                    onClickConfirmCheckinListener.checkin(activityBean);
                }
                // Closes the dialog even when no listener is registered.
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Binds the list only once. Calling setItemData after the view is built does not refresh
        // the rows.
        bottomPositionDialogAdapter.setNewData(roleBeans);


        return rootView;
    }

    /**
     * Stores the list the adapter will show. Item clicks set the check flags on these same bean
     * objects.
     */
    public void setItemData(List<ActivityBean> roleBeans) {
        this.roleBeans = roleBeans;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnClickConfirmCheckinListener(OnClickConfirmCheckinListener onClickConfirmCheckinListener) {
        this.onClickConfirmCheckinListener = onClickConfirmCheckinListener;
    }

    /**
     * Callback for the confirm button. The parameter named position carries the chosen bean, not
     * an index.
     */
    public interface OnClickConfirmCheckinListener{
        void checkin(ActivityBean position);
    }

}
