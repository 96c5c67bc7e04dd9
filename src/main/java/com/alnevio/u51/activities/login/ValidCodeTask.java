/*
 * Requests a verification code for the phone number in params[0] and, on success, moves
 * RegisterActivity to its second step. That step sets codeSent and mode, relabels the submit
 * button and shows the code and password inputs. It also starts the resend countdown and stores
 * the send time and countdown length in the "account" prefs. A null response shows a network-error
 * toast, and a nonzero code shows the server message.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;
import android.app.ProgressDialog;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.IdPairResponse;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.UiUtils;

final class ValidCodeTask extends BackgroundTask
{
	final RegisterActivity activity;
	private Dialog progressDialog;
	
    ValidCodeTask(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }
    
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Only the first element is used.
        String s = ((String[])aobj)[0];
        return UserApi.sendSms(s);
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.dialog_msg_getting_valid_code));
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        IdPairResponse idpairresponse = (IdPairResponse)obj;
        super.onPostExecute(idpairresponse);
        progressDialog.dismiss();
        if(idpairresponse == null)
        {
            UiUtils.showToast(activity, true, R.string.network_error);
        } else
        {
            if(idpairresponse.getCode() == 0)
            {
                activity.codeSent = true;
                activity.mode = 1;
                activity.submitButton.setText(R.string.register_and_login);
                activity.validCodeInput.setVisibility(View.VISIBLE);
                activity.pwdInput.setVisibility(View.VISIBLE);
                activity.getCodeButton.setVisibility(View.VISIBLE);
                // The send time is stored in milliseconds, next to the countdown length saved
                // below, under the account prefs.
                PrefsHelper.putLong2(activity, "account", "send_validcode_time", System.currentTimeMillis());
                int i;
                // The countdown length comes from the response's getAppId(), and a value of zero
                // or less falls back to 60; for example, 0 gives 60 seconds and 90 gives 90.
                if(idpairresponse.getAppId() <= 0)
                    i = 60;
                else
                    i = idpairresponse.getAppId();
                activity.getCodeButton.startCountDown(activity.getString(R.string.valid_code_has_sent), i);
                // The same seconds value is saved under this exact key string, so any reader must
                // use the key as written.
                PrefsHelper.putInt2(activity, "account", "seend_validcode_second", i);
                // getUserId() chooses the toast: 1 gives the voice message, 2 gives the SMS
                // message, and any other value shows no toast.
                if(idpairresponse.getUserId() == 1)
                    UiUtils.showToast(activity, true, R.string.valid_code_send_by_voice);
                else
                if(idpairresponse.getUserId() == 2)
                    UiUtils.showToast(activity, true, R.string.valid_code_send_by_sms);
            } else
            {
                UiUtils.showToast(activity, true, idpairresponse.getMessage());
            }
        }
    }
}
