/*
 * Event handler for the password settings fragment: event 4 with a non-null bundle, as
 * GesturePwdCompleteListener posts it, refreshes the switch states, and every other event is
 * ignored.
 */
package com.alnevio.u51.activities.setting;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class PwdSettingResultListener
    implements BundleListener
{

    final PwdSettingFragment fragment;

    @Override
    public final void onEvent(int i, Bundle bundle, Object obj)
    {
        if(i == 4 && bundle != null)
            fragment.refreshSwitchStates();
    }

    PwdSettingResultListener(PwdSettingFragment pwdsettingfragment)
    {
        fragment = pwdsettingfragment;
    }
}
