/*
 * Confirm handler for a settings ButtonDialog: it dismisses the dialog and then posts event 23
 * with no bundle through the app's EventDispatcher, leaving the next steps to whatever handles
 * that event.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.widget.ButtonDialog;

final class SettingLogoutListener
    implements android.view.View.OnClickListener
{

    final SettingFragment fragment;
    final ButtonDialog dialog;

    @Override
    final public void onClick(View view)
    {
        dialog.dismiss();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(23, null, null);
    }

    SettingLogoutListener(SettingFragment settingfragment, ButtonDialog buttondialog)
    {
        fragment = settingfragment;
        dialog = buttondialog;
    }
}
