// Stand-in for NCalendar 3.x (com.necer), a calendar widget not served here: its log helper.
package com.necer;

import android.util.Log;

public class MyLog {

    private MyLog() {
    }

    public static void d(String msg) {
        Log.d("NCalendar", msg);
    }
}
