// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a point-to-address result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /** The address found; none is ever found here (see GeoCoder). */
    public String getAddress() {
        return null;
    }
}
