/*
 * Sends an alias change to the server off the UI thread and, on success, copies it into the
 * fragment's list rows, the selected card, the local card table and an app event. onPreExecute
 * shows a progress dialog, doInBackground makes the single API call, and onPostExecute hides the
 * dialog and applies the result only while the fragment is still attached to an activity.
 */
package com.alnevio.u51.activities.creditdetail;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.api.userbank.BillUpdateApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class AliasUpdateTask extends BackgroundTask {
    private String requestBankId;
    private String requestCardNo;
    private String requestOldAlias;
    private String requestAlias;
    private String requestUserId;
    private String requestUbId;
    /**
     * Stays null when the fragment had no activity at start, which is why it is null-checked
     * before dismissing.
     */
    private Dialog progressDialog;
    final CreditDetailMoreFragment fragment;

    public AliasUpdateTask(CreditDetailMoreFragment fragment,
                           String requestUserId, String requestCardNo,
                           String requestBankId, String requestUbId,
                           String requestOldAlias, String requestAlias) {
        super();
        this.fragment = fragment;
        this.requestUserId = requestUserId;
        this.requestCardNo = requestCardNo;
        this.requestBankId = requestBankId;
        this.requestUbId = requestUbId;
        this.requestOldAlias = requestOldAlias;
        this.requestAlias = requestAlias;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        // The six strings reach setCardAlias in the order the constructor received them; the
        // returned ApiResponse, or null, becomes onPostExecute's argument.
        return BillUpdateApi.setCardAlias(requestUserId, requestCardNo,
                requestBankId, requestUbId, requestOldAlias, requestAlias);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null)
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResponse apiresponse;
        super.onPostExecute((ApiResponse) obj);
        if (progressDialog != null)
            progressDialog.dismiss();
        // A detached fragment skips every UI and database update, so a response arriving after the
        // screen has closed changes nothing locally.
        if (this.fragment.getActivity() != null) {
            apiresponse = (ApiResponse) obj;
            // A null response is treated as a network failure.
            if (apiresponse == null)
                UiUtils.showToast(this.fragment.getActivity(), true, R.string.network_error);
            else if (apiresponse.getCode() == 0) {
                if (this.fragment.aliasItem != null)
                    this.fragment.aliasItem.rightText = requestAlias;
                if (this.fragment.detailAdapter != null)
                    this.fragment.detailAdapter.notifyDataSetChanged();
                if (this.fragment.selectedCard != null) {
                    // The in-memory card, the content-provider row and the event all take the new
                    // alias; the row is matched on both auto_id and ub_id, so only that card under
                    // this bank card changes.
                    this.fragment.selectedCard.setNote(requestAlias);
                    Context activity = this.fragment.getActivity();
                    long autoId = this.fragment.selectedCard.getAutoId();
                    long ubId = this.fragment.bankCard.getId();
                    String alias = requestAlias;
                    ContentResolver contentresolver = activity.getContentResolver();
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("alias", alias);
                    contentresolver.update(UserCard.contentUri, contentvalues,
                            "auto_id = ? and ub_id = ?", new String[]{
                                    (new StringBuilder()).append(autoId).toString(),
                                    (new StringBuilder()).append(ubId).toString()});
                    // Event 39 carries the bank card id under "ub_id" and a type of 0 through the
                    // app-wide dispatcher.
                    EventDispatcher eventdispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putLong("ub_id", this.fragment.bankCard.getId());
                    bundle.putInt("type", 0);
                    eventdispatcher.postEvent(39, bundle, null);
                }
            } else {
                // Any non-zero code shows the server message; nullToEmpty turns a null message
                // into an empty string.
                UiUtils.showToast(this.fragment.getActivity(), true,
                        StringFormatUtil.nullToEmpty(apiresponse.getMessage()));
            }
        }
    }
}
