/*
 * Serializable wrapper around one raw LinkedHashMap, held by reference and returned as given.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MapIntent implements Serializable {
    private LinkedHashMap mMap;

    public void setMap(LinkedHashMap map) {
        mMap = map;
    }

    public LinkedHashMap getMap() {
        return mMap;
    }

}
