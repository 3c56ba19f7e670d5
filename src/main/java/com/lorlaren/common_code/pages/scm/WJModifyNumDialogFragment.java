/*
 * Shows a centred dialog for editing a product quantity. setProductNumData must be called before
 * the dialog is created, because initView reads productNum once to fill the input. About 500 ms
 * after the views are built, the keyboard opens if the dialog is still showing. Confirm first
 * normalises the text and then passes it to the listener. Neither button closes the dialog here,
 * so the OnModifyNumConfirmListener has to do that.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.NumberDecimalInputFilter;

import java.math.BigDecimal;

public class WJModifyNumDialogFragment extends DialogFragment {
    private String productNum;

    private EditText etProductNumber;
    private OnModifyNumConfirmListener numConfirmListener;
    private String lastInputNum = "";

    public interface OnModifyNumConfirmListener {
        void confirm(String number);
        void cancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pan mode, the activity window shifts to keep the focused input visible above the
        // keyboard rather than resizing.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @NonNull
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
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_modify_num_dialog, null);
        etProductNumber = root.findViewById(R.id.et_product_number);
        View tvCancel = root.findViewById(R.id.tv_cancel);
        View tvConfirm = root.findViewById(R.id.tv_confirm);

        // The delay lets the dialog window appear before focus and keyboard are requested. The
        // check skips the request if the dialog has already gone by the time the 500 ms pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示软键盘
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) etProductNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                etProductNumber.requestFocus();
                inputMethodManager.showSoftInput(etProductNumber, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);//弹窗dialog暂停500ms后弹出键盘

        // Moving the cursor to the end means typing appends to the existing quantity.
        etProductNumber.setText(String.valueOf(productNum));
        if (!TextUtils.isEmpty(etProductNumber.getText())) {
            etProductNumber.setSelection(etProductNumber.getText().length());
        }
        // setFilters replaces any filters from the layout, leaving only the decimal filter, built
        // with 2 and "99999.99".
        etProductNumber.setFilters(new InputFilter[]{new NumberDecimalInputFilter(getContext(), 2, "99999.99")});
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numConfirmListener != null) {
                    numConfirmListener.cancel();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty and "." checks run first because new BigDecimal("") and new
                // BigDecimal(".") throw NumberFormatException. Any value that is zero or negative,
                // such as "0.00", is reset to "1".
                if (TextUtils.isEmpty(etProductNumber.getText()) || ".".equals(etProductNumber.getText().toString()) || new BigDecimal(etProductNumber.getText().toString()).compareTo(new BigDecimal("0.00")) <= 0) {
                    etProductNumber.setText("1");
                    etProductNumber.setSelection("1".length());
                }

                // A leading point passes the check above (".5" parses to 0.5) and is then padded
                // to "0.5" before it is sent.
                if (etProductNumber.getText().toString().startsWith(".")) {

                    etProductNumber.setText("0" + etProductNumber.getText().toString());
                    etProductNumber.setSelection(etProductNumber.getText().toString().length());
                }
                // After the two normalising steps, the text is non-empty, so the listener always
                // receives a parseable positive quantity string.
                if (numConfirmListener != null && !TextUtils.isEmpty(etProductNumber.getText().toString())) {
                    numConfirmListener.confirm(etProductNumber.getText().toString());
                }
            }
        });
        return root;
    }

    public void setProductNumData(String productNum) {
        this.productNum = productNum;
    }

    public void setOnModifyNumConfirmListener(OnModifyNumConfirmListener numConfirmListener) {
        this.numConfirmListener = numConfirmListener;
    }

}
