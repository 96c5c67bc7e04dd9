/*
 * Sends an error report through BankReportApi.reportToMonitor and shows the outcome in a toast. It
 * combines the user's six string values with the source page and ids held on ErrorReportFragment.
 * The loading layout is shown before the call and hidden when a result arrives, and the fragment
 * closes on success.
 */
package com.alnevio.u51.activities.account;

import com.alnevio.u51.core.BackgroundTask;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BankReportApi;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

/**
 * 提交错误报告
 */
final class SubmitErrorReportTask extends BackgroundTask {
    final ErrorReportFragment mHost;

    SubmitErrorReportTask(ErrorReportFragment fragment) {
        mHost = fragment;
    }

    // 后台提交报告
    @Override
    protected final Object doInBackground(Object... params) {
        // The caller has to pass a String array of at least six values in this order; below they
        // are reordered for the API call, with a fixed "2" inserted.
        String[] values = (String[]) params;
        String type = values[0];
        String telephone = values[1];
        String verify_code = values[2];
        String password = values[3];
        String errorothertext = values[4];
        String errortype = values[5];
        return BankReportApi.reportToMonitor(type, telephone, mHost.sourcePageName,
                password, errorothertext, "2", errortype,
                mHost.typeId, mHost.lineId, mHost.billId, mHost.costId,
                mHost.bankId, verify_code);
    }

    // 执行前显示加载视图
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        mHost.loadingLayout.setVisibility(View.VISIBLE);
        mHost.loadingLayout.startLoading();
    }

    // 提交完成后提示结果
    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        // If the fragment is detached there is no toast, and the loading layout is left as it is.
        if (mHost.getActivity() == null) return;
        mHost.loadingLayout.setVisibility(View.GONE);
        // A null response is shown as a network error; code 0 means success, and any other code
        // shows the server's message.
        if (response == null) {
            UiUtils.showToast(mHost.getActivity(), false, mHost.getString(R.string.network_error));
        } else if (response.getCode() == 0) {
            UiUtils.showToast(mHost.getActivity(), false, mHost.getString(R.string.error_report_success));
            mHost.popFragment();
        } else {
            UiUtils.showToast(mHost.getActivity(), false, response.getMessage());
        }
    }

}
