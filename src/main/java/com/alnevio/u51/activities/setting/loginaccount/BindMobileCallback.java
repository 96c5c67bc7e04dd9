/*
 * Moves a received SMS code onto the activity's UI thread. It posts an UpdateTextRunnable that
 * holds this callback and the code.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import com.alnevio.u51.sms.SmsCodeListener;

final class BindMobileCallback implements SmsCodeListener {
    final BindMobileFragment fragment;

    BindMobileCallback(BindMobileFragment bindmobilefragment) {
        super();
        fragment = bindmobilefragment;
    }

        @Override
	public final void onCodeReceived(String code) {
			fragment.getActivity().runOnUiThread(new UpdateTextRunnable(this,code));
	}
}
