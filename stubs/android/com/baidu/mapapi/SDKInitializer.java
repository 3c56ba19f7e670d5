// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: SDK start-up.
package com.baidu.mapapi;

import android.content.Context;

/** Nothing to start: the stand-in map needs no key, engine or network. */
public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
