/*
 * Background task that changes a bill's repay state on the server and mirrors it locally.
 * doInBackground calls BillUpdateApi to set the return status and writes it to BillDao only when
 * the call succeeds with code 0; for type 2 it then sends and stores the amount the same way.
 * onPreExecute shows a progress dialog, and onPostExecute hides it, posts event 28 and, on
 * success, updates the in-memory CreditCardDetail and the card's reminders. Whenever a context is
 * present, onPostExecute rebinds the owning adapter. Callers pass the user id and token as the two
 * execute parameters.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.api.userbank.BillUpdateApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.card2.BillDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.util.UiUtils;

final class UpdateRepayStateTask extends BackgroundTask {
    private double amount;
    /**
     * Callers pass the card detail's create time here, and it identifies the bill in both API
     * calls and both DAO updates.
     */
    private long accountId;
    private CreditCardDetail account;
    private Context context;
    private Dialog progressDialog;
    final CreditDetailAdapter owner;
    /**
     * The click listeners pass 0, 1 or 2, and only 2 carries an amount.
     */
    private int repayType;

    public UpdateRepayStateTask(CreditDetailAdapter creditDetailAdapter, Context context, int repayType, double amount, long accountId, CreditCardDetail account) {
        this.owner = creditDetailAdapter;
        this.context = context;
        this.repayType = repayType;
        this.amount = amount;
        this.accountId = accountId;
        this.account = account;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResponse apiResponse;
        String[] credentials = (String[]) params;
        String login = credentials[0];
        String password = credentials[1];
        apiResponse = BillUpdateApi.setBillReturnStatus(login, password, "" + this.accountId, this.repayType);
        // The local database is written only after the server accepts the change, so a null or
        // nonzero response skips it.
        if (apiResponse != null && apiResponse.getCode() == 0) {
            BillDao.updateReturnStatus(this.context.getApplicationContext(), this.accountId, this.repayType);
            if (this.repayType == 2) {
                // For type 2 this response replaces the first one as the task result, so a failed
                // amount update reports its own code and message even though the status was saved.
                apiResponse = BillUpdateApi.setBillReturnAmount(login, password, this.accountId, this.amount);
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    BillDao.updateReturnAmount(this.context.getApplicationContext(), this.accountId, this.amount);
                }
            }
        }
        return apiResponse;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // With no context, no progress dialog is shown, and the dismiss below is skipped because
        // the field stays null.
        if (this.context != null) {
            this.progressDialog = UiUtils.showProgress(this.context, 0, R.string.setting_repay_state);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.context != null) {
            // A null result shows the failure toast and rebinds without posting the event.
            if (response == null) {
                UiUtils.showToast(this.context, true, R.string.set_repay_state_fail);
                this.owner.notifyDataSetChanged();
                return;
            }
            // Event 28 goes out for any non-null response, including a nonzero code, so listeners
            // such as DataLoadCallback reload the bill from storage either way.
            AppDataHolder.getInstance().getEventDispatcher().postEvent(28, (Bundle) null, (Object) null);
            if (response.getCode() == 0) {
                if (this.account != null) {
                    // The in-memory detail changes only on success, so the rows rebound below show
                    // the new state; type 2 also stores the amount through setBalance.
                    this.account.setRepayDay(this.repayType);
                    if (this.repayType == 2) {
                        this.account.setBalance(this.amount);
                    }
                }
                UserInfo user = AppDataHolder.getInstance().getProfile();
                // Reminders are touched only when both a profile and the adapter's card exist.
                if (!(user == null || this.owner.card == null)) {
                    // Repay type 1 drops the card's reminders, the other types reschedule them
                    if (this.repayType == 1) {
                        Context context = this.context;
                        user.getUserId();
                        AlarmScheduler.cancelCardReminders(context, this.owner.card);
                    } else {
                        AlarmScheduler.updateCardReminder(this.context, user.getUserId(), this.owner.card);
                    }
                }
                this.owner.notifyDataSetChanged();
                return;
            }
            // A nonzero code shows the server's message as a toast, then the rows are rebound from
            // the unchanged data.
            UiUtils.showToast(this.context, true, "" + response.getMessage());
            this.owner.notifyDataSetChanged();
        }
    }
}
