/*
 * Opens the message center: each click builds a new FpMsgCenterFragment and adds it under its TAG,
 * which is passed for both name arguments.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;

final class MsgCenterClickListener implements View.OnClickListener
{
    final FpMainFragment owner;

    MsgCenterClickListener(FpMainFragment fragment)
    {
        owner = fragment;
    }

    public final void onClick(final View view)
    {
        final FpMsgCenterFragment fragment = new FpMsgCenterFragment();
        owner.addFragment(fragment, FpMsgCenterFragment.TAG, FpMsgCenterFragment.TAG);
    }
}
