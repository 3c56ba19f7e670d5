/*
 * Read-only display of a follow-up record: a content line, a voice playback button and an optional
 * next follow-up time, all from one inflated layout. setFormData(String) sets only the text, while
 * the DynamicEventDataCrm overload fills all three parts and toggles their visibility.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.PlayVoiceButton;

import java.util.List;

public class FormClueContentView extends LinearLayout {

    private TextView tvContent;

    private PlayVoiceButton playVoiceButton;

    private TextView tvNextFollowTime;

    public FormClueContentView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_content_view, this);
        tvContent = view.findViewById(R.id.tv_content);
        playVoiceButton = view.findViewById(R.id.play_voice_button);
        // The play button gets its grey background once, at inflation.
        playVoiceButton.setGrayBackground();
        tvNextFollowTime = view.findViewById(R.id.tv_next_follow_time);
    }

    public void setFormData(String content) {
        tvContent.setText(content);
    }

    public void setFormData(DynamicEventDataCrm crm, List<Item> items) {
        // A null record leaves every view as it was.
        if (crm == null) {
            return;
        }
        // Shown as "<mode name>：<content>", with the name looked up in items by the record's mode
        // type.
        tvContent.setText(ConfigUtils.getInstance().getNameById(items, crm.getSrv_mode_type()) + "：" + crm.getSrv_mode_content());
        // The button is shown only for a non-null, non-empty audio list, which is handed to it as
        // its network source.
        if (crm.getSrv_mode_audio() != null && crm.getSrv_mode_audio().size() > 0) {
            playVoiceButton.setVisibility(VISIBLE);
            playVoiceButton.setNetPath(getContext(), crm.getSrv_mode_audio());
        } else {
            playVoiceButton.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(crm.getNext_srv_date())) {
            // The date goes through DateTimeUtils.getRemoveSecond and follows the "下次跟进：" label.
            // An empty date hides the line.
            tvNextFollowTime.setText("下次跟进：" + DateTimeUtils.getRemoveSecond(crm.getNext_srv_date()));
            tvNextFollowTime.setVisibility(VISIBLE);
        } else {
            tvNextFollowTime.setVisibility(GONE);
        }
    }

    /**
     * Limits the content to maxLins lines and ends cut text with an ellipsis.
     */
    public void setContentMaxLins(int maxLins) {
        tvContent.setMaxLines(maxLins);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
    }
}
