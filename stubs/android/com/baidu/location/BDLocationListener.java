/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the
 * callback that receives location fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
