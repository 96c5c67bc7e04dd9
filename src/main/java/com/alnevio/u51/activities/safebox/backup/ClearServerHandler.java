/*
 * Receives the result of a cloud clear as message what 1. When arg1 is 0, it shows the first
 * toast, sets the shown server count to zero and resets the local sync state through BankCardDao;
 * any other value shows the second toast.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.dao.BankCardDao;

/**
 * Cloud clear operation handler.
 */
final class ClearServerHandler extends Handler {

    final SafeboxBackupFragment fragment;

    ClearServerHandler(SafeboxBackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The isAdded check guards the getActivity and getString calls below once the fragment
            // is detached.
            if (!fragment.isAdded()) {
                return;
            }
            if (msg.arg1 == 0) {
                Toast.makeText(fragment.getActivity(), "云端数据清除成功", Toast.LENGTH_LONG).show();
                fragment.serverCardNumber = "0" + fragment.getString(R.string.safebox_countnum);
                fragment.serverCardText.setText(fragment.serverCardNumber);
                BankCardDao.resetSyncState(fragment.getActivity());
            } else {
                Toast.makeText(fragment.getActivity(), "云端数据清除操作失败", Toast.LENGTH_LONG).show();
            }
            // Backup is enabled again only when there are local cards, whatever the result of the
            // clear.
            if (fragment.cardCount > 0) {
                fragment.setBackupEnabled(true);
            }
            fragment.titleLayout.setBackIcon(R.drawable.icon_back);
        }
    }
}
