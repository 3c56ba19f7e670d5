// Stand-in for the ZXing capture screen (com.uuzuche.lib_zxing), a camera QR scanner not served here.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/** No camera scanner here: the screen closes at once with no result (RESULT_CANCELED, no data). */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
