// Stand-in for the Baidu location SDK's options (no registry serves it): kept, not used.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    String addrType;
    String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
