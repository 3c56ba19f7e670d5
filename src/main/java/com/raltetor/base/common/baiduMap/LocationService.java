package com.raltetor.base.common.baiduMap;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client, made by the application and shared by the screens that need
 * the device's position. Screens register their listener, set the options and start it; they
 * stop it and unregister when they close.
 */
public class LocationService {

    private final Object lock = new Object();
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** Applies the options unless the client is running; true when they were applied. */
    public boolean setLocationOption(LocationClientOption option) {
        synchronized (lock) {
            if (option == null || client.isStarted()) {
                return false;
            }
            client.setLocOption(option);
            return true;
        }
    }

    /**
     * One fix per start in Baidu coordinates (bd09ll, the map's system) with the address, using
     * GPS as well as the network.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setOpenGps(true);
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            client.start();
        }
    }

    public void stop() {
        synchronized (lock) {
            client.stop();
        }
    }
}
