/*
 * Bottom sheet that lets the user pick one role for a named person and reports the choice to a
 * listener. setDialogTitle and setItemData must be called before the view is built, because
 * initView reads both to fill the HTML title and the adapter. The selection lives in each
 * RoleBean's check flag. Item taps leave at most one role checked, and the confirm button reports
 * the checked role or asks for a choice. dismiss and onCancel clear every flag.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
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
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.RoleBean;
import com.lorlaren.common_code.pages.adapter.BottomPositionDialogAdapter;

import java.util.List;

public class WJBottomPositionDialog extends DialogFragment {

    private OnClickBottomBtnListener listener;
    private BottomPositionDialogAdapter bottomPositionDialogAdapter;
    private TextView tvTitle;
    private String nickname;
    private List<RoleBean> roleBeans;


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//设置窗口显示位置
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        //去除标题栏
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the back key and a touch outside close the sheet: setCanceledOnTouchOutside(true)
        // makes it cancelable again.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(initView());
        return mDialog;
    }

    private View initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_position_dialog, null);
        View ivClose = rootView.findViewById(R.id.iv_close);
        RecyclerView rvPosition = rootView.findViewById(R.id.rv_position);
        tvTitle = rootView.findViewById(R.id.tv_title);
        // The nickname sits inside a font tag parsed by Html.fromHtml, so only the nickname is
        // colored; without setDialogTitle, string concatenation inserts the word null.
        String s = "请选择“<font color='#3396FB'>" + nickname + "</font>”的岗位";
        tvTitle.setText(Html.fromHtml(s));
        rvPosition.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomPositionDialogAdapter = new BottomPositionDialogAdapter();
        rvPosition.setAdapter(bottomPositionDialogAdapter);
        // Single choice with toggle: the tapped role flips and every other role is cleared. With A
        // checked, tapping C leaves only C checked, and tapping C again leaves none.
        bottomPositionDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < bottomPositionDialogAdapter.getData().size(); i++) {
                    RoleBean roleBean = bottomPositionDialogAdapter.getData().get(i);
                    if (i == position) {
                        roleBean.setCheck(!roleBean.isCheck());
                    } else {
                        roleBean.setCheck(false);
                    }
                }
                bottomPositionDialogAdapter.notifyDataSetChanged();
            }
        });
        WJBlueButton wjBlueButton = rootView.findViewById(R.id.wj_blue_button);
        // The loop reports the first checked role and stops; if no role is checked, it reaches the
        // last item and shows the prompt. With an empty list or no listener nothing happens, and
        // the dialog stays open in every case.
        wjBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    for (int i = 0; i < bottomPositionDialogAdapter.getData().size(); i++) {
                        RoleBean roleBean = bottomPositionDialogAdapter.getData().get(i);
                        if (roleBean.isCheck()) {
                            listener.clickBtn(roleBean.getRole_id(), roleBean.getRole_name());
                            break;
                        }else if(i == bottomPositionDialogAdapter.getData().size()-1 && roleBean.isCheck() == false){
                            ToastView.showAutoDismiss(getContext(),"请选择岗位");
                            break;
                        }
                    }
                }
            }
        });
        // Closing goes through the overridden dismiss, which also clears the check flags.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bottomPositionDialogAdapter.setNewData(roleBeans);
        return rootView;
    }

    public void setDialogTitle(String s) {
        this.nickname = s;
    }

    public void setItemData(List<RoleBean> s) {
        this.roleBeans = s;
    }

    /**
     * The flags are cleared after dismissing, so if the same RoleBean objects are shown again, no
     * role starts checked.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        for (RoleBean roleBean : bottomPositionDialogAdapter.getData()) {
            roleBean.setCheck(false);
        }
    }

    /**
     * The back key and outside touches cancel the dialog without calling dismiss, so the flags are
     * cleared here as well.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        for (RoleBean roleBean : bottomPositionDialogAdapter.getData()) {
            roleBean.setCheck(false);
        }
    }

    public void setOnClickBottomBtnListener(OnClickBottomBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id and name of the role that was checked when the confirm button was pressed.
     */
    public interface OnClickBottomBtnListener {
        void clickBtn(int role_id, String role_name);
    }
}
