/*
 * Logs in right after registration and, on success, takes the user into MainActivity. onPreExecute
 * shows a progress dialog, doInBackground calls UserApi.login and saves the current user off the
 * UI thread when the code is 0, and onPostExecute dismisses the dialog and then either moves on or
 * shows a toast. A null response means a network error, a nonzero code shows the server message,
 * and code 0 without user info counts as a failed login.
 */
package com.alnevio.u51.activities.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.splash.StartupTaskThread;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.UiUtils;

final class LoginAfterRegisterTask extends BackgroundTask
{
	final RegisterActivity activity;
	private Dialog progressDialog;
	private String username;
	private String password;
	
    LoginAfterRegisterTask(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }
    
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        
        // Expects at least {username, password}; RegisterTask passes exactly these two values.
        String as[] = (String[])aobj;
        username = as[0];
        password = as[1];
        UserDetailResponse userdetailresponse = UserApi.login(activity.getApplicationContext(), username, password);
        // Runs in the background, before onPostExecute, so the saved user is already in place when
        // the UI step reads the profile.
        if(userdetailresponse != null && userdetailresponse.getCode() == 0)
        {
            String s = userdetailresponse.getFrom();
            UserInfoDao.saveCurrentUser(activity.getApplicationContext(), s);
        }
        return userdetailresponse;
    }
    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = UiUtils.showProgress(activity, R.string.login, R.string.login_dialog_msg);
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        UserDetailResponse userdetailresponse = (UserDetailResponse)obj;
        super.onPostExecute(userdetailresponse);
        // progressDialog is assigned in onPreExecute, which always runs before this method, so it
        // is set here.
        progressDialog.dismiss();
        if(userdetailresponse == null)
        {
            UiUtils.showToast(activity, true, R.string.network_error);
        } else
        {
            if(userdetailresponse.getCode() == 0)
            {
                UserInfo userinfo = userdetailresponse.getUserInfo();
                // A code of 0 alone is not enough: without user info the login is treated as a
                // failure.
                if(userinfo != null)
                {
                    (new StartupTaskThread(activity.getApplicationContext(), userinfo.getUserId())).start();
                    AppDataHolder.getInstance().setProfile(userinfo);
                    // Stores the current text of the activity's mobile field as the last login
                    // name, read at this moment rather than taken from the username field.
                    AccountPrefs.saveLastName(activity, activity.mobileInput.getText().toString());
                    UiUtils.showToast(activity, true, R.string.login_success);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("is_from_pwd", false);
                    activity.startActivity(intent);
                    // RESULT_OK is set before finish() so that the activity which started
                    // RegisterActivity receives it.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else
                {
                    UiUtils.showToast(activity, true, R.string.login_fail);
                }
            } else
            {
                String s = userdetailresponse.getMessage();
                // Shows the server's message when there is one; a null message falls back to the
                // generic login_fail text.
                UiUtils.showToast(activity, true, s == null ? activity.getString(R.string.login_fail) : s);
            }
        }
    }
}
