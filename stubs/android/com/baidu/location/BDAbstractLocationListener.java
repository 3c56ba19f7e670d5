/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the
 * abstract form of the location callback.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
