// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: the map's gesture settings.
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        // the view does not pan anyway
    }
}
