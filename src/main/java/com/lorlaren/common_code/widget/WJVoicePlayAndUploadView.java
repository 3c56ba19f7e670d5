/*
 * Shows a recorded voice clip as a tappable panel whose width grows with the clip's length. It
 * plays the clip through the shared MediaPlayUtil player while a disabled SeekBar tracks the
 * position, and it uploads local clips with UpLoadPhotoService. setVoiceUrl must come first,
 * because it stores the uri and duration that play, the width update, the upload and both bean
 * getters read. A local (non-web) uri starts an upload at once: success stores the returned bean,
 * and failure shows a retry text that runs the same upload again. Playback progress is driven by
 * one Timer and TimerTask pair, which stopTimer tears down.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.pages.voice.MediaPlayUtil;
import com.lorlaren.common_code.service.UpLoadPhotoService;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WJVoicePlayAndUploadView extends LinearLayout {
    private Context mContext;
    private SeekBar seekBar;
    private ProgressBar progress_bar;
    private TextView tv_reupload;
    private UploadPhotoBean uploadPhotoBean;
    private TextView tvVoicePlayTime;
    private RelativeLayout llVoicePlayPanel;
    private ImageView ivVoicePlayIcon;
    private View ivVoicePlayDelete;
    /**
     * Called with a null view just before playback starts, so handlers must not read the view
     * argument.
     */
    private OnClickListener listener;

    public void setPlayClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Path or URL of the clip; while it is empty, taps do nothing.
     */
    private String voiceUri = "";


    public WJVoicePlayAndUploadView(Context context) {
        super(context);
        init(context, null);
    }

    public WJVoicePlayAndUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJVoicePlayAndUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_wj_voice_and_up_load, this);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The bar is display-only: the user cannot drag it, and only the playback timer and the
        // idle resets move it.
        seekBar.setEnabled(false);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        tv_reupload = (TextView) findViewById(R.id.tv_reupload);
        tv_reupload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the upload with the same voiceUri after a failure.
                uploadImg();
            }
        });
        tvVoicePlayTime = (TextView) findViewById(R.id.tv_voice_play_time);
        llVoicePlayPanel = (RelativeLayout) findViewById(R.id.ll_voice_play_panel);
        ivVoicePlayIcon = (ImageView) findViewById(R.id.iv_voice_play_icon);
        ivVoicePlayDelete = findViewById(R.id.iv_voice_play_delete);

        llVoicePlayPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(null);
                }
                play();
            }
        });
    }

    private void play() {
        // Skips playback until setVoiceUrl has given a uri.
        if (TextUtils.isEmpty(voiceUri)) {
            return;
        }
        // The pause icon stays until stopTimer, which also runs on completion, puts the play icon
        // back.
        ivVoicePlayIcon.setImageResource(R.mipmap.ic_pause_voice);
        MediaPlayUtil.init(mContext.getApplicationContext());
        MediaPlayUtil.playSound(voiceUri, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the timer is stopped, the player is released and the bar is filled
                // back to the full duration.
                stopTimer();
                MediaPlayUtil.release();
                seekBar.setProgress(duration);
            }
        });
        // Cancels a timer left from an earlier tap, so only one task updates the bar.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Timer callbacks run on a background thread, so each tick hops to the UI thread; the cast
        // requires the view's context to be an Activity.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        //update seekBar progress
                        if (MediaPlayUtil.getCurrentPosition() == 0) {
                            // A position of 0 draws the bar full, the same look as a clip that is
                            // not playing.
                            seekBar.setProgress(duration);
                        } else {
                            seekBar.setProgress(MediaPlayUtil.getCurrentPosition());
                        }
                        Log.e("voice", MediaPlayUtil.getCurrentPosition() + "");
                    }
                });
            }
        };
        // Fires immediately and then every 10 ms until stopTimer cancels it.
        mTimer.schedule(mTimerTask, 0, 10);

    }

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Resets the idle look (play icon and full bar) and releases the shared player; completion,
     * stop and setVoiceHidden all go through here.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        ivVoicePlayIcon.setImageResource(R.mipmap.ic_play_gray);
        seekBar.setProgress(duration);
        MediaPlayUtil.release();
    }

    /**
     * Clip length as parsed by setVoiceUrl; the label and the width math treat it as milliseconds,
     * and it is also the SeekBar maximum.
     */
    private int duration;

    /**
     * durationStr is parsed as a decimal and rounded up, so "2500.4" gives 2501; 2501 / 1000 =
     * 2.501 then rounds up to 3.0, and cutting the text at the dot shows "3″".
     */
    public void setVoiceUrl(@NonNull String uri, String durationStr) {
        int duration = 0;
        try {
            duration = (int) Math.ceil(Double.valueOf(Double.parseDouble(durationStr)));
            String tvForamt = "" + Math.ceil(duration / (float) 1000);
            tvVoicePlayTime.setText((tvForamt.substring(0, tvForamt.indexOf("."))) + "″");
        } catch (Exception e) {
        }
        // If durationStr is null or not a number, the exception is swallowed: duration stays 0 and
        // the label keeps its previous text.
        this.voiceUri = uri;
        this.duration = duration;
        seekBar.setMax(duration);
        // Progress equal to the max shows the bar full while idle.
        seekBar.setProgress(duration);

        invalidateWidth(duration);
        // Only uris that are not web URLs, i.e. local files, are uploaded.
        if (!Patterns.WEB_URL.matcher(uri).matches()) {//判断是否是网络资源
            uploadImg();
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    public void setVoiceHidden() {
        stopTimer();
        MediaPlayUtil.release();
        setVisibility(View.INVISIBLE);
    }

    /**
     * minWidth is 60 dp, and allWidth is the screen width less 60 dp and 36 dp. On a 1080 px
     * screen at density 3, allWidth is 1080 - 180 - 108 = 792, so a 30000 ms clip gets 30 * 792 /
     * 60 + 180 = 576 px. Because duration / 1000 is integer division, 30999 ms also counts as 30
     * s.
     */
    private void invalidateWidth(final int duration) {
        int screenWidth = ActivityUtil.getScreenWidth(mContext);//屏幕的宽度
        final int minWidth = DensityUtil.dp2px(mContext, 60);
        final int allWidth = screenWidth -
                minWidth -
                DensityUtil.dp2px(mContext, 36);


        llVoicePlayPanel.post(new Runnable() {
            @Override
            public void run() {
                int mumanWidth = (duration / 1000 * allWidth / 60) + minWidth;

                // Once the width passes allWidth, it is set to allWidth + minWidth, the width a
                // 60-second clip gets; with the numbers above, a 90 s clip computes 1368 px and is
                // set to 972 px.
                if (mumanWidth > allWidth) {
                    mumanWidth = allWidth + minWidth;
                }
                ViewGroup.LayoutParams layoutParams = llVoicePlayPanel.getLayoutParams();
                layoutParams.width = mumanWidth;
                llVoicePlayPanel.setLayoutParams(layoutParams);
                llVoicePlayPanel.setBackgroundResource(R.drawable.shape_voice_play_bg);
            }
        });
    }

    public void setDeleteListener(OnClickListener listener) {
        // Reads the current voiceUri, so call this after setVoiceUrl; for web uris the delete
        // button is neither shown nor wired.
        if (!Patterns.WEB_URL.matcher(voiceUri).matches()) {//判断是否是网络资源
            ivVoicePlayDelete.setVisibility(View.VISIBLE);
            ivVoicePlayDelete.setOnClickListener(listener);
        }
    }

    /**
     * Stops playback and returns the panel to its idle look.
     */
    public void stop() {
        stopTimer();
        MediaPlayUtil.release();
    }


    private void uploadImg() {


        // Shows the spinner and hides the retry text until one of the callbacks below reports the
        // outcome.
        progress_bar.setVisibility(View.VISIBLE);
        tv_reupload.setVisibility(View.GONE);
        new UpLoadPhotoService(mContext
                , voiceUri, new UpLoadPhotoService.UploadListener() {
            // Progress callbacks are ignored; only completion and failure change the UI.
            @Override
            public void onProRate(int pro) {
            }

            @Override
            public void onComplete(UploadPhotoBean photoBean) {
                progress_bar.setVisibility(View.GONE);
                tv_reupload.setVisibility(View.GONE);
                // The returned bean is kept and tagged with the clip length and file type 2, the
                // same values getDefaultPhotoBean uses.
                uploadPhotoBean = photoBean;
                uploadPhotoBean.setAudio_time(duration + "");
                uploadPhotoBean.setFile_type(2);
            }

            @Override
            public void onFail(String msg) {
                progress_bar.setVisibility(View.GONE);
                tv_reupload.setVisibility(View.VISIBLE);
                ToastView.showAutoDismiss(mContext, msg);
            }
        });
    }

    /**
     * Null until an upload completes or setUploadPhotoBean is called.
     */
    public UploadPhotoBean getUploadPhotoBean() {
        return uploadPhotoBean;
    }


    /**
     * Builds a new bean from the local uri and duration without uploading; it is not stored in
     * uploadPhotoBean.
     */
    public UploadPhotoBean getDefaultPhotoBean() {
        UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
        uploadPhotoBean.setFile_type(2);
        uploadPhotoBean.setFile_path(voiceUri);
        uploadPhotoBean.setAudio_time(duration + "");
        return uploadPhotoBean;
    }

    public void setUploadPhotoBean(UploadPhotoBean uploadPhotoBean) {
        this.uploadPhotoBean = uploadPhotoBean;
    }

    /**
     * Falls back to audio/mpeg when the file has no usable extension or MimeTypeMap has no type
     * for it.
     */
    public static String getMimeType(String path) {
        File file = new File(path);
        String suffix = getSuffix(file);
        if (suffix == null) {
            return "audio/mpeg";
        } else {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            return !TextUtils.isEmpty(mimeType) ? mimeType : "audio/mpeg";
        }
    }

    /**
     * Returns the lowercased text after the last dot, so "rec.AMR" gives "amr". Missing files,
     * directories, empty names, names ending in a dot and names without a dot give null. Locale.US
     * keeps the lowercasing independent of the device language.
     */
    private static String getSuffix(File file) {
        if (file != null && file.exists() && !file.isDirectory()) {
            String name = file.getName();
            if (name.equals("") || name.endsWith(".")) {
                return null;
            }
            int dotIndex = name.lastIndexOf(".");
            return dotIndex != -1 ? name.substring(dotIndex + 1).toLowerCase(Locale.US) : null;
        } else {
            return null;
        }
    }
}
