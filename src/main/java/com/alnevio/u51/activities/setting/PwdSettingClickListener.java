/*
 * Click handler that calls popFragment on the password settings fragment for any view it is
 * attached to.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

final class PwdSettingClickListener
    implements android.view.View.OnClickListener
{

    final PwdSettingFragment fragment;

    @Override
    final public void onClick(View view)
    {
        fragment.popFragment();
    }

    PwdSettingClickListener(PwdSettingFragment pwdsettingfragment)
    {
        fragment = pwdsettingfragment;
    }
}
