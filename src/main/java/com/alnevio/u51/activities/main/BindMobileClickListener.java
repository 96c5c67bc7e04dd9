/*
 * Opens the mobile-binding screen from the overview: a new fragment gets a bundle with
 * "bind_change_mobile" set to false and is added through the overview fragment under the
 * "mobile_binding" tag.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.setting.loginaccount.BindMobileFragment;

final class BindMobileClickListener implements View.OnClickListener {
    final OverviewFragment fragment;

    BindMobileClickListener(OverviewFragment overviewfragment) {
        this.fragment = overviewfragment;
    }

    @Override
    public final void onClick(View view) {
        BindMobileFragment accountFragment = new BindMobileFragment();
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("bind_change_mobile", false);
        accountFragment.setArguments(localBundle);
        fragment.addFragment(accountFragment, "mobile_binding", "mobile_binding");
    }
}
