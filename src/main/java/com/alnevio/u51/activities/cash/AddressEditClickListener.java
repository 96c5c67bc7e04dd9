package com.alnevio.u51.activities.cash;

import android.view.View;

/**
 * Back click handler of the address edit page
 */
final class AddressEditClickListener implements View.OnClickListener {

    final EditCashAddressFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this click handler
     */
    AddressEditClickListener(EditCashAddressFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        // Back pops only this page and sends nothing to the server.
        fragment.popFragment();
    }

}
