/*
 * Shows a dialog that asks whether to leave the input flow. The dialog is built on the first click
 * and kept in the fragment's stepCallback field. Later clicks reuse it, and they call show only
 * when it is not already showing. Its cancel button dismisses it, and its OK button saves the step
 * and exits.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.ButtonDialog;

final class ExitDialogClickListener implements View.OnClickListener {
    final FullFinanceInputFragment fragment;

    ExitDialogClickListener(FullFinanceInputFragment fullFinanceInputFragment) {
        this.fragment = fullFinanceInputFragment;
    }

    public final void onClick(View v) {
        if (fragment.stepCallback != null) {
            if (!fragment.stepCallback.isShowing()) {
                fragment.stepCallback.show();
            }
        } else {
            // Both button listeners hold this listener and reach the dialog through
            // fragment.stepCallback, so they depend on this field being set.
            fragment.stepCallback = new ButtonDialog(fragment.getActivity());
            fragment.stepCallback.setTitle(R.string.hint);
            fragment.stepCallback.setMessageText("您确定离开全面体检？");
            fragment.stepCallback.setLeftButtonText(R.string.cancel);
            fragment.stepCallback.setRightButtonText(R.string.ok);
            fragment.stepCallback.setLeftButtonListener(new ExitDialogDismissListener(this));
            fragment.stepCallback.setRightButtonListener(new ExitConfirmClickListener(this));
            fragment.stepCallback.show();
        }
    }
}
