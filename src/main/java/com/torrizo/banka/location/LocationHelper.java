/*
 * Wraps the Baidu LocationClient. The constructor configures the client and registers this object
 * as its listener. start begins periodic fixes, and requestOnce asks for one more while the client
 * runs. Each fix arrives in onReceiveLocation, which trims the city name and forwards coordinates
 * and city to the LocationCallback set by setListener. stop unregisters and drops the client.
 */
package com.torrizo.banka.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationHelper implements BDLocationListener {

	private Context context;
	private LocationClient client = null;
	private LocationCallback listener = null;

	public LocationHelper(Context context) {
		this.context = context;
		this.client = new LocationClient(context);
		this.client.setAK("YOUR_BAIDU_API_KEY");
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for a fix every 5000 ms; addrType all makes the city available, and coordinates
		// come in bd09ll.
		option.setScanSpan(5000);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		this.client.setLocOption(option);
		this.client.registerLocationListener(this);
	}

	public final void start() {
		if (client != null) {
			client.start();
		}
	}

	public final void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	public final void requestOnce() {
		if (client != null && client.isStarted()) {
			client.requestLocation();
		}
	}

	public final void stop() {
		if (client != null) {
			client.unRegisterLocationListener(this);
			client.stop();
			// Nulling the client makes start and requestOnce do nothing afterwards, so a stopped
			// helper cannot be restarted.
			client = null;
		}
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		try {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			String cityname = location.getCity();
			StringBuilder sb = new StringBuilder();
			sb.append("location:").append(longitude).append(",").append(latitude).append(",position")
					.append(cityname);

			if (listener != null) {
				// strip the trailing "市" (city) suffix
				if (!TextUtils.isEmpty(cityname) && cityname.length() > 2 && cityname.endsWith("市")) {
					cityname = cityname.substring(0, cityname.length() - 1);
				}
				listener.onLocation(longitude, latitude, cityname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {

	}
}
