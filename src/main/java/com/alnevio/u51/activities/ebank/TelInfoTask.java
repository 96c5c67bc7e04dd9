/*
 * Looks up phone account details for UserBankImportFragment from three strings plus the fragment's
 * device id. On code 0 it opens the mobile password retrieval screen with the phone type, location
 * and remark from the response. A progress dialog covers the request while the fragment is
 * attached.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Dialog;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.PasswordRetrieveRequest;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankNameConfig;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class TelInfoTask extends BackgroundTask
{
	private Dialog progressDialog;
	final UserBankImportFragment owner;

	TelInfoTask(UserBankImportFragment paramUserBankImportFragment)
	{
		super();
		owner = paramUserBankImportFragment;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		String[] arrayOfString = (String[])paramArrayOfObject;
		// params must be a String array with at least three items.
		return PasswordRetrieveRequest.getMobileInfo(arrayOfString[0], arrayOfString[1], arrayOfString[2], this.owner.deviceId);
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		BankNameConfig localBankNameConfig = (BankNameConfig)paramObject;
		super.onPostExecute(localBankNameConfig);
		// Dismissing before the attachment check keeps the progress dialog from staying up after a
		// detach.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		if (this.owner.getActivity() != null)
		{
			if (localBankNameConfig != null)
			{
				if (localBankNameConfig.getCode() == 0)
				{
					RetriveMobilePwdFragment localRetriveMobilePwdFragment = new RetriveMobilePwdFragment();
					Bundle localBundle = new Bundle();
					localBundle.putString("tel_type", localBankNameConfig.getBankName());
					localBundle.putString("tel_location", localBankNameConfig.getBankSimpleName());
					localBundle.putString("remark", localBankNameConfig.getBankFullName());
					localRetriveMobilePwdFragment.setArguments(localBundle);
					this.owner.addFragment(localRetriveMobilePwdFragment, "retrive_mobile_pwd", "retrive_mobile_pwd");
				}
				else
				{
					// A failed code shows the server message as a toast, with null turned into
					// empty text; a null response shows the network error instead.
					UiUtils.showToast(this.owner.getActivity(), true, StringFormatUtil.nullToEmpty(localBankNameConfig.getMessage()));
				}
			}
			else
				UiUtils.showToast(this.owner.getActivity(), true, R.string.network_error);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// No dialog is created when the fragment is detached, which onPostExecute allows for by
		// checking the dialog for null.
		if (this.owner.getActivity() != null)
			this.progressDialog = UiUtils.showProgress(this.owner.getActivity(), 0, R.string.getting_data);
	}
}
