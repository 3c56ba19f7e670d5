// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: a recognition result.
package com.baidu.aip.asrwakeup3.core.recog;

/** Carries nothing: the recognised words come as the listener's results. */
public class RecogResult {
}
