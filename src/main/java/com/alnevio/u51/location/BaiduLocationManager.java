/*
 * Wraps one Baidu LocationClient in a process-wide singleton that delivers a single fix to
 * registered LocationCallback listeners. Callers register with addListener and then call start or
 * requestLocation. The client is set up for GPS, full address and bd09ll coordinates. On a fix,
 * onReceiveLocation stops the client and saves coordinates, city, province, address and a
 * timestamp to the "common" preferences. It then calls every listener and clears the list, so
 * listeners are one-shot and a later fix needs start again.
 */
package com.alnevio.u51.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 位置信息管理类。
 */
public final class BaiduLocationManager implements BDLocationListener {
	private static BaiduLocationManager instance = null;
	private static Lock lock = new ReentrantLock();
	private LocationClient client = null;
	private Context context;
	private List listeners = new ArrayList();

	private BaiduLocationManager(Context context) {
		this.context = context;
		client = new LocationClient(context);
		client.setAK("YOUR_BAIDU_LOCATION_AK");
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setScanSpan(10000);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(this);
	}

	public static BaiduLocationManager getInstance(Context context) {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					// Only the application context is kept, so the singleton does not keep the
					// caller's own context alive.
					instance = new BaiduLocationManager(context.getApplicationContext());
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	public final void start() {
		if (client != null && !client.isStarted()) {
			client.start();
		}
	}

	public final void addListener(LocationCallback listener) {
		if (listener != null) {
			synchronized (listeners) {
				// Null and already-registered listeners are ignored, so each listener is called at
				// most once per fix.
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	public final void requestLocation() {
		if (client != null) {
			client.requestLocation();
		}
	}

	public final void removeListener(LocationCallback listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location != null) {
			double lng = location.getLongitude();
			double lat = location.getLatitude();
			String address = location.getAddrStr();
			String city = location.getCity();
			String province = location.getProvince();
			String locationmsg = "location:" + lng + "," + lat + ",city=" + city + ", province = "
					+ province;
			// A city name longer than two characters that ends in 市 loses that suffix, so 上海市
			// becomes 上海; a two-character name is kept whole.
			if (!StringFormatUtil.isBlank(city) && city.length() > 2 && city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			if (client != null) {
				client.stop();
			}
			if (context != null) {
				SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
				sp.edit()
					.putString("lat", "" + lat)
					.putString("lng", "" + lng)
					.putString("city", city)
					.putString("province", province)
					.putString("address", address)
					.putLong("location_time", System.currentTimeMillis())
					.commit();
			}

			synchronized (listeners) {
				// Iterating over a copy lets a listener add or remove listeners inside its
				// callback without disturbing the loop.
				Iterator iterator = new ArrayList(listeners).iterator();
				while (iterator.hasNext()) {
					LocationCallback listener = (LocationCallback) iterator.next();
					listener.onLocation(lng, lat, address);
				}
			}
			listeners.clear();
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
