/*
 * Receives a position fix: longitude, latitude and a city name string.
 */
package com.torrizo.banka.location;

public interface LocationCallback {
	void onLocation(double longitude, double latitude, String state);
}
