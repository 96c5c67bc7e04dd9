/*
 * Shared click handler for both dialog buttons. Any click hides the overlay that DialogHelper last
 * looked up. Only the confirm button then runs the callback that DialogHelper.show stored.
 */
package com.jaldatec.housingfund.overlay;

import android.view.View;

import com.jaldatec.housingfund.ResourceIds;

final class DialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (DialogHelper.dialogView != null) {
            DialogHelper.dialogView.setVisibility(View.GONE);
        }
        if (v.getId() == ResourceIds.dialogConfirm) {
            if (DialogHelper.callback != null) {
                DialogHelper.callback.onConfirm();
            }
        } else if (v.getId() == ResourceIds.dialogCancel && DialogHelper.callback != null) {
            // cancel only hides the dialog
            DialogCallback current = DialogHelper.callback;
        }
    }
}
