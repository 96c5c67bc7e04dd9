/*
 * Reads the "gjj" object of a successful response into the account with GatewayApi.readAccountInfo
 * and saves it through WebManager's helper, then passes the response on. An upstream failure is
 * forwarded unchanged. A missing key or wrong type is reported with AppState's -1 error message.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONObject;

final class GjjInfoHandler implements ResponseCallback {

    private final HousingAccount account;
    private final AppCallback callback;

    GjjInfoHandler(final AppCallback callback2, final HousingAccount account2) {
        this.callback = callback2;
        this.account = account2;
    }

    @Override
    public final void onResponse(final String fail, final Object obj) {
        if (fail != null) {
            this.callback.onResponse(fail, obj);
            return;
        }
        try {
            GatewayApi.readAccountInfo(this.account, ((JSONObject)obj).getJSONObject("gjj"));
            WebManager.getInstance().getHelper(AppState.context).saveGjjInfo(this.account);
            this.callback.onResponse(null, obj);
        } catch (final Exception e) {
            e.printStackTrace();
            this.callback.onResponse(AppState.getErrorMessage(-1), obj);
        }
    }
}
