package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a place is picked on the map, for the view that asked with {@code flag}. */
public class SelectMapSiteEvent implements Serializable {
    private String flag;
    private double lon;
    private double lat;
    private String address;

    public SelectMapSiteEvent(String flag, double lon, double lat, String address) {
        this.flag = flag;
        this.lon = lon;
        this.lat = lat;
        this.address = address;
    }

    public String getFlag() {
        return flag;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getAddress() {
        return address;
    }
}
