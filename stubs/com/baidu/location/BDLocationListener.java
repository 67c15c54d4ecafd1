package com.baidu.location;

/** Stand-in for Baidu location's BDLocationListener (the device's position): receives fixes. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
