/*
 * Handles bottom tab clicks. The Fp tab slides an FpMainFragment up over the main frame on the
 * back stack. The four other tabs switch the activity's tab index and log a "P007" event with the
 * tab's action code.
 */
package com.alnevio.u51.activities.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.fp.FpMainFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;

final class MainTabClickListener implements View.OnClickListener {

    final MainFragmentActivity activity;
    
    MainTabClickListener(MainFragmentActivity mainFragmentActivity) {
        this.activity = mainFragmentActivity;
    }

    @Override
    public final void onClick(View v) {
        String actCode = null;
        if (v.getId() == R.id.LinearLayout_Main_Tab_Fp) {
            FragmentManager manager = this.activity
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager
                    .beginTransaction();
            // The same bottom-in/bottom-out pair serves enter, exit, pop-enter and pop-exit, so
            // back navigation slides the fragment down again.
            fragmentTransaction
                    .setCustomAnimations(R.anim.in_from_bottom,
                            R.anim.out_to_bottom,
                            R.anim.in_from_bottom,
                            R.anim.out_to_bottom);
            fragmentTransaction.add(
                    R.id.FrameLayout_Main_Fragment,
                    new FpMainFragment(), "fp_main");
            // The back stack name "fp_main" does not start with "P", so BackStackChangeListener
            // logs no page event for it.
            fragmentTransaction.addToBackStack("fp_main");
            fragmentTransaction.commit();
        } else {
            // Tabs map to indices 0 to 3 and codes "A0028" to "A0031". The Account tab, for
            // instance, calls switchTab(1, false) and logs "A0029". An unmatched id switches
            // nothing and logs a null code.
            if (v.getId() == R.id.LinearLayout_Main_Tab_Overview) { // 概览
                this.activity.switchTab(0, false);
                actCode = "A0028";
            } else if (v.getId() == R.id.LinearLayout_Main_Tab_Account) {
                this.activity.switchTab(1, false);
                actCode = "A0029";
            } else if (v.getId() == R.id.LinearLayout_Main_Tab_Analyze) {
                this.activity.switchTab(2, false);
                actCode = "A0030";
            } else if (v.getId() == R.id.LinearLayout_Main_Tab_More) { // 更多
                this.activity.switchTab(3, false);
                actCode = "A0031";
            }
            AppDataHolder dataHolder = AppDataHolder
                    .getInstance();
            UserInfo user = dataHolder.getProfile();
            String userId = user != null ? user.getUserId() : null;
            String dcode = dataHolder.getKeyword();
            this.activity.statistics.logEvent(userId, dcode, "P007", actCode);
        }
    }

}
