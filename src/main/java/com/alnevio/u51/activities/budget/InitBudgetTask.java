/*
 * Asks the budget API to initialise the budget in the background, taking the user id and then the
 * token as arguments, with a progress dialog shown while it runs. On a code-0 response the dialog
 * stays open, and an InitBudgetDelayRunnable posted four seconds later closes it and loads the
 * budget list. Any other response closes the dialog at once and shows a toast: the server's
 * message for a non-zero code, or a generic failure text when nothing came back.
 */
package com.alnevio.u51.activities.budget;

import android.app.Dialog;
import android.os.Handler;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.bill3.BillWrapper;
import com.alnevio.u51.util.UiUtils;

// ===== Async task for init budget data =====
final class InitBudgetTask extends BackgroundTask {

    Dialog progressDialog;
	final BudgetMainFragment fragment;
	
	InitBudgetTask(BudgetMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected final Object doInBackground(Object[] args) {
		String userId = (String) args[0];
		String token = (String) args[1];

		return BudgetApi.getBudgetInit(userId, token);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (fragment.getActivity() != null) {
			progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.initing_data);
		}
	}

	@Override
	protected final void onPostExecute(Object value) {
		BillWrapper response = (BillWrapper) value;
		super.onPostExecute(response);

		// Once the fragment has lost its activity, nothing runs here, not even dismissing the
		// dialog.
		if (fragment.getActivity() != null) {
			if (response != null && response.getCode() == 0) {
				new Handler().postDelayed(new InitBudgetDelayRunnable(this), 4000L);
				
			} else if (response != null && response.getCode() != 0) {
				if (null != progressDialog) {
	                progressDialog.dismiss();
	            }
				
				if (fragment.getActivity() != null)
					UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
			} else if (null == response) {
				if (null != progressDialog) {
                    progressDialog.dismiss();
                }
				
			    if (fragment.getActivity() != null)
			    	UiUtils.showToast(fragment.getActivity(), true, R.string.init_budget_fail);
			}
		}
	}
}
