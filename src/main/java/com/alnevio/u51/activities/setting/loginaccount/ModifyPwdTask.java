/*
 * Submits a password change off the UI thread for ModifyPwdFragment. A progress dialog is shown
 * while UserApi.modifyPassword runs. Then the result is toasted and, on success, the new token is
 * saved for the current user and the fragment closes.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.account.ModifyPasswordResponse;
import com.alnevio.u51.util.UiUtils;

final class ModifyPwdTask extends BackgroundTask {
	final ModifyPwdFragment fragment;
	private Dialog progressDialog;
	
	ModifyPwdTask(ModifyPwdFragment frag) {
		this.fragment = frag;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast works only when execute receives a String array (or String varargs); at least
		// four entries are passed to modifyPassword in order.
		String[] args = (String[])params;
		return UserApi.modifyPassword(args[0], 
				args[1], args[2], args[3]);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.fragment.getActivity() != null) {
			this.progressDialog = ProgressDialog.show(
					this.fragment.getActivity(), 
					null, this.fragment.getString(
							R.string.submiting_data));
			this.progressDialog.setCancelable(false);
		}
		
	}

	@Override
	protected void onPostExecute(Object result) {
		ModifyPasswordResponse response = (ModifyPasswordResponse)result;
		super.onPostExecute(response);
		// If onPreExecute made no dialog, the dismiss on null throws and is caught here, as is a
		// dismiss on a window that is already gone.
		try {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (this.fragment.getActivity() == null) {
			return;
		}
		
		if (response == null) {
			UiUtils.showToast(this.fragment.getActivity(), 
					true, R.string.network_error);
		} else if (response.getCode() == 0) {
			UiUtils.showToast(this.fragment.getActivity(), 
					true, R.string.modify_pwd_success);
			// The token is set even when it is blank. With no current user, the success toast
			// shows but the keyboard stays and the fragment is not popped.
			UserInfo current = ModifyPwdFragment.getCurrentUser();
			if (current != null) {
				current.setToken(response.getToken());
				UserInfoDao.saveCurrentUser(
						this.fragment.getActivity()
						.getApplicationContext(),
						UserApi.userToJson(current));
				UiUtils.hideKeyboard(
						this.fragment.getActivity(),
						this.fragment.currPwdInput);
				UiUtils.hideKeyboard(
						this.fragment.getActivity(), 
						this.fragment.repeatPwdInput);
				this.fragment.popFragment();
			}
		} else {
			UiUtils.showToast(this.fragment.getActivity(), 
					true, response.getMessage());
		}
	}

}
