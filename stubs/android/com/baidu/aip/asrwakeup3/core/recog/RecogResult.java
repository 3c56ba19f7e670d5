// Stand-in for the Baidu speech-recognition sample core (com.baidu.aip.asrwakeup3), a speech engine not served here: a recognition result.
package com.baidu.aip.asrwakeup3.core.recog;

/** Carries nothing: no words are ever recognised here. */
public class RecogResult {
}
