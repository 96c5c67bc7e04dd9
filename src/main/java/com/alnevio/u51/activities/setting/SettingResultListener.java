/*
 * Event handler for the settings fragment: event 4 with a bundle refreshes the gesture state
 * label, and event 9 refreshes the account count.
 */
package com.alnevio.u51.activities.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.StringFormatUtil;

final class SettingResultListener
    implements BundleListener
{

    final SettingFragment fragment;

    @Override
    public final void onEvent(int i, Bundle bundle, Object obj)
    {
        if(i == 4 && bundle != null)
        {
            // The label shows the pattern as in use only when getGesturePwdIfEnabled returns a
            // non-blank value, so it follows whatever is stored when event 4 arrives.
            String s = AccountPrefs.getGesturePwdIfEnabled(fragment.getActivity());
            TextView textview = (TextView)fragment.rootView.findViewById(R.id.TextView_Setting_Pwd_State);
            if(!StringFormatUtil.isBlank(s))
            {
                textview.setText(R.string.setting_gesture_has_use);
                return;
            } else
            {
                textview.setText(R.string.setting_gesture_no_use);
                return;
            }
        }
        if(i == 9)
            fragment.updateAccountCount();
    }

    SettingResultListener(SettingFragment settingfragment)
    {
        fragment = settingfragment;
    }
}
