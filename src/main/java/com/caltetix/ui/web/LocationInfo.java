package com.caltetix.ui.web;

/**
 * A location fix together with the province, city and district codes that the geocoding page
 * gave for its city; handed to the page by getLocation.
 */
class LocationInfo {

	final JavaScriptInterface owner;
	private final LocationFix location;
	private final String provinceCode;
	private final String provinceName;
	private final String cityCode;
	private final String cityName;
	private final String areaCode;
	private final String areaName;

	LocationInfo(JavaScriptInterface owner, LocationFix location, String provinceCode,
			String provinceName, String cityCode, String cityName, String areaCode, String areaName) {
		this.owner = owner;
		this.location = location;
		this.provinceCode = provinceCode;
		this.provinceName = provinceName;
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.areaCode = areaCode;
		this.areaName = areaName;
	}

	public final double getLongitude() {
		return location.getLongitude();
	}

	public final double getLatitude() {
		return location.getLatitude();
	}

	public final String getAddress() {
		return location.getAddress();
	}

	public final String getProvinceCode() {
		return provinceCode;
	}

	public final String getProvinceName() {
		return provinceName;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final String getCityName() {
		return cityName;
	}

	public final String getAreaCode() {
		return areaCode;
	}

	public final String getAreaName() {
		return areaName;
	}
}
