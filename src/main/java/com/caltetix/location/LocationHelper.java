package com.caltetix.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the location service for a fix on request and hands each fix to the listeners.
 */
public class LocationHelper implements BDLocationListener {

    private final LocationClient client;

    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    public LocationHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    public void addListener(LocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** Starts the client on the first request; a started client is asked again. */
    public void requestLocation() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        client.unRegisterLocationListener(this);
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        List<LocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<LocationListener>(listeners);
        }
        for (LocationListener listener : copy) {
            listener.onLocation(location.getLatitude(), location.getLongitude(), location.getCity(),
                    location.getAddrStr());
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {
    }
}
