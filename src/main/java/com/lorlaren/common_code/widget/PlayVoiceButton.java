package com.lorlaren.common_code.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UploadPhotoBean;

import java.util.List;

/**
 * Compact button for the voice notes of a record: it shows how many there are ("3条语音") and a tap
 * opens the {@link WJDialogFragmentPlayVoice} list, which plays each note and uploads the local
 * ones. The notes live in that dialog; this button hands its list through.
 */
public class PlayVoiceButton extends LinearLayout {

    private final WJDialogFragmentPlayVoice playVoiceDialog = new WJDialogFragmentPlayVoice();
    private final TextView tvCount;
    private WJDialogFragmentPlayVoice.DeleteListener deleteListener;

    public PlayVoiceButton(Context context) {
        this(context, null);
    }

    public PlayVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dp2px(context, 8);
        setPadding(pad * 2, pad, pad * 2, pad);
        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(R.mipmap.ic_play_audio);
        addView(ivIcon, new LayoutParams(DensityUtil.dp2px(context, 18), DensityUtil.dp2px(context, 18)));
        tvCount = new TextView(context);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvCount.setTextColor(getResources().getColor(R.color.color_text_deep));
        tvCount.setPadding(pad, 0, 0, 0);
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGrayBackground();
        playVoiceDialog.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
            @Override
            public void viewCount(int count) {
                updateCount();
                if (deleteListener != null) {
                    deleteListener.viewCount(count);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof FragmentActivity) {
                    playVoiceDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "play_voice");
                }
            }
        });
        updateCount();
    }

    private void updateCount() {
        tvCount.setText(getAllVoiceList().size() + "条语音");
    }

    public void setWhiteBackground() {
        setBackgroundResource(R.drawable.shape_white_5_stroke_bg);
    }

    public void setGrayBackground() {
        setBackgroundResource(R.drawable.shape_e0e0e0_5_bg);
    }

    /** Called with the number of notes left after one is deleted in the list. */
    public void setDeleteListener(WJDialogFragmentPlayVoice.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /** Adds a freshly recorded note; durationStr is in milliseconds. It starts uploading at once. */
    public void setLocalPath(String path, String durationStr) {
        playVoiceDialog.setLocalPath(getContext(), path, durationStr);
        updateCount();
    }

    /** Replaces the notes with ones already on the server. */
    public void setNetPath(Context context, List<UploadPhotoBean> list) {
        playVoiceDialog.setNetPath(context, list);
        updateCount();
    }

    /** Adds notes, uploaded or local, e.g. from a saved draft. */
    public void setAllVoiceList(List<UploadPhotoBean> list) {
        playVoiceDialog.setAllVoiceList(getContext(), list);
        updateCount();
    }

    /** The uploaded notes as JSON, or "-1" while any of them is not uploaded yet. */
    public String getVoiceJson() {
        return playVoiceDialog.getVoiceJson();
    }

    public List<UploadPhotoBean> getAllVoiceList() {
        return playVoiceDialog.getAllVoiceList();
    }
}
