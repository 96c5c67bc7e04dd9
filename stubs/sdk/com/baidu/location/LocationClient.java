// Stand-in for the Baidu location SDK (no registry serves it, and there is no device here): a fix
// is read from the settings "location.lat", "location.lng", "location.city", "location.province"
// and "location.address" (system properties, defaulting to Hangzhou) and delivered on the main
// thread to the listeners on start and on each request while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setAK(String key) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 6;
        }
        final BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("location.lat", "30.2741"));
        location.longitude = Double.parseDouble(System.getProperty("location.lng", "120.1551"));
        location.city = System.getProperty("location.city", "杭州市");
        location.province = System.getProperty("location.province", "浙江省");
        location.address = System.getProperty("location.address", "浙江省杭州市");
        handler.post(new Runnable() {
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
