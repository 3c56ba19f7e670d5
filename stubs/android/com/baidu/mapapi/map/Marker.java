// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public final class Marker extends Overlay {
    private final Bundle extraInfo;

    Marker(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
