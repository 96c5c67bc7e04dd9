/*
 * Click handler that calls popFragment on the settings fragment for any view it is attached to.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

final class SettingClickListener
    implements android.view.View.OnClickListener
{

    final SettingFragment fragment;

    @Override
    final public void onClick(View view)
    {
        fragment.popFragment();
    }

    SettingClickListener(SettingFragment settingfragment)
    {
        fragment = settingfragment;
    }
}
