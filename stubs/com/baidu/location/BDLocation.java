package com.baidu.location;

/** Stand-in for Baidu location's BDLocation (the device's position): one fix with its address. */
public class BDLocation {

	public static final int TypeNetWorkLocation = 161;

	private final double latitude;

	private final double longitude;

	private final int locType;

	private final String addrStr;

	private final String streetNumber;

	private final String city;

	BDLocation(double latitude, double longitude, int locType, String addrStr, String streetNumber, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
		this.addrStr = addrStr;
		this.streetNumber = streetNumber;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getCity() {
		return city;
	}
}
