/*
 * Calls UserApi.unbindMobile in the background with three string parameters while a
 * non-cancellable progress dialog naming accountLabels[0] is shown. If the call succeeds and there
 * is a current user, it reloads the fragment's account info and shows a success toast. Otherwise
 * it shows a network error or the server's message.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class UnbindAccountTask extends BackgroundTask {

	private Dialog dialog;
	final MyPersonalAccountFragment fragment;

	UnbindAccountTask(MyPersonalAccountFragment personalaccountfragment) {
		super();
		fragment = personalaccountfragment;
	}

	@Override
	protected final Object doInBackground(Object as[]) {
		String as1[] = (String[]) as;
		return UserApi.unbindMobile(as1[0], as1[1], as1[2]);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (fragment.getActivity() != null) {
			dialog = ProgressDialog.show(fragment.getActivity(), null, 
					fragment.getString(R.string.account_binding, 
							fragment.getString
							(AppConstants.accountLabels[0])));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ApiResponse response = (ApiResponse) obj;
		super.onPostExecute(response);
		if (fragment.getActivity() != null) {
			// dialog is null when no activity existed in onPreExecute. The resulting exception is
			// caught and printed, so the response is still handled.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response == null) {
				UiUtils.showToast(fragment.getActivity(),true, R.string.network_error);
			} else if (response.getCode() == 0) {
				// A success response with no current user shows nothing and skips the reload.
				if(fragment.currentUser != null){

					MyPersonalAccountFragment.reloadAccountInfo(fragment);
					UiUtils.showToast(fragment.getActivity(),true, fragment.getString(R.string.account_unbind_success, 
									fragment.getString(AppConstants.accountLabels[0])));

				}
			} else {
				UiUtils.showToast(fragment.getActivity(),true, response.getMessage());
			}
		}
	}
}
