package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu location's LocationClient (the device's position). Once started, it reports
 * one network-type fix to its listeners on the looper of the thread that created it (the main
 * looper if that thread has none). The fix comes from system properties, by default a place in
 * Shanghai:
 * masterwine.location.lat (31.2304), masterwine.location.lng (121.4737),
 * masterwine.location.address (上海市黄浦区人民大道200号), masterwine.location.street (200号),
 * masterwine.location.city (上海市).
 */
public class LocationClient {

	private final Handler handler;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private boolean started;

	public LocationClient(Context context) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("masterwine.location.lat", "31.2304")),
						Double.parseDouble(System.getProperty("masterwine.location.lng", "121.4737")),
						BDLocation.TypeNetWorkLocation,
						System.getProperty("masterwine.location.address", "上海市黄浦区人民大道200号"),
						System.getProperty("masterwine.location.street", "200号"),
						System.getProperty("masterwine.location.city", "上海市"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
