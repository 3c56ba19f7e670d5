// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a point of interest tapped on the map (never reported here: no POIs are shown).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
