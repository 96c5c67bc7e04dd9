/*
 * Submits an error report. doInBackground unpacks six strings and calls
 * BankReportApi.reportBankServiceError with them, the literal "2" and the fragment's bankId.
 * onPreExecute shows and starts the loading layout. onPostExecute hides it and shows a toast for
 * one of three outcomes: a null response shows the network error, code 0 shows success and then
 * pops the fragment, and any other code shows the server's message.
 */
package com.alnevio.u51.activities.ebankservice;

import com.alnevio.u51.core.BackgroundTask;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BankReportApi;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

/**
 * 提交异步任务
 * 
 */
final class ErrorReportSubmitTask extends BackgroundTask {
	final ErrorReportFragment fragment;

	ErrorReportSubmitTask(ErrorReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params must hold at least six strings in this order: password, phone, reason, content,
		// phone type and url.
		String[] strings = (String[]) params;
		String password = strings[0];
		String phone = strings[1];
		String reason = strings[2];
		String content = strings[3];
		String phoneType = strings[4];
		String url = strings[5];
		return BankReportApi.reportBankServiceError(
				password, phone, reason, content, 
				phoneType, "2", fragment.bankId, url);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.loadingLayout.startLoading();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		final ApiResponse response = (ApiResponse) obj;
		super.onPostExecute(response);
		// Skips all UI work when the fragment is no longer attached, since getActivity would then
		// be null.
		if (null != fragment.getActivity()) {
			fragment.loadingLayout.setVisibility(View.GONE);
			if (null == response) {
				// 网络连接异常
				UiUtils.showToast(fragment.getActivity(), false,
						fragment.getString(R.string.network_error));
			} else {
				if (response.getCode() == 0) {
					// 成功
					UiUtils.showToast(fragment.getActivity(), false,
							fragment.getString(R.string.error_report_success));
					fragment.popFragment();
				} else {
					// 失败提示
					UiUtils.showToast(fragment.getActivity(), false,
							response.getMessage());
				}
			}
		}
	}
}
