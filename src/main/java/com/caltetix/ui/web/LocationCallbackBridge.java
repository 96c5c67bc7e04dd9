/*
 * Relays a location fix to JavaScriptInterface.setRawLocation, passing longitude before latitude,
 * the reverse of the order in which onLocation receives them.
 */
package com.caltetix.ui.web;

import com.caltetix.location.LocationListener;

class LocationCallbackBridge implements LocationListener {

	JavaScriptInterface owner;

	LocationCallbackBridge(JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocation(double lat, double lon, String cityName,
			String address) {

		JavaScriptInterface.setRawLocation(this.owner, lon, lat, cityName,
				address);
	}

}
