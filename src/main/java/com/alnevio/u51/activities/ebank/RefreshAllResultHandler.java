/*
 * Handles UI messages for the import-result page. Only message 3 acts: it opens a confirm dialog
 * for clearing local import history. The dialog's cancel button dismisses it, and its confirm
 * button runs ClearHistoryConfirmListener. Messages 1, 2 and any other code are ignored.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.ButtonDialog;

/**
 * ui消息处理.
 */

final class RefreshAllResultHandler extends Handler {

    final RefreshAllResultFragment fragment;

    RefreshAllResultHandler(RefreshAllResultFragment rf) {
        fragment = rf;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every message is dropped once the fragment is detached, since the dialog needs its
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }

        switch (message.what) {
        case 1:
        case 2:
            break;

        case 3: {
            // 确认清空导入历史
            ButtonDialog dialog = new ButtonDialog(fragment.getActivity());
            dialog.setTitle(R.string.clear_local_import_history_title);
            dialog.setMessage(R.string.clear_local_import_history);
            dialog.setCancelText(R.string.cancel);
            dialog.setConfirmText(R.string.ok);
            // Both listeners get the dialog so they can dismiss it, and this handler so the
            // confirm path can reach the fragment.
            dialog.setCancelListener(new DismissDialogListener(this, dialog));
            dialog.setConfirmListener(new ClearHistoryConfirmListener(this, dialog));
            dialog.show();
            break;
        }

        default:
            break;
        }
    }
}
