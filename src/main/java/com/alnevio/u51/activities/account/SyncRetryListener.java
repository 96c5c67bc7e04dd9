/*
 * Retry action for account sync on the account list. If the device is offline, it shows a network
 * error toast and stops any pull-to-refresh spinner. Otherwise it posts event 37 through the app's
 * event dispatcher. A detached fragment makes it do nothing.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;

import com.alnevio.u51.R;

final class SyncRetryListener
    implements com.alnevio.u51.widget.ActionCallback
{

    SyncRetryListener(AccountListFragment accountlistfragment)
    {
        super();
        fragment = accountlistfragment;
    }

    @Override
    public final void onAction()
    {
        if(fragment.getActivity() != null)
        {
            if(!com.alnevio.u51.util.DeviceUtils.isNetworkAvailable(fragment.getActivity()))
            {
                com.alnevio.u51.util.UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
                // The refresh view may not exist yet, so it is checked before the spinner is
                // stopped.
                if(fragment.pullRefreshView != null)
                    fragment.pullRefreshView.onRefreshComplete();
            } else
            {
                // Event 37 is posted with null extras and null data; handlers must not expect
                // either.
                com.alnevio.u51.core.AppDataHolder.getInstance().getEventDispatcher().postEvent(37, (Bundle)null, (Object)null);
            }
        }
    }

    final AccountListFragment fragment;
}
