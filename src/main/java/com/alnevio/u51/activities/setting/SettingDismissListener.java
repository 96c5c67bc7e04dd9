/*
 * Button handler for a ButtonDialog raised from the settings fragment: a click only dismisses the
 * dialog and changes nothing else.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class SettingDismissListener
    implements android.view.View.OnClickListener
{

    final SettingFragment fragment;
    final ButtonDialog dialog;

    @Override
    final public void onClick(View view)
    {
        dialog.dismiss();
    }

    SettingDismissListener(SettingFragment settingfragment, ButtonDialog buttondialog)
    {
        fragment = settingfragment;
        dialog = buttondialog;
    }
}
