package com.torrizo.banka.view;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrizo.banka.location.LocationListener;
import com.torrizo.banka.util.JsonResponse;

final class LocationCallback implements LocationListener {
    final JsBridge view;

    LocationCallback(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void onLocation(double lon, double lat, String city) {
        synchronized (this.view.locationCallbackIds) {
            if (this.view.locationHelper != null) {
                this.view.locationHelper.stop();
                JsBridge.releaseLocation(this.view);
            }
            JSONObject jSONObject = new JSONObject();
            String str = "lon " + lon + ", lat " + lat + ", city " + city;
            try {
                jSONObject.put("lat", lat + "");
                jSONObject.put("lon", lon + "");
                jSONObject.put("city", city + "");
                str = JsonResponse.buildResponse(0, "", "Location", jSONObject);
                if (this.view.locationCallbackIds != null && this.view.locationCallbackIds.size() > 0) {
                    for (String str2 : this.view.locationCallbackIds) {
                        this.view.callbackJsMethod(str2, str);
                    }
                    this.view.locationCallbackIds.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
