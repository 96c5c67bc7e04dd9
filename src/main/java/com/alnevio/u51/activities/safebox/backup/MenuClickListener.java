/*
 * Dispatches clicks from the backup screen by view id. The login row opens LoginActivity when no
 * user name is set. Backup and restore start through the fragment unless a task is running. Clear
 * asks for confirmation first.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.login.LoginActivity;

/**
 * Menu click listener.
 */
final class MenuClickListener implements View.OnClickListener {

    final SafeboxBackupFragment fragment;

    MenuClickListener(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login row does nothing once a user name is set.
            case R.id.LinearLayout_safebox_login:
                if (TextUtils.isEmpty(fragment.userName)) {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), LoginActivity.class);
                    // Request code 1 is sent through the activity, so the result arrives in the
                    // activity's onActivityResult, not the fragment's.
                    fragment.getActivity().startActivityForResult(intent, 1);
                }
                break;
            case R.id.LinearLayout_safebox_backup:
                if (!SafeboxBackupFragment.isTaskRunning(fragment)) {
                    SafeboxBackupFragment.startBackup(fragment);
                }
                break;
            case R.id.LinearLayout_safebox_recover:
                if (!SafeboxBackupFragment.isTaskRunning(fragment)) {
                    SafeboxBackupFragment.startRestore(fragment);
                }
                break;
            case R.id.Button_safebox_clearserver:
                // The clear itself runs only from the dialog's positive button, through
                // ClearServerConfirmListener, which checks for a running task at that moment.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.safebox_clearcards_server_title))
                        .setMessage(fragment.getString(R.string.safebox_clearcards_server_content))
                        .setPositiveButton("  " + fragment.getString(R.string.safebox_clear),
                                new ClearServerConfirmListener(this))
                        .setNegativeButton(fragment.getString(R.string.cancel), null).create();
                builder.show();
                break;
            default:
                break;
        }
    }
}
