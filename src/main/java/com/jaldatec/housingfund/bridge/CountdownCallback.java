/*
 * Counts down GatewayApi.pendingCount as responses arrive. Each successful one, with a null fail,
 * saves the account's fund info through WebManager's helper. The wrapped callback fires with no
 * error and no data when the count reaches zero.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;

final class CountdownCallback extends AppCallback {

    private final HousingAccount account;
    private final AppCallback callback;
    final LoginCallback loginCallback;

    CountdownCallback(final LoginCallback loginCallback2, final HousingAccount account2,
                      final AppCallback callback2) {
        this.loginCallback = loginCallback2;
        this.account = account2;
        this.callback = callback2;
    }

    @Override
    public final void onResponse(final String fail, final Object obj) {
        // The shared count is decremented on every response, failed or not, so failures still
        // count toward reaching zero.
        GatewayApi.pendingCount--;
        final String s = AppState.tag;
        new StringBuilder(String.valueOf(GatewayApi.pendingCount)).append("-").toString();
        if (fail == null) {
            WebManager.getInstance().getHelper(AppState.context)
                    .saveGjjInfo(this.account);
        }
        // The final callback carries no error, so it never says which requests failed.
        if (GatewayApi.pendingCount == 0) {
            this.callback.onResponse(null, null);
        }
    }
}
