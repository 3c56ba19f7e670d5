/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device service
 * no registry serves. It does no positioning: each fix carries the position set on this machine
 * in the system properties "zf.location.lat" and "zf.location.lng" (decimal degrees; default
 * 0, 0) and an address from "zf.location.city" and "zf.location.address" (and the map's city
 * code from "zf.location.city_code") when those are set.
 * Fixes are delivered on the main thread: once after start(), then every scan span while
 * started when the option's span is at least 1000 ms.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    public static final String PROPERTY_LAT = "zf.location.lat";
    public static final String PROPERTY_LNG = "zf.location.lng";
    public static final String PROPERTY_CITY = "zf.location.city";
    public static final String PROPERTY_ADDRESS = "zf.location.address";
    public static final String PROPERTY_CITY_CODE = "zf.location.city_code";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; it is delivered like the others while the client is started. */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(report);
            handler.post(report);
        }
    }

    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.setLatitude(readDegrees(PROPERTY_LAT));
        location.setLongitude(readDegrees(PROPERTY_LNG));
        location.setRadius(30f);
        location.setCoorType(option.getCoorType());
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        String city = System.getProperty(PROPERTY_CITY);
        String address = System.getProperty(PROPERTY_ADDRESS);
        location.setAddress(new Address(null, null, city, null, null, address));
        location.setLocationDescribe(address);
        location.setCityCode(System.getProperty(PROPERTY_CITY_CODE));
        return location;
    }

    private static double readDegrees(String property) {
        try {
            return Double.parseDouble(System.getProperty(property, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
