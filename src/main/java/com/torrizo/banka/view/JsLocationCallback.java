/*
 * Handles a location fix for the JavaScript bridge by stopping and dropping the bridge's location
 * helper, wrapping longitude, latitude and city as strings in a JSON response, and passing it to
 * each queued JavaScript callback name. It shares the pending callback list and the helper with
 * JsBridge, locking on that list.
 */
package com.torrizo.banka.view;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrizo.banka.location.LocationCallback;
import com.torrizo.banka.util.JsonResponse;

final class JsLocationCallback implements LocationCallback {
    final JsBridge view;

    JsLocationCallback(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void onLocation(double lon, double lat, String city) {
        synchronized (this.view.pendingLocationCallbacks) {
            if (this.view.locationHelper != null) {
                this.view.locationHelper.stop();
                this.view.locationHelper = null;
            }
            JSONObject jSONObject = new JSONObject();
            String str = "lon " + lon + ", lat " + lat + ", city " + city;
            try {
                jSONObject.put("lat", lat + "");
                jSONObject.put("lon", lon + "");
                // Concatenating with an empty string turns a null city into the text "null".
                jSONObject.put("city", city + "");
                str = JsonResponse.buildResponse(0, "", "Location", jSONObject);
                if (this.view.pendingLocationCallbacks != null && this.view.pendingLocationCallbacks.size() > 0) {
                    for (String str2 : this.view.pendingLocationCallbacks) {
                        this.view.callbackJsMethod(str2, str);
                    }
                    // Clearing after dispatch means each queued callback gets one answer.
                    this.view.pendingLocationCallbacks.clear();
                }
            } catch (JSONException e) {
                // If JSON building fails, no callback is called and the queue keeps its entries.
                e.printStackTrace();
            }
        }
    }
}
