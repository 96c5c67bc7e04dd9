/*
 * Click handler that calls popFragment on the repayment reminder time fragment for any view it is
 * attached to.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

final class RepaymentTimeClickListener
    implements android.view.View.OnClickListener
{

    final RepaymentTimeSettingFragment fragment;

    @Override
    final public void onClick(View view)
    {
        fragment.popFragment();
    }

    RepaymentTimeClickListener(RepaymentTimeSettingFragment repaymenttimesettingfragment)
    {
        fragment = repaymenttimesettingfragment;
    }
}
