/*
 * Turns press-and-hold on this bar into voice input. A press checks permissions and starts the
 * recognizer, which sends partial and final text to the IVoiceCallBack and is given a PCM output
 * path. A release stops it, converts that PCM to WAV and then to MP3, and reports the MP3 path and
 * the recorded duration. record_time links the three file names of one press. The host Activity
 * must be the view's context and must forward onResume, onPause, onDestroy and
 * onRequestPermissionsResult.
 */
package com.lorlaren.common_code.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.baidu.aip.asrwakeup3.core.util.FileUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.voice.ConvertVoiceFile;
import com.lorlaren.common_code.pages.voice.IVoiceCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WJVoiceInputView extends LinearLayout {

    public static String TAG = "WJVoiceInputView";

    /**
     * Marks this view's permission request, so onRequestPermissionsResult acts only on its own
     * result.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 0x1113;
    /**
     * 作为文件名传递
     */
    private String record_time = System.currentTimeMillis() + "";

    /**
     * 查看本地存储文件路径以及开始结束时间
     */
    private String samplePath;
    private IVoiceCallBack iVoiceCallBack;
    private AnimationDrawable voiceAnimation;
    private String wavFile;
    private String mp3File;
    //开始结束时间
    private long startTime;
    /**
     * startTime and endTime bound one press's recording in milliseconds; their difference is the
     * duration passed to convertFile.
     */
    private long endTime;
    // Whether the recognizer is recording: from startRecord until stopRecord or the release in onPause.
    private boolean recording;

    private TextView tvVoiceInput;
    private ImageView ivVoiceInput, ivVoiceInputAnimation;

    /**
     * Kept in a field so onResume can build a new recognizer with the same listener after onPause
     * has released the old one.
     */
    IRecogListener listener;
    private MyRecognizer myRecognizer;
    private Context mContext;
    private ConvertVoiceFile convertVoiceFile;

    public WJVoiceInputView(Context context) {
        super(context);
        init(context, null);
    }

    public WJVoiceInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WJVoiceInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_wj_voice_input, this);
        tvVoiceInput = findViewById(R.id.tv_voice_input);
        ivVoiceInput = findViewById(R.id.iv_voice_input);
        ivVoiceInputAnimation = findViewById(R.id.iv_voice_input_animation);
        // The cast requires the layout to give this view an AnimationDrawable background.
        voiceAnimation = (AnimationDrawable) ivVoiceInputAnimation.getBackground();
        initRecord();
        // initSamplePath throws a RuntimeException when no folder can be created, which makes
        // construction fail.
        initSamplePath(mContext);

        convertVoiceFile = new ConvertVoiceFile(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on DOWN is what lets this view receive the matching UP. A gesture that is
        // cancelled, as when a parent takes it over, ends as a release does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (iVoiceCallBack != null) {
                iVoiceCallBack.voiceInputStart();
            }
            tvVoiceInput.setText("正在听");
            ivVoiceInputAnimation.setVisibility(VISIBLE);
            ivVoiceInput.setVisibility(GONE);
            startAnimation();
            // Starts recording at once if the permissions are already held. Otherwise recording
            // starts from onRequestPermissionsResult, which the host Activity must forward, if the
            // bar is still held then.
            initPermission();
            setPressed(true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (iVoiceCallBack != null) {
                iVoiceCallBack.voiceInputEnd();
            }
            tvVoiceInput.setText("按住语音录入转文字");
            ivVoiceInputAnimation.setVisibility(GONE);
            ivVoiceInput.setVisibility(VISIBLE);
            stopAnimation();
            // The order matters. The recognizer stops, the PCM becomes WAV, and getWavFile sets
            // wavFile, which getMp3File reads. A press that only asked for the permissions
            // recorded nothing, so there is nothing to stop or convert.
            if (recording) {
                stopRecord();
                getWavFile();
                getMp3File();
            }
            setPressed(false);

            return true;
        }

        return false;
    }


    private void startAnimation() {
        // Start and stop are both posted 50 ms ahead on the same view, so on a quick tap they run
        // in the order posted and the animation ends up stopped.
        ivVoiceInputAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                }
            }
        }, 50);
    }

    public void stopAnimation() {
        ivVoiceInputAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                    // Shows the first frame again instead of the frame the animation stopped on.
                    voiceAnimation.selectDrawable(0);
                }
            }
        }, 50);
    }

    public void initRecord() {
        listener = new StatusRecogListener() {

            @Override
            public void onAsrReady() {
                super.onAsrReady();
            }

            @Override
            public void onAsrPartialResult(String[] results, RecogResult recogResult) {
                super.onAsrPartialResult(results, recogResult);
                // Only the first candidate of each result is forwarded, and an empty array
                // forwards nothing; final results follow the same rule.
                if (iVoiceCallBack != null && results.length > 0) {
                    iVoiceCallBack.sentPartialText(results[0]);
                }
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                super.onAsrFinalResult(results, recogResult);
                if (iVoiceCallBack != null && results.length > 0) {
                    iVoiceCallBack.sentFinishText(results[0]);
                }
            }

            @Override
            public void onAsrFinish(RecogResult recogResult) {
                super.onAsrFinish(recogResult);
            }
        };

        myRecognizer = new MyRecognizer(getContext(), listener);
    }

    public void setCallBack(IVoiceCallBack iVoiceCallBack) {
        this.iVoiceCallBack = iVoiceCallBack;
    }


    private void startRecord() {
        // record_time is renewed for each press and read again by getWavFile, so the PCM path
        // built here matches the one converted there, as with <t>_outfile.pcm and <t>_outfile.wav
        // in samplePath.
        record_time = System.currentTimeMillis() + "";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vad.endpoint-timeout", 0);
        params.put("pid", 15362);
        params.put("accept-audio-data", true);
        // This is the path that getWavFile later converts.
        params.put("outfile", samplePath + "/" + record_time + "_outfile.pcm");
        myRecognizer.start(params);
        // recording becomes true only once start has been called, so a release knows whether there
        // is a recording to stop and convert.
        recording = true;

        startTime = System.currentTimeMillis();
    }

    private void stopRecord() {
        myRecognizer.stop();
        recording = false;
        endTime = System.currentTimeMillis();
    }

    /// 生命周期 ///////////////////////////

    public void onResume() {
        // Rebuilds the recognizer that onPause released and set to null.
        if (myRecognizer == null) {
            myRecognizer = new MyRecognizer(getContext(), listener);
        }
    }

    public void onPause() {
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
            // Clearing recording keeps a later release from calling stop on the recognizer that
            // was just set to null.
            recording = false;
        }
    }

    public void onDestroy() {
        if (myRecognizer != null) {
            myRecognizer.release();
        }
    }

    private void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        // Runtime permissions start at API 23; below that they are granted at install, so
        // recording starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                // Only the missing permissions are requested, so the result array has one or two
                // entries.
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, perm)) {
                    toApplyList.add(perm);
                    // 进入到这里代表没有权限.
                }
            }
            String tmpList[] = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()) {
                // mContext is cast to Activity, so the view must be created with an Activity
                // context or this throws ClassCastException.
                ActivityCompat.requestPermissions((Activity) mContext, toApplyList.toArray(tmpList), RECORD_AUDIO_REQUEST_CODE);
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    /**
     * 处理权限申请的回调。
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            if (grantResults == null || grantResults.length <= 0) {
                // Empty results, as when the request is interrupted, show the permission toast and
                // start nothing.
                ToastView.showAutoDismiss(mContext, "语音识别需要您开启对应权限，\n请同意开启后再试");
                return;
            }
            // One result means one permission was requested and two means both were. Every
            // requested permission must be granted before recording starts, and it starts only while
            // the bar is still held; once it was let go, the next press records.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isPressed()) {
                    startRecord();
                }
            } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isPressed()) {
                    startRecord();
                }
            } else {
                ToastView.showAutoDismiss(mContext, "语音识别需要您开启对应权限，\n请同意开启后再试");
            }
        }
    }


    private void initSamplePath(Context context) {
        // Uses a wjkjASR folder at the root of external storage first, then the app's own external
        // files folder, and throws when neither can be created.
        String sampleDirPath = Environment.getExternalStorageDirectory().toString() + "/wjkjASR";
        if (!FileUtil.makeDir(sampleDirPath)) {
            // 外部存储目录创建失败，则使用应用专属目录
            sampleDirPath = context.getExternalFilesDir("wjkjASR").getAbsolutePath();
            if (!FileUtil.makeDir(sampleDirPath)) {
                throw new RuntimeException("创建临时目录失败 :" + sampleDirPath);
            }
        }
        samplePath = sampleDirPath;
    }

    private void getWavFile() {
        // Reads the PCM saved under the current record_time and writes the WAV next to it with the
        // same name base.
        convertVoiceFile.pcm2wav(samplePath + "/" + record_time + "_outfile.pcm", samplePath + "/" + record_time + "_outfile.wav");
        // wavFile is set only after pcm2wav returns; getMp3File reads it next.
        wavFile = samplePath + "/" + record_time + "_outfile.wav";
    }

    private void getMp3File() {
        // The loading dialog needs an Activity context, and both conversion callbacks dismiss it.
        ProgressDialogUtil.showLoadingDialog((Activity) getContext(), R.string.upload);
        convertVoiceFile.wav2Mp3(wavFile, new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                ProgressDialogUtil.dismissLoadingDialog();
                if (iVoiceCallBack != null) {
                    // Sends the MP3 path and endTime minus startTime; a recording that ran 2500 ms
                    // reports 2500.
                    iVoiceCallBack.convertFile(convertedFile.toString(), (int) (endTime - startTime));
                }
            }

            @Override
            public void onFailure(Exception error) {
                ProgressDialogUtil.dismissLoadingDialog();
                // A failed conversion is only logged, so after voiceInputEnd the callback receives
                // nothing more for that press.
                JLog.e(ConvertVoiceFile.class.getSimpleName(), error.getMessage());
            }
        });
    }
}
