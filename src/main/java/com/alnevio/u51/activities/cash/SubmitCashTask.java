/*
 * Submits a new cash entry in the background. A non-cancelable progress dialog appears first,
 * doInBackground passes eleven string parameters to CashApi.addCash, and onPostExecute handles the
 * ApiResponse. On code 0 it starts a CashFlowSyncThread for the logged-in user, toasts success,
 * finishes the activity and posts event 20 with addCashFlow set. A non-zero code toasts the server
 * message, and a null response a network error.
 */
package com.alnevio.u51.activities.cash;

import android.app.Dialog;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;

/**
 * Submit user defined cash data task
 */
final class SubmitCashTask extends BackgroundTask {

    Dialog progressDialog;

    final CashAccountFragment fragment;


    /**
     * Construction of user defined cash data submit task
     *
     * @param frmnt the fragment creating this task
     */
    SubmitCashTask(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    /**
     * Request background processing
     *
     * @param params the parameters
     *
     * @return result of background processing
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a real String[] with at least eleven entries, or the cast or indexing
        // throws inside the background thread.
        String[] parameters = (String[]) params;
        return CashApi.addCash(parameters[0], parameters[1], parameters[2], parameters[3],
            parameters[4], parameters[5], parameters[6], parameters[7], parameters[8],
            parameters[9], parameters[10]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // When detached there is no dialog and progressDialog stays null, which onPostExecute
        // checks.
        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // dismiss can throw if the dialog's window is already gone. Catching it lets the result
        // still be handled.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment may have left its activity while the request ran, and then the result is
        // dropped without any toast.
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    UserInfo loginUser = CashAccountFragment.getCurrentUser();
                    if (loginUser != null) {
                        // The thread gets the application context, so it can keep syncing after
                        // this activity finishes two lines below.
                        CashFlowSyncThread syncThread = new CashFlowSyncThread(fragment,
                            fragment.getActivity().getApplicationContext(), loginUser.getUserId(), loginUser.getToken());
                        syncThread.start();
                    }
                    UiUtils.showToast(fragment.getActivity(), true, R.string.cash_add_success);
                    fragment.getActivity().finish();
                    AppDataHolder.getInstance().getEventDispatcher();
                    Bundle params = new Bundle();
                    params.putBoolean("addCashFlow", true);
                    AppDataHolder.getInstance().getEventDispatcher().postEvent(20, params, null);
                } else {
                    UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            }
        }
    }

}
