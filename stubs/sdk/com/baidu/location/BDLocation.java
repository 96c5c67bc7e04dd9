// Stand-in for the Baidu location SDK's fix (no registry serves it): values from LocationClient.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String city;
    String province;
    String address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddrStr() {
        return address;
    }
}
