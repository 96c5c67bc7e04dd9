/*
 * Sends an add-bank request off the UI thread and reports the outcome with a toast. The strings
 * passed to execute go unchanged to BankAddRequest.addBank. The response, or null on any failure,
 * reaches onPostExecute, which picks the message to show.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankAddRequest;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

/**
 * 提交添加银行请求的异步任务.
 * 
 */
final class AddBankTask extends BackgroundTask {

    private Context context;

    final AddBankFragment fragment;

    public AddBankTask(AddBankFragment addbankingpage, Context c) {
        fragment = addbankingpage;
        context = c;
    }

    /**
     * Returns null when the context is null, when the task was cancelled before the call, or when
     * the request throws.
     */
    private ApiResponse queryBank(String... arg) {
        ApiResponse response = null;
        if (context != null) {
            try {
                if (!isCancelled()) {
                    response = BankAddRequest.addBank(context, arg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast only works if the array passed in is a String[] at runtime; any other array
        // type throws ClassCastException.
        return queryBank((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        if (!isCancelled()) {
            // No toast is shown once the fragment has left its activity, because showToast needs
            // that activity.
            if (fragment.getActivity() != null) {
                // Code 0 shows the success text, a non-zero code shows the server's message, and a
                // null response shows the network-error hint.
                if (response != null && response.getCode() == 0) {
                    UiUtils.showToast(fragment.getActivity(), false, R.string.error_report_success);
                } else if (response != null) {
                    UiUtils.showToast(fragment.getActivity(), false, response.getMessage());
                } else {
                    UiUtils.showToast(fragment.getActivity(), false, R.string.network_error_check);
                }
            }
        }
    }
}
