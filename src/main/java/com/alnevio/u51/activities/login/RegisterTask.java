/*
 * Runs registration behind a progress dialog that is shown in onPreExecute and dismissed in
 * onPostExecute. The result is a PhoneBindRequest: null shows a network-error toast, code 0 shows
 * a success toast, and any other code shows the server message.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.PhoneBindRequest;
import com.alnevio.u51.util.UiUtils;

/**
 * Registers a new account. On success it chains into LoginAfterRegisterTask with the same username and
 * password.
 */
final class RegisterTask extends BackgroundTask
{
	final RegisterActivity activity;
	private Dialog progressDialog;
	private String username;
	private String password;
	
    RegisterTask(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(Object params[])
    {
        // Expects {username, password, validCode, appVersion}. The last two are passed to
        // UserApi.register unchanged.
        String values[] = (String[])params;
        // The credentials are kept in fields because onPostExecute, which runs on the UI thread
        // after this method, needs them for the follow-up login.
        username = values[0];
        password = values[1];
        String validCode = values[2];
        String appVersion = values[3];
        return UserApi.register(activity, username, password, validCode, appVersion);
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = UiUtils.showProgress(activity, R.string.register, R.string.register_dialog_msg);
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        PhoneBindRequest phonebindrequest = (PhoneBindRequest)result;
        super.onPostExecute(phonebindrequest);
        progressDialog.dismiss();
        // A null result from UserApi.register is reported as a network error.
        if(phonebindrequest == null)
        {
            UiUtils.showToast(activity, true, R.string.network_error);
        } else
        {
            if(phonebindrequest.getCode() == 0)
            {
                UiUtils.showToast(activity, true, R.string.register_success);
                (new LoginAfterRegisterTask(activity)).execute(new String[] {
                    username, password
                });
            } else
            {
                // Appending to "" turns the message into text, so a null message is shown as the
                // word null.
                UiUtils.showToast(activity, true, (new StringBuilder()).append("").append(phonebindrequest.getMessage()).toString());
            }
        }
    }
}
