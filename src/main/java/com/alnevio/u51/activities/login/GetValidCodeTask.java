/*
 * Requests a verification code for a mobile number on the password-reset screen, with a progress
 * dialog shown meanwhile. On a zero result code it marks the code as sent, starts the get-code
 * button's countdown and may say how the code is delivered. Otherwise it shows a network error or
 * the server message.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.IdPairResponse;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * 手机重置密码获取短信校验任务
 */
final class GetValidCodeTask extends BackgroundTask {
   private Dialog progressDialog;
   final RetrivePwdByMobileActivity activity;

   GetValidCodeTask(RetrivePwdByMobileActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] obj) {
      String[] strs = (String[]) obj;
      // Index 0 of the array given to execute is the mobile number.
      return UserApi.sendSms(strs[0]);
   }

   @Override
   protected final void onPostExecute(Object obj) {
      IdPairResponse idPairResponse = (IdPairResponse) obj;
      super.onPostExecute(idPairResponse);
      // Any exception from dismissing is printed and ignored, so the result is still handled.
      try {
         progressDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (idPairResponse == null) {
         String errMsg = activity.getString(R.string.network_error);
         UiUtils.showToast(activity, false, errMsg);
      } else {
         if (idPairResponse.getCode() == 0) {
            // The activity reads this on the next get-code click to log a repeat request rather
            // than a first one.
            activity.codeSent = true;
            // The response's app id field carries the resend wait in seconds. For example, 0 or -5
            // become 60, while 90 is used as is.
            int intervals = idPairResponse.getAppId();
            // 服务器未返回间隔时默认60秒
            if (intervals <= 0) {
               intervals = 60;
            }
            activity.getCodeButton.startCountDown(
                  activity.getString(R.string.valid_code_has_sent), intervals);
            // User id 1 selects the voice-delivery notice and 2 the text-message notice; any other
            // value shows no extra toast.
            if (idPairResponse.getUserId() == 1) {
               UiUtils.showToast(activity, false,
                     activity.getString(R.string.valid_code_send_by_voice));
            } else if (idPairResponse.getUserId() == 2) {
               UiUtils.showToast(activity, false,
                     activity.getString(R.string.valid_code_send_by_sms));
            }
         } else {
            String errMsg = StringFormatUtil.nullToEmpty(idPairResponse
                  .getMessage());
            UiUtils.showToast(activity, false, errMsg);
         }
      }
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      progressDialog = UiUtils.showProgress(activity, 0,
            R.string.dialog_msg_getting_valid_code);

   }
}
