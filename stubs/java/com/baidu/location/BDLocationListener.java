package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (device location is not rebuilt):
 * LocationClient calls it with each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
