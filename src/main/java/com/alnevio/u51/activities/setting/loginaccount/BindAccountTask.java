/*
 * Fetches the user's account bindings in the background and reconciles them with the logged-in
 * user. doInBackground passes the first two string parameters to UserApi.getBindInfo.
 * onPostExecute stores the returned map in both AppDataHolder and the fragment, and may rewrite a
 * quick-login user from a bound account. It then asks DeviceUtils.checkBindingStatus whether the
 * current login is still valid and refreshes the fragment's account list. A progress dialog covers
 * the request only while an activity is attached.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserMapResponse;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;

import java.util.Map;

final class BindAccountTask extends BackgroundTask {
	final MyPersonalAccountFragment fragment;

	private Dialog dialog;
	/**
	 * When false, the dialog is dismissed right after ProgressDialog.show has created and
	 * displayed it, so the request runs with no visible dialog.
	 */
	private boolean show;

	public BindAccountTask(MyPersonalAccountFragment personalaccountfragment,
			boolean show) {
		super();
		fragment = personalaccountfragment;
		this.show = show;
	}

	@Override
	protected final Object doInBackground(Object as[]) {
		String as1[] = (String[]) as;
		return UserApi.getBindInfo(as1[0], as1[1]);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (fragment.getActivity() != null) {
			dialog = ProgressDialog.show(fragment.getActivity(), null,
					fragment.getString(R.string.user_bindinginfo));
			dialog.setCancelable(false);
			if (show) {
				dialog.show();
			} else {
				dialog.dismiss();
			}

		}
	}

	@Override
	protected final void onPostExecute(Object obj) {
		UserMapResponse userbindingresponse = (UserMapResponse) obj;
		super.onPostExecute(userbindingresponse);
		if (fragment.getActivity() != null) {
			try {
				// dialog is still null if the fragment had no activity in onPreExecute. The catch
				// absorbs that and any failure to dismiss an already closed window.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (userbindingresponse == null) {
				UiUtils.showToast(fragment.getActivity(), true,
						R.string.network_error);
			} else if (userbindingresponse.getCode() == 0) {
				Map map = userbindingresponse.getExtras();
				if (map != null) {
					AppDataHolder.getInstance().setSummaryMap(map);
					fragment.bindAccounts = map;

					if (fragment.currentUser != null) {
						String from = StringFormatUtil.nullToEmpty(fragment.currentUser
								.getFrom());
						// A quick-login user with any bound account takes over that binding. Its
						// app name becomes the login source, with accountTypes[3] stored as
						// "local", and its nickname and outId become name and region. The user is
						// then saved and event 30 is posted.
						if (from.equals("quick")) {
							boolean hasBound = MyPersonalAccountFragment
									.hasBoundAccount(map);
							if (hasBound) {
								UserBindInfo bbr = MyPersonalAccountFragment
										.findBoundAccount(map);
								if (bbr != null && bbr.getAppName()!=null) {
									String appName = bbr.getAppName();
									if (appName
											.equals(AppConstants.accountTypes[3]))
										appName = "local";
									fragment.currentUser.setFrom(appName);
									fragment.currentUser.setUserName(bbr.getNickName());
									fragment.currentUser.setRegion(bbr.getOutId());
									UserInfoDao.saveCurrentUser(fragment.getActivity().getApplicationContext(), UserApi
											.userToJson(fragment.currentUser));
									AppDataHolder
											.getInstance()
											.getEventDispatcher()
											.postEvent(30,
													(Bundle) null, null);

								}
							}
						}
					}
					fragment.getActivity();
					int status = DeviceUtils.checkBindingStatus(fragment.currentUser, fragment.bindAccounts);
					// Status 0 needs no dialog; 1 and 2 are the only other values handled here.
					if (status != 0) {
						ButtonDialog dialog = new ButtonDialog(fragment.getActivity());
						dialog.setTitle(R.string.hint);
						fragment.getActivity();
						int type = DeviceUtils.getPlatformType(fragment.currentUser);
						if (status == 1) {
							dialog.setMessage(R.string.unbind_current_account);
							// The remembered name is cleared before the OK button runs a
							// LogoutTask through UnbindConfirmListener. The dialog is not
							// cancellable, so the back key cannot skip that logout.
							AccountPrefs.saveLastName(fragment.getActivity(), "");
						     
							dialog.setCancelable(false);
							dialog.setRightButtonText(R.string.ok);
							dialog.setRightButtonListener(new UnbindConfirmListener(this, dialog));
							dialog.hideMiddleLine();
							dialog.show();
						} else if (status == 2) {
							dialog.setMessage(R.string.change_current_account);
							dialog.setRightButtonText(R.string.ok);
							dialog.setRightButtonListener(new CloseDialogListener(fragment, dialog));
							dialog.hideMiddleLine();
							dialog.show();
							UserBindInfo bbr = null;
							// A type of -1 means no platform was found, which leaves bbr null and
							// the user unchanged. For types 0 and 3, the binding's nickname also
							// becomes the remembered last name.
							if (type != -1) {
								bbr = (UserBindInfo) fragment.bindAccounts.get(AppConstants.accountTypes[type]);
							}
							if (bbr != null) {
								if (type == 0 )
									AccountPrefs.saveLastName(fragment.getActivity(),bbr.getNickName());
								if (type == 3)
									AccountPrefs.saveLastName(fragment.getActivity(),bbr.getNickName());
								if(fragment.currentUser !=null){
									fragment.currentUser.setUserName(bbr.getNickName());
									fragment.currentUser.setRegion(bbr.getOutId());
									UserInfoDao.saveCurrentUser(fragment.getActivity().getApplicationContext(), UserApi
											.userToJson(fragment.currentUser));
								}								
							}
						}
					}
					// This runs for every status, but only when the response carried a map. A
					// non-zero code shows the server's message instead.
					MyPersonalAccountFragment.refreshAccountList(fragment,fragment.bindAccounts);
				}

			} else {
				UiUtils.showToast(fragment.getActivity(), true,
						userbindingresponse.getMessage());
			}
		}
	}
}
