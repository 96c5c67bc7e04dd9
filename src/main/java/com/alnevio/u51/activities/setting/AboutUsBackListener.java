/*
 * Click handler that pops the about fragment off the fragment stack, used for the back action.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

final class AboutUsBackListener implements View.OnClickListener {
	final AboutUsFragment aboutUsFragment;

	AboutUsBackListener(AboutUsFragment aboutUsFragment) {
		this.aboutUsFragment = aboutUsFragment;
	}

	@Override
    public final void onClick(View v) {
		aboutUsFragment.popFragment();
    }
}
