/*
 * Handles three buttons of the safebox screen by view id. The card-count area expands its box, its
 * image hides the box and stops any backup in progress, and the add button opens the add-card
 * screen.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.SafeboxAddCardsActivity;

/**
 * Button click listener of the safebox
 * 
 */
final class SafeboxActionClickListener implements View.OnClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the SafeboxActionClickListener
     * 
     * @param fragment
     *            the parent safebox fragment
     */
    SafeboxActionClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayout_safebox_cards_num:
                // Expand the cards number box
                if (!SafeboxFragment.isCardsNumExpanded(fragment)) {
                    SafeboxFragment.toggleCardsNum(fragment);
                }
                break;
            case R.id.ImageView_safebox_cards_num:
                // Hide cards number box
                fragment.cardsNumLayout.setVisibility(View.INVISIBLE);
                // Cancel backup state
                if (fragment.backupTask != null && !fragment.backupTask.isCancelled()) {
                    // backupTask may be null, so it is checked first. Only a live task is stopped
                    // at both the task and sync level before the backup state is reset.
                    fragment.backupTask.cancel(true);
                    fragment.backupTask.cancelSync();
                    SafeboxFragment.resetBackupState(fragment);
                }
                break;
            case R.id.Button_Safebox_Add_Card:
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity().getApplicationContext(),
                        SafeboxAddCardsActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
