// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a marker image.
package com.baidu.mapapi.map;

/** The image is not kept: nothing is drawn. */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
