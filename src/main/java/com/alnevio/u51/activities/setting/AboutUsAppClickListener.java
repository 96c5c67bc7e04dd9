/*
 * Handles taps on a three-item list on the about screen by opening the app-market page for the
 * package tied to the tapped position.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.util.DeviceUtils;

final class AboutUsAppClickListener implements AdapterView.OnItemClickListener {
	final AboutUsFragment aboutUsFragment;

	AboutUsAppClickListener(AboutUsFragment aboutUsFragment) {
		this.aboutUsFragment = aboutUsFragment;
	}

	@Override
    public final void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
    	// No activity means the fragment is detached, so there is no context to open the market
    	// with and the tap is ignored.
    	if (aboutUsFragment.getActivity() != null) {
    		// Positions 0, 1 and 2 each map to one fixed package name; any other position falls
    		// through and does nothing.
    		if (position == 0) {
        		DeviceUtils.openMarket(aboutUsFragment.getActivity(), "com.torrizo.app");
        	} else if (position == 1) {
        		DeviceUtils.openMarket(aboutUsFragment.getActivity(), "com.torrizo.banka.zy");
        	} else if (position == 2) {
        		DeviceUtils.openMarket(aboutUsFragment.getActivity(), "com.torrizo.safebox");
        	}
    	}
    }
}
