// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: an address-to-point result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
