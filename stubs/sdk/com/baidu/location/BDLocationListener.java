// Stand-in for the Baidu location SDK's callback (no registry serves it).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
