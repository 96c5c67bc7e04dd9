/*
 * Click handler for the add icon on the event list. Each click builds a new input dialog titled
 * for event entry, wires its cancel and submit buttons to the dialog listeners, and shows it.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.AmountInputDialog;

final class EventListAddListener implements View.OnClickListener {

    EventListAddListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AmountInputDialog dialog = new AmountInputDialog(fragment.getActivity());
        dialog.setTitle(R.string.input_event);

        dialog.getCancelButton().setOnClickListener(new AddDialogCancelListener(this, dialog));
        dialog.getSubmitButton().setOnClickListener(new AddDialogConfirmListener(this, dialog));
        dialog.show();
    }

    final EventListFragment fragment;
}
