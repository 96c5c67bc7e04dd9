/*
 * Handles the positive button of the cancel-edit dialog by closing the activity of the edit
 * fragment held by the EditCardBackClickListener that built the dialog.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.DialogInterface;

final class CancelEditConfirmListener implements DialogInterface.OnClickListener {

    CancelEditConfirmListener(EditCardBackClickListener listener) {
      super();
      parentListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      parentListener.fragment.getActivity().finish();
    }

    final EditCardBackClickListener parentListener;
  }
