/*
 * Logout callbacks for the gesture activity: onLogoutStart shows a progress dialog, and
 * onLogoutEnd dismisses it and finishes the activity. The dialog is closed only if the start call
 * came first and stored it in progressDialog.
 */
package com.alnevio.u51.activities.setting;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.setting.loginaccount.LogoutListener;
import com.alnevio.u51.util.UiUtils;

final class LogoffProgressListener
    implements LogoutListener
{

    private Dialog progressDialog;
    final GesturePwdActivity activity;

    LogoffProgressListener(GesturePwdActivity gesturepwdactivity)
    {
        activity = gesturepwdactivity;
    }

    @Override
    public final void onLogoutStart()
    {
        if(activity != null)
        {
            progressDialog = UiUtils.showProgress(activity, 0, R.string.doing_logoff);
        }
    }

    @Override
    public final void onLogoutEnd()
    {
        // Any exception from dismissing the dialog or finishing the activity is printed, not
        // thrown.
        try
        {
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
            activity.finish();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(activity == null)
        {
        }
    }
}
