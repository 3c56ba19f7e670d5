/*
 * Edits a space's name in a centered dialog. The caller passes the bean with setData and a
 * listener with setEditNameListener before showing. initView fills the field from the bean and
 * toggles the keyboard after a short delay. Confirm writes the non-empty text into that same bean
 * and passes it to the listener. Cancel goes to the listener, or dismisses the dialog when none is
 * set. After confirm, or a cancel that reaches the listener, closing is left to the listener.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;

public class WJSpaceNameDialogFragment extends DialogFragment {
    private EditText etSpace;
    private String lastInputNum = "";
    private WJSpaceNameDialogFragment.EditNameListener editNameListener;
    PriceStoreSpaceBean spaceBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode is set on the host activity's window, so the focused field is panned into view
        // above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();

        // The window wraps its content and sits in the middle of the screen.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle_Modify_Num);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_space_name_dialog, null);
        etSpace = view.findViewById(R.id.et_space);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        View tvConfirm = view.findViewById(R.id.tv_confirm);
        // toggleSoftInput flips the keyboard's state 500 ms later, so it shows only if it is
        // hidden at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSpace.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        // Only a non-empty existing name is filled in, with the cursor placed after its last
        // character.
        if (spaceBean != null && !TextUtils.isEmpty(spaceBean.getSpace_name())){
            etSpace.setText(spaceBean.getSpace_name());
            etSpace.setSelection(etSpace.getText().length());
        }

        tvCancel.setOnClickListener(view1 -> {
            if (editNameListener != null) {
                editNameListener.cancel();
            } else {
                // Recreated by the system, the dialog has no listener; cancel still closes it.
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(view12 -> {
            // Confirm needs a listener, non-empty text and a bean, or the tap does nothing; the
            // name goes into the caller's own bean object before the callback.
            if (editNameListener != null && !TextUtils.isEmpty(etSpace.getText().toString()) && spaceBean != null) {
                spaceBean.setSpace_name(etSpace.getText().toString());
                editNameListener.confirm(spaceBean);
            }
        });
        return view;
    }

    public void setEditNameListener(WJSpaceNameDialogFragment.EditNameListener editNameListener) {
        this.editNameListener = editNameListener;
    }

    /**
     * Must be set before the dialog is created for the field to be filled in; this same object is
     * changed on confirm.
     */
    public void setData(PriceStoreSpaceBean spaceBean) {
        this.spaceBean = spaceBean;
    }

    public interface EditNameListener {
        void cancel();

        void confirm(PriceStoreSpaceBean spaceBean);
    }
}
