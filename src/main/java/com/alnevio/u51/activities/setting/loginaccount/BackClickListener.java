/*
 * Back handler for the title bar's left container. A click calls the fragment's popFragment.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final MyPersonalCenterFragment fragment;

    BackClickListener(MyPersonalCenterFragment mypersonalcenterfragment) {
        super();
        fragment = mypersonalcenterfragment;
    }

    @Override
	public final void onClick(View v) {
        fragment.popFragment();
	}
}
