/*
 * A compound form field that inflates a title, a required mark, an EditText and a voice playback
 * button into itself, and sets them up from XML attributes when it is constructed. Edits in the
 * text box are passed to one optional OnTextWatcherListener. The voice button starts hidden. It
 * becomes visible when a local or server audio source is supplied, and it is hidden again when its
 * delete callback reports that no clips remain. Getters return the typed text and the voice data
 * held by the button.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.OnTextWatcherListener;

import java.util.List;

public class WJEditInputView extends RelativeLayout {
    private EditText etContent;
    private OnTextWatcherListener onTextWatcherListener;
    /**
     * Set only in init, which both constructors call, so every voice setter and getter can assume
     * it is present.
     */
    private PlayVoiceButton play_voice_button;

    public WJEditInputView(Context context) {
        this(context, null);
    }

    public WJEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot set to true, the returned view is this layout itself, so the
        // findViewById calls below search the children that were just inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wj_edit_input_view, this, true);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivMustInput = view.findViewById(R.id.iv_must_input);
        etContent = view.findViewById(R.id.et_content);
        play_voice_button = view.findViewById(R.id.play_voice_button);
        play_voice_button.setWhiteBackground();
        play_voice_button.setVisibility(GONE);
        // The callback reports how many clips are left. Deleting the last clip gives 0 and hides
        // the button, while any other count keeps it shown.
        play_voice_button.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int count) {
                if (count == 0) {
                    play_voice_button.setVisibility(GONE);
                } else {
                    play_voice_button.setVisibility(VISIBLE);
                }
            }
        });

        // Attributes that are absent give a null title and hint and a false must_input. All three
        // values are read before the array is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJEditInputView, 0, 0);
        String content_title = typedArray.getString(R.styleable.WJEditInputView_content_title);
        boolean must_input = typedArray.getBoolean(R.styleable.WJEditInputView_must_input, false);
        String content_hint = typedArray.getString(R.styleable.WJEditInputView_content_hint);
        typedArray.recycle();

        tvTitle.setText(content_title);
        ivMustInput.setVisibility(must_input ? View.VISIBLE : View.GONE);
        etContent.setHint(content_hint);

        // Each callback reads onTextWatcherListener when the event happens, so a listener set
        // after construction still receives edits, and with no listener the events are dropped.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.onTextChanged(s, start, before, count);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextWatcherListener != null) {
                    onTextWatcherListener.afterTextChanged(s);
                }
            }
        });
    }


    public void setLocalPath(String localPath, String thumb) {
        // The button is shown after the paths are handed over, whatever they contain.
        play_voice_button.setLocalPath(localPath, thumb);
        play_voice_button.setVisibility(VISIBLE);
    }

    /**
     * 用于传入已上传到服务器的音频列表
     *
     * @param netList 音频列表
     */
    public void setNetPath(List<UploadPhotoBean> netList) {
        // As with setLocalPath, the button is shown regardless of the list size. A later delete
        // down to zero clips hides it through the callback set in init.
        play_voice_button.setNetPath(getContext(), netList);
        play_voice_button.setVisibility(VISIBLE);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Registering the listener on both this layout and the inner EditText means either view
        // can arrive as the callback's view argument.
        super.setOnFocusChangeListener(listener);
        etContent.setOnFocusChangeListener(listener);
    }

    public EditText getEditText() {
        return etContent;
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public void setSelection(int index) {
        etContent.setSelection(index);
    }

    public String getContent() {
        // If there is no Editable, an empty string is returned rather than null.
        if (etContent.getText() != null) {
            return etContent.getText().toString();
        }
        return "";
    }

    public void setOnTextWatcherListener(OnTextWatcherListener onTextWatcherListener) {
        this.onTextWatcherListener = onTextWatcherListener;
    }

    public String getVoiceJson() {
        // Delegates to the voice button, which decides the JSON content.
        return play_voice_button.getVoiceJson();
    }

    /**
     * 用于获取上传音频到文件服务器后的结果列表
     *
     * @return 结果列表
     */
    public List<UploadPhotoBean> getAllVoiceList() {
        return play_voice_button.getAllVoiceList();
    }

}
