/*
 * Routes popup menu choices: 0 opens the add-card screen, 1 the backup screen and 2 the clear-data
 * confirmation. Other ids do nothing.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;

import com.alnevio.u51.activities.safebox.SafeboxAddCardsActivity;
import com.alnevio.u51.activities.safebox.backup.SafeboxBackupActivity;
import com.alnevio.u51.widget.popupmenu.PopupMenuListener;

final class SafeboxMenuItemListener implements PopupMenuListener {

    final SafeboxFragment fragment;

    SafeboxMenuItemListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int id) {
        switch (id) {
        case 0:
            // 开启添加卡片界面
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), SafeboxAddCardsActivity.class);
            // Request code 1 sends the add-card result back to this fragment; the backup screen
            // below is started without expecting a result.
            fragment.startActivityForResult(intent, 1);
            break;
        case 1:
            // 开启备份还原界面
            Intent backup = new Intent();
            backup.setClass(fragment.getActivity(), SafeboxBackupActivity.class);
            fragment.startActivity(backup);
            break;
        case 2:
            SafeboxFragment.showClearDataDialog(fragment);
            break;
        }
    }

}
