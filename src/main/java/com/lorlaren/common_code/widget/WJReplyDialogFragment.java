/*
 * Shows a full-width reply dialog anchored to the bottom of the screen, with one text box and a
 * send button, and hands the typed text to a callback the caller supplies. Callers set the hint
 * name, the starting text and the callback through the setters before showing the dialog, because
 * initView reads those fields only once, when onCreateDialog builds the content. The send button
 * starts disabled. A text watcher enables it and switches its colour whenever the trimmed text is
 * non-empty. A click then passes the untrimmed text to the callback and dismisses the dialog.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.KeyBoardUtils;

public class WJReplyDialogFragment extends DialogFragment {

    /**
     * Starting text placed in the box, with the cursor after its last character; ignored when null
     * or empty.
     */
    private String defalutText;
    /**
     * Name appended to the reply prefix in the hint; when null or empty the hint is set to an
     * empty string instead.
     */
    private String addUserName;
    private EditText etReplyContent;
    /**
     * Receives the text on send; while it is null, a click on send only shows the prompt toast.
     */
    EditTextCallBack editTextCallBack;


    public interface EditTextCallBack {
        void backText(String text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size and gravity are applied in onResume, once the dialog window exists, so the dialog
        // spans the screen width, wraps its content height and sits at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        //设置无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A back press does not close the dialog, but a touch outside it does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_wj_reply_dialog,null);
        etReplyContent = view.findViewById(R.id.et_reply_content);
        if(!TextUtils.isEmpty(addUserName)) {
            etReplyContent.setHint("回复@" + addUserName);
        } else {
            etReplyContent.setHint("");
        }
        if(!TextUtils.isEmpty(defalutText)) {
            etReplyContent.setText(defalutText);
            // Puts the cursor at the end, e.g. a 5-character default text gives selection 5.
            etReplyContent.setSelection(defalutText.length());
        }
        TextView tvSendReply  = view.findViewById(R.id.tv_send_reply);
        tvSendReply.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
        // Starts disabled; setText above runs before the watcher is attached, so a preset default
        // text does not enable the button at this point.
        tvSendReply.setEnabled(false);
        etReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input counts as empty and keeps the
                // button disabled.
                if(TextUtils.isEmpty(etReplyContent.getText().toString().trim())) {
                    tvSendReply.setTextColor(getContext().getResources().getColor(R.color.color_text_light));
                    tvSendReply.setEnabled(false);
                } else {
                    tvSendReply.setTextColor(getContext().getResources().getColor(R.color.color_theme));
                    tvSendReply.setEnabled(true);
                }
            }
        });
        // Asks for the soft keyboard on the reply box while the content view is being built.
        KeyBoardUtils.showSoftInputFromWindow(etReplyContent);
        tvSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank text and a missing callback both lead to the toast; the callback receives
                // the text untrimmed.
                if(!TextUtils.isEmpty(etReplyContent.getText().toString().trim()) && editTextCallBack != null) {
                    editTextCallBack.backText(etReplyContent.getText().toString());
                    dismiss();
                } else {
                    ToastView.showAutoDismiss(getContext(),"请填写回复内容");
                }
            }
        });
        return view;
    }

    public void setEtHint(String addUserName) {
        this.addUserName = addUserName;
    }

    public void setEtText(String defalutText){
        this.defalutText = defalutText;
    }

    public void setEditTextCallBack(EditTextCallBack editTextCallBack) {
        this.editTextCallBack = editTextCallBack;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when this fragment is already added, visible or being removed, so repeated
        // calls do not add it to the manager twice.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            super.show(manager, tag);
        }
    }

}
