/*
 * Logs a tracking event with a null user id, the shared keyword from AppDataHolder and two fixed
 * codes, then finishes the owning RetrivePwdByEmailActivity.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    final RetrivePwdByEmailActivity activity;

    CloseClickListener(RetrivePwdByEmailActivity retrivepwdbyemailactivity)
    {
        activity = retrivepwdbyemailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P006", "A0025");
        activity.finish();
    }
}
