/*
 * Serializable record of one location fix: latitude, longitude, altitude, accuracy, a time stamp
 * and an address. Besides the plain accessors it has four chart-facing getters that reuse two of
 * these fields: getPayment and getLoan both return latitude, and getIncome and getRepayment both
 * return accuracy.
 */
package com.alnevio.u51.data.model.chart;

import java.io.Serializable;

/**
 * 经纬度记录对象
 */
public final class LocationRecord implements Serializable {
    private double latitude; // 纬度
    private double longitude; // 经度
    private double altitude; // 海拔
    private double accuracy; // 精确度
    private long time; // 时间
    private String address; // 地址

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
    
    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public final double getAccuracy() {
        return accuracy;
    }

    public final void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
    
    public final double getAltitude() {
        return altitude;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    
    public final void setTime(long time) {
        this.time = time;
    }
    
    public final void setAddress(String address) {
        this.address = address;
    }
    
    

    /** The flow chart reads the month sums (spend_all, income_all) by these names. */
    public final double getPayment() {
        // Returns latitude unchanged; getLoan reads the same field, so after setLatitude(1200.5)
        // both getPayment and getLoan yield 1200.5.
        return latitude;
    }

    public final double getLoan() {
        return latitude;
    }

    /**
     * Returns accuracy; getRepayment reads the same field, so the two always give the same value.
     */
    public final double getIncome() {
        return accuracy;
    }

    public final double getRepayment() {
        return accuracy;
    }
}
