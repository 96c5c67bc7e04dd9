package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.safebox.SafeboxAddCardsActivity;

/**
 * Click listener of the add card button
 * 
 */
final class AddCardsClickListener implements View.OnClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the AddCardsClickListener
     * 
     * @param fragment
     *            the parent safebox fragment
     */
    AddCardsClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Opens the add-card screen with no request code, so no result comes back to this
        // fragment.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), SafeboxAddCardsActivity.class);
        fragment.startActivity(intent);
    }
}
