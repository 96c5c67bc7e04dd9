/*
 * Serializable position on an ApiResponse subclass: latitude, longitude and altitude as doubles,
 * each stored and returned unchanged through its getter and setter.
 */
package com.alnevio.u51.data.model.chart;

import com.alnevio.u51.data.model.ApiResponse;

import java.io.Serializable;

public final class GeoPosition extends ApiResponse implements Serializable {
    /**
     * All three start at 0.0, so an unset position reads as latitude 0, longitude 0 and altitude
     * 0.
     */
    private double latitude; // 纬度
    private double longitude; // 经度
    private double altitude; // 海拔

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    
    public final double getLatitude() {
        return latitude;
    }
    
    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public final double getLongitude() {
        return longitude;
    }
    
    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    
    public final double getAltitude() {
        return altitude;
    }
}
