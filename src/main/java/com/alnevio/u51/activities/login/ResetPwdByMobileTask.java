/*
 * Sends the mobile number, verification code and new password to reset the password, with a
 * progress dialog shown meanwhile. On a zero code it confirms success and closes the reset screen.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

/**
 * 重置密码任务
 */
final class ResetPwdByMobileTask extends BackgroundTask {
   private Dialog progressDialog;
   final RetrivePwdByMobileActivity activity;

   ResetPwdByMobileTask(RetrivePwdByMobileActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] obj) {
      String[] strs = (String[]) obj;
      // Index order is mobile, code, new password, matching the array built in
      // RetrivePwdByMobileActivity.
      return UserApi.resetPassword(strs[0], strs[1], strs[2]);
   }

   @Override
   protected final void onPostExecute(Object obj) {
      ApiResponse apiResponse = (ApiResponse) obj;
      super.onPostExecute(apiResponse);
      // Dismiss errors are printed and ignored, so the result is still handled.
      try {
         progressDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (apiResponse != null) {
         if (apiResponse.getCode() == 0) {
            UiUtils.showToast(activity, false,
                  activity.getString(R.string.set_new_pwd_success));
            activity.finish();
         } else if (apiResponse.getMessage() != null) {
            String errMsg = apiResponse.getMessage();
            UiUtils.showToast(activity, false, errMsg);
         }
      } else {
         // A null response is reported as a network error.
         String errMsg = activity.getString(R.string.network_error);
         UiUtils.showToast(activity, false, errMsg);
      }
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      progressDialog = UiUtils.showProgress(activity, 0,
            R.string.submiting_data);

   }
}
