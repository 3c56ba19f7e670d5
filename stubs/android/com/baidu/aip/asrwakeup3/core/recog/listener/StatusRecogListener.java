// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: a base listener.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

/** Does nothing on each callback; subclasses override the ones they need. */
public class StatusRecogListener implements IRecogListener {

    @Override
    public void onAsrReady() {
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
    }

    @Override
    public void onAsrFinishError(int errorCode, String descMessage, RecogResult recogResult) {
    }
}
