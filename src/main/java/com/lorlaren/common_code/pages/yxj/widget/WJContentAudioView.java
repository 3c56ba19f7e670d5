/*
 * Shows one audio content row with the audio name, the editor name and a play-state icon, and
 * plays the audio through the shared MediaPlayUtil player when the item is flagged as playing. The
 * static playingId, shared by every instance, records which item the player was last started for.
 * Because of that, stop on any row releases the player only when that row's item is the one
 * playing. initData is where playback is started or stopped for a bound item.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ContentDetailAudioBean;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.databinding.LayoutContentTypeAudioBinding;
import com.lorlaren.common_code.pages.voice.MediaPlayUtil;

public class WJContentAudioView extends LinearLayout {
    private Context mContext;
    private LayoutContentTypeAudioBinding typeVoiceBinding;
    // The id of this row's item, and of the item the shared player was last started for.
    private int itemId;
    private static int playingId;

    public WJContentAudioView(Context context) {
        this(context, null);
    }

    public WJContentAudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WJContentAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        typeVoiceBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.layout_content_type_audio, this, true);
    }

    public void initData(final ContentDetailBean contentDetailBean) {
        MediaPlayUtil.init(mContext.getApplicationContext());
        // The item's content is a JSON string. If it does not parse to an audio bean, the name is
        // left blank and nothing plays.
        ContentDetailAudioBean audio = JsonConverter.parseObjectFromJsonString(contentDetailBean.getContent(),
                ContentDetailAudioBean.class);
        typeVoiceBinding.tvAudioName.setText(audio != null ? audio.getName() : "");
        typeVoiceBinding.tvModiName.setText(contentDetailBean.getModi_user_name());
        ViewGroup.LayoutParams params = typeVoiceBinding.llContainer.getLayoutParams();
        // The width is the screen width less dp2px(30). For a 1080 px screen where that call
        // returns 90, the container is 990 px wide.
        params.width = AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
        typeVoiceBinding.llContainer.setLayoutParams(params);
        itemId = contentDetailBean.getId();
        setAudioStatus(contentDetailBean != null ? contentDetailBean.isAudioIsPlay() : false);
        if (contentDetailBean.isAudioIsPlay() && audio != null) {
            // Recorded before playing, so that stop on this row, including the call from the
            // completion callback, releases this player.
            playingId = itemId;
            MediaPlayUtil.playSound(audio.getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the track ends, the player is released and the icon goes back to
                    // not-playing.
                    stop();
                    setAudioStatus(false);
                }
            });
        } else {
            stop();
            setAudioStatus(false);
        }
    }

    /**
     * Setting the row to not-playing also releases the player when it plays this row's item, so the
     * icon and the actual playback stay in step; another row's playing item plays on.
     */
    public void setAudioStatus(boolean isPlay) {
        typeVoiceBinding.llContainer.setSelected(isPlay);
        typeVoiceBinding.ivPlayState.setImageResource(isPlay ? R.mipmap.ic_play_audio : R.mipmap.ic_pause_audio);
        if (!isPlay) {
            stop();
        }
    }

    public void stop() {
        if (itemId == playingId) {
            MediaPlayUtil.release();
        }
    }
}
