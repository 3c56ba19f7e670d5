/*
 * Shows a voice clip as a tappable panel that plays it through the shared MediaPlayUtil player and
 * runs the icon's frame animation during playback. setVoiceUrl stores the uri, writes the length
 * as the label and schedules a width change; play reads that uri, so taps do nothing before it.
 * The animation is started and stopped through posted runnables, and onPause or setVoiceHidden
 * stop it and release the player.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.voice.MediaPlayUtil;

public class WJVoiceView extends LinearLayout {
    private Context mContext;
    private TextView tvVoicePlayTime;
    private LinearLayout llVoicePlayPanel;
    private ImageView ivVoicePlayIcon;
    private View ivVoicePlayDelete;
    /**
     * Called with a null view right after playback has been started.
     */
    private OnClickListener listener;

    public void setPlayClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taken from the icon's background in init; the cast requires that background to be an
     * AnimationDrawable, and a missing background leaves this null so the start and stop runnables
     * skip it.
     */
    private AnimationDrawable voiceAnimation;
    private String voiceUri = "";
    /**
     * Panel width recorded the first time a width update runs; later updates never make the panel
     * narrower than this.
     */
    private int panelBaseWidth = 0;


    public WJVoiceView(Context context) {
        super(context);
        init(context, null);
    }

    public WJVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_wj_voice, this);
        tvVoicePlayTime = (TextView) findViewById(R.id.tv_voice_play_time);
        llVoicePlayPanel = (LinearLayout) findViewById(R.id.ll_voice_play_panel);
        ivVoicePlayIcon = (ImageView) findViewById(R.id.iv_voice_play_icon);
        ivVoicePlayDelete = findViewById(R.id.iv_voice_play_delete);


        llVoicePlayPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play();

                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        voiceAnimation = (AnimationDrawable) ivVoicePlayIcon.getBackground();
    }

    private void play() {
        if (TextUtils.isEmpty(voiceUri)) {
            return;
        }
        startAnimation();
        MediaPlayUtil.init(mContext.getApplicationContext());
        MediaPlayUtil.playSound(voiceUri, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
                MediaPlayUtil.release();
            }
        });
    }

    public void setVoiceUrl(@NonNull String uri, int duration) {
        // duration is shown as given, in seconds, so 12 gives "12″".
        tvVoicePlayTime.setText(duration + "″");
        this.voiceUri = uri;
        invalidateWidth(duration);
    }


    public void setVoiceHidden() {
        stopAnimation();
        MediaPlayUtil.release();
        setVisibility(View.INVISIBLE);
    }

    private void invalidateWidth(final int duration) {
        llVoicePlayPanel.post(new Runnable() {
            @Override
            public void run() {
                // For example, 30 s in a 720 px wide view gives 360 px. The panel is never
                // shrunk below its original width.
                int mumanWidth = duration * WJVoiceView.this.getWidth() / 60;
                // Recorded only while still 0 or less, so the panel's first measured width stays
                // the floor even after the panel has been widened.
                if (panelBaseWidth <= 0) {
                    panelBaseWidth = llVoicePlayPanel.getWidth();
                }

                ViewGroup.LayoutParams layoutParams = llVoicePlayPanel.getLayoutParams();
                layoutParams.width = Math.max(mumanWidth, panelBaseWidth);
                llVoicePlayPanel.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Unlike the upload view, this always shows the delete button, whatever the uri.
     */
    public void setDeleteListener(OnClickListener listener) {
        ivVoicePlayDelete.setVisibility(View.VISIBLE);
        ivVoicePlayDelete.setOnClickListener(listener);
    }

    private void startAnimation() {
        // Start and stop are both posted with the same 50 ms delay, so they run in the order they
        // were requested.
        ivVoicePlayIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                }
            }
        }, 50);
    }

    public void stopAnimation() {
        ivVoicePlayIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                    // Rewinds to the first frame so the icon shows its idle image.
                    voiceAnimation.selectDrawable(0);
                }
            }
        }, 50);
    }

    /**
     * Stops the animation and releases the shared player, as setVoiceHidden does, but without
     * hiding the view.
     */
    public void onPause() {
        stopAnimation();
        MediaPlayUtil.release();
    }
}
