/*
 * Rebuilds AppState.cityMap from a successful response. Each entry of "locations" becomes a City
 * keyed by its cid, and optional fields are set only when present and non-null. The city whose cid
 * equals "suggest_cid" becomes AppState's city and, if the user has no city yet, the user's city.
 * WebManager.markRefreshed and the helper's saveLocations then run before the callback gets the
 * original object. Failures are forwarded; parsing exceptions yield AppState's -1 error message.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class LocationListHandler implements ResponseCallback {

    private final AppCallback callback;

    LocationListHandler(final AppCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void onResponse(final String fail, final Object obj) {
        if (fail != null) {
            this.callback.onResponse(fail, obj);
            return;
        }
        final JSONObject info = (JSONObject)obj;
        try {
            final JSONArray locationList = info.getJSONArray("locations");
            // A missing "suggest_cid" throws before the map is touched.
            final int suggestId = info.getInt("suggest_cid");
            // The map is cleared before parsing, so an exception midway leaves a partial map that
            // is neither marked refreshed nor saved.
            AppState.cityMap.clear();
            int i = 0;
            while (i < locationList.length()) {
                final JSONObject locationInfo = locationList.getJSONObject(i);
                final City city = new City();
                city.setId(locationInfo.getInt("cid"));
                city.setName(locationInfo.getString("location"));
                city.setCode(locationInfo.getString("pinyin"));
                city.setRegion(locationInfo .getString("pinyinspace"));
                // A suggest_cid matching no entry leaves AppState's city unchanged. If several
                // entries match, each one is applied in turn and the last one wins.
                if (city.getId() == suggestId) {
                    new StringBuilder("set default location:").append(city.getName()).toString();
                    AppState.setCity(city);
                    if (WebManager.getInstance().getUser() != null &&
                            WebManager.getInstance().getUser().getCity() == null) {
                        WebManager.getInstance().getUser().setCity(city);
                    }
                }
                if (!locationInfo.isNull("detail")) {
                    // Only a detail of exactly 1 marks another area; any other number sets it
                    // false.
                    city.setOtherArea(locationInfo.getInt("detail") == 1);
                }
                if (!locationInfo.isNull("watch")) {
                    // The check is inverted: watch 1 marks the city unsupported, and any other
                    // number marks it supported.
                    city.setSupported(locationInfo.getInt("watch") != 1);
                }
                if (!locationInfo.isNull("region")) {
                    city.setProvince(locationInfo.getString("region"));
                }
                if (!locationInfo.isNull("level")) {
                    city.setOrder(locationInfo.getInt("level"));
                }
                // A repeated cid replaces the earlier city in the map.
                AppState.cityMap.put(city.getId(), city);
                i++;
            }
            WebManager.getInstance().markRefreshed();
            WebManager.getInstance().getHelper(AppState.context).saveLocations();
            this.callback.onResponse(null, obj);
            return;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        this.callback.onResponse(AppState.getErrorMessage(-1), obj);
    }
}
