/*
 * Pairs an address string with a nested LocationBean1 holding latitude and longitude as strings;
 * LocationViewBean reuses both classes by extending them.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The value of a place field of a clue form: the address and its coordinates. */
public class LocationBean implements Serializable {

    private String address;
    /**
     * Null until set, so reading coordinates needs a null check on this field first.
     */
    private LocationBean1 location;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationBean1 getLocation() {
        return location;
    }

    public void setLocation(LocationBean1 location) {
        this.location = location;
    }

    public static class LocationBean1 implements Serializable {
        /**
         * Kept as strings; callers parse them before any numeric use.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
