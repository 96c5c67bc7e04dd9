/*
 * Back handler for the message center title bar: any click calls popFragment on the
 * FpMsgCenterFragment it was built with.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;

final class MsgCenterBackClickListener implements View.OnClickListener
{
    final FpMsgCenterFragment owner;

    MsgCenterBackClickListener(FpMsgCenterFragment fragment)
    {
        owner = fragment;
    }

    public final void onClick(final View view)
    {
        owner.popFragment();
    }
}
