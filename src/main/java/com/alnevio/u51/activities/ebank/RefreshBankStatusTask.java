/*
 * Background call that updates account batch state for RefreshBankMgrFragment. Before the call, a
 * progress dialog is shown if the fragment has an activity. doInBackground calls setAccountBatch
 * up to three times with the ids and token from params, stopping at the first response with code
 * 0. Afterwards the dialog is dismissed. A code-0 result reloads the bank list, another code shows
 * the response message, and a null result shows a network error toast.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.core.BackgroundTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.AccountBatchApi;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class RefreshBankStatusTask extends BackgroundTask {
    private Context         context;
    private Dialog          progressDialog;
    final RefreshBankMgrFragment fragment;

    public RefreshBankStatusTask(RefreshBankMgrFragment refreshMgrFragment, Context context) {
        this.fragment = refreshMgrFragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResponse lastResponse = null;
        // params must hold the ids string at index 0 and a token string at index 1; the user id,
        // user token and device id come from the fragment.
        String ids = (String) params[0];
        String token = (String) params[1];

        // If all attempts fail, the last response is returned, which may be null. For example,
        // responses with code 5, then null, then code 0 stop after the third call with code 0.
        for (int i = 0; i < 3; i++) {
            lastResponse = AccountBatchApi.setAccountBatch(fragment.userId, fragment.userToken, ids, token, fragment.deviceId);
            if (lastResponse != null && lastResponse.getCode() == 0) {
                break;
            }
        }

        return lastResponse;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (fragment.getActivity() != null) {
            progressDialog = ProgressDialog.show(fragment.getActivity(), "", "正在更新状态...");
            progressDialog.show();
        }
    }

    @Override
    protected final void onPostExecute(Object object) {
        ApiResponse result = (ApiResponse) object;

        super.onPostExecute(result);

        // The dialog is dismissed before the activity check, so it closes even when the fragment
        // has no activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (fragment.getActivity() != null) {
            if (result != null) {
                if (result.getCode() == 0) {
                    // 重新加载银行列表
                    fragment.loadTask = new LoadBankMgrTask(fragment, 2);
                    fragment.loadTask.execute(new Void[0]);
                } else {
                    if (fragment.getActivity() != null) {
                        UiUtils.showToast(fragment.getActivity(), true, "" + result.getMessage());
                    }
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error_check);
            }
        }
    }
}
