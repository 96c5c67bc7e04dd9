/*
 * Copies the location field's text into the fragment's addressText as the user types. The
 * exception is text equal to the location_no_use string, in which case the previous addressText is
 * kept.
 */
package com.alnevio.u51.activities.cash;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnevio.u51.R;

/**
 * Location text watcher
 */
final class LocationTextWatcher implements TextWatcher {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this watcher
     */
    LocationTextWatcher(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    /**
     * Only onTextChanged acts, so addressText follows every keystroke; this and beforeTextChanged
     * exist to satisfy TextWatcher.
     */
    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String locationText = fragment.getResources().getString(R.string.location_no_use);
        if (locationText.equals(s.toString()) == false) {
            fragment.addressText = s.toString();
        }
    }

}
