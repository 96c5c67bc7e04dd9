/*
 * Loads a whole account from a successful response. It reads "surname_sid", the "gjj" fund info
 * via GatewayApi.readAccountInfo, the record date and the "details" transaction list. It then puts
 * the account in WebManager's balances under that id and stores it through the helper before
 * passing the response on. Failures are forwarded; missing keys or wrong types yield AppState's -1
 * error message.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONArray;
import org.json.JSONObject;

final class PersonalDetailHandler implements ResponseCallback {

    private final HousingAccount account;
    private final AppCallback callback;

    PersonalDetailHandler(final AppCallback callback2, final HousingAccount account2) {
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
            this.account.setSurnameId(info.getString("surname_sid"));
            final JSONObject gjjInfo = info.getJSONObject("gjj");
            if (gjjInfo != null) {
                GatewayApi.readAccountInfo(this.account, gjjInfo);
            }
            // Without "record_date", the record time falls back to AppState.minDate.
            if (gjjInfo.has("record_date")) {
                this.account.setRecordTime(gjjInfo.getString("record_date"));
            } else {
                this.account.setRecordTime(AppState.minDate);
            }
            final JSONArray detailList = info.getJSONArray("details");
            // The previous records are dropped before parsing. An exception midway leaves a
            // partial list, and the account is then neither put in balances nor stored.
            this.account.records.clear();
            int j = 0;
            while (j < detailList.length()) {
                final JSONObject detailInfo = detailList.getJSONObject(j);
                final TransactionRecord record = new TransactionRecord();
                GatewayApi.readRecord(record, this.account, detailInfo);
                this.account.records.add(record);
                j++;
            }
            // The key is the id read at the start, so an account with the same surname_sid
            // replaces the earlier entry.
            WebManager.getInstance().balances.put(this.account.getSurnameId(), this.account);
            WebManager.getInstance().getHelper(AppState.context).addAccount(this.account);
            this.callback.onResponse(null, obj);
        } catch (final Exception e) {
            e.printStackTrace();
            this.callback.onResponse(AppState.getErrorMessage(-1), obj);
        }
    }
}
