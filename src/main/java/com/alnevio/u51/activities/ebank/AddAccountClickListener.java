/*
 * A click calls popFragment on the AddUserAccountFragment given at construction; the listener
 * keeps no other state.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class AddAccountClickListener implements View.OnClickListener {
    final AddUserAccountFragment fragment;

    AddAccountClickListener(AddUserAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }

}
