/*
 * Handles the back button of the card edit screen by branching on the fragment's mode. Mode 2 asks
 * for confirmation before leaving, mode 1 closes the activity at once, and any other mode does
 * nothing.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.alnevio.u51.R;

final class EditCardBackClickListener implements View.OnClickListener {

    EditCardBackClickListener(SafeboxEditCardFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      if (fragment.mode == 2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        // Only Yes acts on the answer; No has a null listener, so it just dismisses the dialog.
        builder
        .setTitle(fragment.getString(R.string.safebox_cancel_edit))
        .setMessage(fragment.getString(R.string.safebox_cancel_edit_content))
        .setPositiveButton(
        		fragment.getString(R.string.yes),
            new CancelEditConfirmListener(this)
        )
        .setNegativeButton(fragment.getString(R.string.no), null)
        .create();
        builder.show();
      } else
      if (fragment.mode == 1) {
        fragment.getActivity().finish();
      } else {
        return;
      }
    }

    final SafeboxEditCardFragment fragment;
  }
