/*
 * Requests a verification code for a mobile number and, on success, moves the bind-mobile fragment
 * to its submit step. With checkRequired set, checkUserIsNull runs first, and no code is sent
 * unless both of its returned codes are 0. The check result is kept so onPostExecute can tell
 * apart a network failure, a server message and an already-used number. A successful send reveals
 * the code input, the password input when required, and a countdown on the hint button.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.CodeResponse;
import com.alnevio.u51.data.model.account.IdPairResponse;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.CounterDownButton;

final class ValidCodeTask extends BackgroundTask {

  public ValidCodeTask(BindMobileFragment bindmobilefragment, boolean flag) {
    fragment = bindmobilefragment;
    checkRequired = flag;
  }
  
  @Override
  protected final Object doInBackground(Object[] aobj) {
    // Expects the user id, token and mobile number in that order; the number is kept for the
    // used-number dialog.
    String[] astring = (String[])aobj;
    String s = astring[0];
    String s1 = astring[1];
    mobile = astring[2];
    if (checkRequired) {
      checkResult = UserApi.checkUserIsNull(s, s1, "mobile", mobile);
      // A null return tells onPostExecute to explain the outcome from checkResult rather than from
      // a send response.
      if (checkResult == null || checkResult.getCode() != 0 || checkResult.getCode2() != 0)
        return null;
    }
    return UserApi.sendSms(mobile);
  }
  
  @Override
  protected final void onPostExecute(Object obj) {
    UserBindInfo userbindinfo = null;
    IdPairResponse idpairresponse = (IdPairResponse)obj;
    super.onPostExecute(idpairresponse);
    if (fragment.getActivity() == null)
      return;
    BindMobileFragment.dismissDialog(progressDialog);
    if (checkRequired) {
      if (checkResult == null) {
        UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        return;
      }
      if (checkResult.getCode() != 0) {
        UiUtils.showToast(fragment.getActivity(), true, StringFormatUtil.nullToEmpty(checkResult.getMessage()));
        return;
      }
      // Only a positive code2 opens the used-number dialog. A negative code2 falls through to the
      // null send response, which is shown as a network error.
      if (checkResult.getCode2() > 0) {
        BindMobileFragment.showUsedMobileDialog(fragment, mobile);
        return;
      }
    }
    if (idpairresponse == null) {
      UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
    } else
    if (idpairresponse.getCode() == 0) {
      BindMobileFragment.toSubmitStep(fragment);
      if (fragment.changeMobile)
        fragment.submitButton.setText(R.string.setting_mobile_change);
      else
        fragment.submitButton.setText(R.string.setting_mobile_bind);
      fragment.validCodeInput.setVisibility(View.VISIBLE);
      UserBindInfo userbindinfo1;
      // The bindings for account types 3 and 0 decide whether a password is needed; with no
      // binding map both stay null.
      if (fragment.bindAccounts != null) {
        userbindinfo1 = (UserBindInfo)fragment.bindAccounts.get(AppConstants.accountTypes[3]);
        userbindinfo = (UserBindInfo)fragment.bindAccounts.get(AppConstants.accountTypes[0]);
      } else {
        userbindinfo1 = null;
     }
    
      if (!fragment.isPwdNotRequired(userbindinfo1, userbindinfo))
        fragment.pwdInput.setVisibility(View.VISIBLE);
      fragment.hintButton.setVisibility(View.VISIBLE);
      CounterDownButton countdownhintbutton = fragment.hintButton;
      String s = fragment.getString(R.string.valid_code_has_sent);
      int i;
      // getAppId supplies the countdown value when positive; 0 or less falls back to 60.
      if (idpairresponse.getAppId() > 0)
        i = idpairresponse.getAppId();
      else
        i = 60;
      countdownhintbutton.startCountDown(s, i);
      // getUserId picks the delivery notice: 1 shows the voice message, 2 the SMS message, and any
      // other value shows none.
      if (idpairresponse.getUserId() == 1) {
        UiUtils.showToast(fragment.getActivity(), true, R.string.valid_code_send_by_voice);
    
      } else if (idpairresponse.getUserId() == 2) {
        UiUtils.showToast(fragment.getActivity(), true, R.string.valid_code_send_by_sms);
      }
    } else {
      UiUtils.showToast(fragment.getActivity(), true, idpairresponse.getMessage());
    }
  }
  
  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (fragment.getActivity() != null)
      progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.dialog_msg_getting_valid_code));
  }
  
  private boolean checkRequired;
  private String mobile;
  private Dialog progressDialog;
  private CodeResponse checkResult;
  final BindMobileFragment fragment;
}
