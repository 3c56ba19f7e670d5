package com.lorlaren.common_code.pages.voice;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import com.lorlaren.common_code.widget.WJVoiceInputView;

/**
 * Voice input for the text fields of a scrolling form. Set as a field's focus listener: while the
 * field has focus a hold-to-talk bar sits at the bottom of the screen, and what the user says is
 * appended to the field's text. The recording itself goes to the {@link IVoiceFileCallBack}, if
 * one is given.
 */
public class VoiceInputViewControl implements View.OnFocusChangeListener {

    private final NestedScrollView scrollView;
    private final IVoiceFileCallBack fileCallBack;
    private WJVoiceInputView voiceInputView;
    private EditText editText;
    /** The field's text before the current utterance. */
    private String inputString = "";

    public VoiceInputViewControl(NestedScrollView scrollView) {
        this(scrollView, null);
    }

    public VoiceInputViewControl(NestedScrollView scrollView, IVoiceFileCallBack fileCallBack) {
        this.scrollView = scrollView;
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            editText = (EditText) v;
            getVoiceInputView().setVisibility(View.VISIBLE);
        } else if (voiceInputView != null) {
            voiceInputView.setVisibility(View.GONE);
        }
    }

    /** The bar, made on first use at the bottom of the screen's content. */
    private WJVoiceInputView getVoiceInputView() {
        if (voiceInputView == null) {
            voiceInputView = new WJVoiceInputView(scrollView.getContext());
            voiceInputView.setCallBack(new IVoiceCallBack() {
                @Override
                public void sentPartialText(String text) {
                    setText(inputString + text);
                }

                @Override
                public void sentFinishText(String text) {
                    setText(inputString + text);
                    inputString = editText.getText().toString();
                }

                @Override
                public void voiceInputStart() {
                    inputString = editText.getText().toString();
                }

                @Override
                public void voiceInputEnd() {
                }

                @Override
                public void convertFile(String filePath, int duration) {
                    if (fileCallBack != null) {
                        fileCallBack.convertFile(filePath, duration);
                    }
                }
            });
            ViewGroup content = scrollView.getRootView().findViewById(android.R.id.content);
            content.addView(voiceInputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return voiceInputView;
    }

    private void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /** To be forwarded by the host screen: the bar asks for the microphone. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (voiceInputView != null) {
            voiceInputView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Frees the recogniser when the host screen closes. */
    public void onDestroy() {
        if (voiceInputView != null) {
            voiceInputView.onDestroy();
        }
    }
}
