/*
 * Fills an account's transaction records from a successful response. Each entry of the "details"
 * array is parsed by GatewayApi.readRecord into a new TransactionRecord. The account is then
 * stored through WebManager's helper, and the callback gets the original object. An upstream
 * failure is forwarded unchanged, and any parsing exception is reported with AppState's -1 error
 * message.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetailListHandler implements ResponseCallback {

    private final HousingAccount account;
    private final AppCallback callback;

    DetailListHandler(final AppCallback callback2, final HousingAccount account2) {
        this.callback = callback2;
        this.account = account2;
    }

    @Override
    public final void onResponse(final String fail, final Object obj) {
        if (fail != null) {
            this.callback.onResponse(fail, obj);
            return;
        }
        final JSONObject info = (JSONObject)obj;
        try {
            final JSONArray detailList = info.getJSONArray("details");
            // The old records are dropped before parsing. An exception midway therefore leaves
            // only the entries read so far, and the account is not stored.
            this.account.records.clear();
            int i = 0;
            while (i < detailList.length()) {
                final JSONObject detailInfo = detailList.getJSONObject(i);
                final TransactionRecord record = new TransactionRecord();
                GatewayApi.readRecord(record, this.account, detailInfo);
                this.account.records.add(record);
                i++;
            }
            WebManager.getInstance().getHelper(AppState.context).addAccount(this.account);
            this.callback.onResponse(null, obj);
            return;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw, because the success path returns first.
        this.callback.onResponse(AppState.getErrorMessage(-1), obj);
    }
}
