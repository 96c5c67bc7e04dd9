/*
 * Holds one location reading, its latitude, longitude, city name and address, behind getters only,
 * along with the owning interface. ProvinceLoader reads the city name from it to look up region
 * codes.
 */
package com.caltetix.ui.web;

class LocationFix {

	final JavaScriptInterface owner;

	private double latitude;

	private double longitude;

	private String cityName;

	private String address;

	public LocationFix(JavaScriptInterface owner, double latitude,
			double longitude, String cityName, String address) {

		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityName = cityName;
		this.address = address;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final String getCityName() {
		return this.cityName;
	}

	public final String getAddress() {
		return this.address;
	}

}
