package com.caltetix.location;

public interface LocationListener {
    void onLocation(double lat, double lon, String cityName, String address);
}
