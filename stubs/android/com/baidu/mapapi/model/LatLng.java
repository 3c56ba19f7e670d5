// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: a geographic point.
package com.baidu.mapapi.model;

/** A latitude/longitude pair in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
