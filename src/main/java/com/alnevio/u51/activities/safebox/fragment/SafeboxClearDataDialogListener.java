/*
 * Starts ClearDataTask when the user confirms the clear-data dialog, but only while the fragment
 * is still attached, since the task needs the activity as context.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;

/**
 * 申请清除数据按钮事件
 */
final class SafeboxClearDataDialogListener implements DialogInterface.OnClickListener {
    final SafeboxFragment fragment;

    SafeboxClearDataDialogListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            ClearDataTask task = new ClearDataTask(fragment, fragment.getActivity());
            task.execute(new Void[0]);
        }
    }
}
