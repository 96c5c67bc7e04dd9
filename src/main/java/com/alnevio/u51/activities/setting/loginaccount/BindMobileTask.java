/*
 * Sends a mobile-binding request in the background and applies the result to the fragment's
 * current user on the UI thread. The five string parameters are passed unchanged to bindMobile. On
 * code 0 the user's address and token are updated and the typed number is stored as the last login
 * name. A "quick" account becomes the first account type, with the mobile as its user name, and
 * event 30 is posted. The user is then saved and the success dialog is shown; any other outcome
 * shows a toast.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserTokenResponse;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class BindMobileTask extends BackgroundTask {
  
  BindMobileTask(BindMobileFragment bindmobilefragment) {
    fragment = bindmobilefragment;
  }
  
  @Override
  protected final Object doInBackground(Object[] aobj) {
    String[] astring = (String[])aobj;
    return UserApi.bindMobile(astring[0], astring[1], astring[2], astring[3], astring[4]);
  }
  
  @Override
  protected final void onPostExecute(Object obj) {
    UserTokenResponse usertokenresponse = (UserTokenResponse)obj;
    super.onPostExecute(usertokenresponse);
    if (fragment.getActivity() == null)
      return;
    BindMobileFragment.dismissDialog(progressDialog);
    if (usertokenresponse == null)
      UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
    else
    if (usertokenresponse.getCode() == 0) {
      AppDataHolder appdataholder = AppDataHolder.getInstance();
      fragment.getActivity();
      // The address is set to the new mobile only when the summary map shows no mobile bound yet.
      if (!DeviceUtils.isMobileBound(appdataholder.getSummaryMap()))
        fragment.currentUser.setAddress(fragment.mobile);
      // A null token in the response keeps the user's existing token.
      if (usertokenresponse.getToken() != null)
        fragment.currentUser.setToken(usertokenresponse.getToken());
      AccountPrefs.saveLastName(fragment.getActivity(), fragment.mobileInput.getText().toString());
      // nullToEmpty lets a null origin compare as unequal instead of throwing.
      if (fragment.currentUser != null && StringFormatUtil.nullToEmpty(fragment.currentUser.getFrom()).equals("quick")) {
        fragment.currentUser.setFrom(AppConstants.accountTypes[0]);
        fragment.currentUser.setUserName(fragment.mobile);
        AppDataHolder.getInstance().getEventDispatcher().postEvent(30, null, null);
      }
      UserInfoDao.saveCurrentUser(fragment.getActivity().getApplicationContext(), UserApi.userToJson(fragment.currentUser));
      BindMobileFragment.showBindSuccessDialog(fragment);
    } else {
      UiUtils.showToast(fragment.getActivity(), true, usertokenresponse.getMessage());
    }
  }
  
  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.binding_mobile);
  }
  
  private Dialog progressDialog;
  final BindMobileFragment fragment;
}
