package com.baidu.location;

/**
 * Stand-in for Baidu location's LocationClientOption (the device's position): the options the app
 * sets; the stand-in client reports its one fix whatever they are.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}
}
