// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public LatLng location;
}
