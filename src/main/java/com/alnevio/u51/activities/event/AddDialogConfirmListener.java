/*
 * Click handler for the submit button of the event input dialog. It reads the typed text and
 * rejects blank input with a toast, leaving the dialog open. Otherwise it closes the dialog and
 * starts an AddEventTask for the current user.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.AmountInputDialog;

final class AddDialogConfirmListener implements View.OnClickListener {

    AddDialogConfirmListener(EventListAddListener listener, AmountInputDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String event = dialog.getAmount();
        if (StringFormatUtil.isBlank(event)) {
            UiUtils.showToast(listener.fragment.getActivity(), true,
                    R.string.input_event_empty);
            // Returning before dismiss keeps the dialog up, so the user can correct the entry
            // instead of retyping it.
            return;
        }

        dialog.dismiss();

        UserInfo user = EventListFragment.getCurrentUser();

        if (user != null) {
            String userId = user.getUserId();
            String token = user.getToken();

            new AddEventTask(listener.fragment).execute(new String[] {
                    userId, token, event
            });
        }
    }

    final EventListAddListener listener;

    final AmountInputDialog dialog;
}
