/*
 * Reloads the bill list when event 9 arrives, as BillSaveTask posts after a status change. It acts
 * only while the fragment is attached, its editMode is not 1 and a user is signed in, whose id
 * LoadBillsTask receives.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;

final class BillEventListener implements BundleListener {

    final HandInputBillFragment fragment;

    BillEventListener(HandInputBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int type, Bundle data, Object ref) {
        if (fragment.getActivity() != null && type == 9) {
            UserInfo user = HandInputBillFragment.getCurrentUser();
            if (fragment.editMode != 1 && user != null) {
                new LoadBillsTask(fragment, fragment.getActivity().getApplicationContext(), user.getUserId()).execute(new Void[]{null});
            }
        }
    }
}
