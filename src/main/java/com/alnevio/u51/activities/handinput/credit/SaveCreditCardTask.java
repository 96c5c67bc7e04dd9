/*
 * Background task that saves a card through ManualAlertApi.saveUserBill and reports the result on
 * the add-credit screen. It expects three string parameters, in this order: user id, token and
 * card JSON. A progress dialog is shown before the call if the fragment is attached, and it is
 * dismissed when the call returns. A null response gives a network-error toast, code 0 counts as
 * success, and any other code shows the server's message.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.app.Dialog;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.util.UiUtils;

final class SaveCreditCardTask extends BackgroundTask
{
	final AddCreditFragment fragment;
	
	Dialog progressDialog;
	
	SaveCreditCardTask(AddCreditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// The cast requires the caller to pass a String array, as AddCreditFragment does.
		String[] temp = (String[]) params;
		return ManualAlertApi.saveUserBill(temp[0], temp[1], temp[2]);
	}
	
	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		if (this.fragment.getActivity() != null)
		{
			this.progressDialog = UiUtils.showProgress(this.fragment.getActivity(), 0, R.string.submiting_data);
		}
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);
		
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
		
		if (response == null)
		{
			UiUtils.showToast(this.fragment.getActivity(), true, R.string.network_error);
		}
		else if (response.getCode() == 0)
		{
			// 发送通知
			AppDataHolder.getInstance().getEventDispatcher().postEvent(16, (Bundle) null, null);
			
			// Edit mode shows a toast and pops back; add mode shows a dialog that offers to add
			// another card or to return home.
			if (this.fragment.ubId > 0)
			{
				UiUtils.showToast(this.fragment.getActivity(), true, R.string.dialog_msg_edit_credit_succ);
				this.fragment.popFragment();
			}
			else
			{
				// 显示提示窗口
				ButtonDialog dialog = new ButtonDialog(this.fragment.getActivity());
				dialog.setMessage(R.string.dialog_msg_add_credit_succ);
				dialog.setLeftButtonText(R.string.continue_add);
				dialog.setLeftButtonListener(new ContinueAddDialogClickListener(this.fragment, dialog));
				dialog.setRightButtonText(R.string.return_home_page);
				dialog.setRightButtonListener(new ReturnHomeDialogClickListener(this.fragment, dialog));
				dialog.show();
			}
		}
		else
		{
			// Appending "" turns a null message into the text "null" instead of passing null on.
			UiUtils.showToast(this.fragment.getActivity(), true, response.getMessage() + "");
		}
	}
}
