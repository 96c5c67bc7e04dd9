/*
 * Routes app-wide events to the main activity while it is not finishing. It opens or reuses the
 * account flow and safebox fragments in the main frame, toggles the exit-demo button, switches
 * tabs, posts bottom menu state through the activity handler and refreshes the new-add count; each
 * event code picks one branch, and codes with no branch are ignored.
 */
package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.safebox.fragment.SafeboxFragment;
import com.alnevio.u51.core.BundleListener;

final class MainActivityEventHandler implements BundleListener {
    final MainFragmentActivity activity;

    MainActivityEventHandler(MainFragmentActivity mainfragmentactivity) {
        this.activity = mainfragmentactivity;
    }

    @Override
    public final void onEvent(int i, Bundle bundle, Object obj) {
        FragmentManager localFragmentManager;
        Fragment localFragment;

        // Once the activity is finishing, every event is dropped, so no fragment transaction or
        // view change reaches a closing screen.
        if (!activity.isFinishing()) {
            if (i == 20) {
                if (bundle != null) {
                    localFragmentManager = activity.getSupportFragmentManager();
                    // Only one account flow fragment is added; if one already sits under that tag
                    // the event does nothing.
                    Fragment localFragment2 = localFragmentManager.findFragmentByTag("account_flow");
                    if (localFragment2 == null) {
                        localFragment = new AccountFlowFragment();
                        FragmentTransaction localFragment3 = localFragmentManager.beginTransaction();
                        localFragment3.add(R.id.FrameLayout_Main_Fragment, localFragment, "account_flow");
                        localFragment3.addToBackStack("account_flow");
                        // Allowing state loss lets the add go through even after the activity has
                        // saved its state, at the cost that the transaction may not be restored.
                        localFragment3.commitAllowingStateLoss();
                        // The arguments, line id 0 and out type 4, are set after the commit call,
                        // which only schedules the transaction, so they are in place before the
                        // fragment is attached.
                        Bundle localBundle = new Bundle();
                        localBundle.putLong("line_id", 0L);
                        localBundle.putInt("out_type", 4);
                        localFragment.setArguments(localBundle);
                    }
                }
            } else if (i == 22) {
                activity.finish();
            } else if (i == 25) {
                // Codes 25 and 24 differ only in showing or hiding the exit-demo button; both
                // return to the first tab and hide the new-add count view.
                View exitDemoButton = activity.findViewById(R.id.Button_Exit_Demo);
                exitDemoButton.setVisibility(View.VISIBLE);
                exitDemoButton.setOnClickListener(activity.clickListener);
                activity.switchTab(0, true);
                activity.newAddCountView.setVisibility(View.INVISIBLE);
            } else if (i == 24) {
                View exitDemoButton = activity.findViewById(R.id.Button_Exit_Demo);
                exitDemoButton.setVisibility(View.GONE);
                activity.switchTab(0, true);
                activity.newAddCountView.setVisibility(View.INVISIBLE);
            } else if (i == 33) {
                // Codes 33 and 32 both post message 103 to the activity handler, carrying 1 or 2
                // in arg1.
                Message localMessage = activity.handler.obtainMessage(103);
                localMessage.arg1 = 1;
                activity.handler.sendMessage(localMessage);
            } else if (i == 32) {
                Message localMessage2 = activity.handler.obtainMessage(103);
                localMessage2.arg1 = 2;
                activity.handler.sendMessage(localMessage2);
            } else if (i == 34) {
                // Without a bundle the index defaults to 0, the first tab.
                int switchIndex = 0;
                if (bundle != null) {
                    switchIndex = bundle.getInt("index");
                }
                activity.switchTab(switchIndex, true);
            } else if (i != 17 && i != 36) {
                if (i == 40) {
                    if (obj != null && (obj instanceof Integer)) {
                        int flag = (Integer) obj;
                        // Flag 0 marks the tabs as not initialized; flag 1 refreshes the count
                        // first and then marks them initialized. Any other value, or a payload
                        // that is not an Integer, changes nothing.
                        if (flag == 0) {
                            activity.tabInitialized = false;
                        } else if (flag == 1) {
                            activity.refreshNewAddCount();
                            activity.tabInitialized = true;
                        }
                    }
                } else if (i == 41) {
                    localFragmentManager = activity.getSupportFragmentManager();
                    localFragment = localFragmentManager.findFragmentByTag("tag_safebox");
                    if (localFragment != null) {
                        // An existing safebox fragment is brought back by popping the back stack
                        // to its entry; flag 0 keeps that entry itself on the stack.
                        localFragmentManager.popBackStack("tag_safebox", 0);
                    } else {
                        localFragment = new SafeboxFragment();
                        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
                        localFragmentTransaction.add(R.id.FrameLayout_Main_Fragment, localFragment, "tag_safebox");
                        localFragmentTransaction.addToBackStack("tag_safebox");
                        localFragmentTransaction.commitAllowingStateLoss();
                    }
                } else if (i == 43) {
                    activity.updateNewIcon();
                }
            } else {
                activity.refreshNewAddCount();
            }
        }
    }
}
