/*
 * Click handler for the left title icon on the tag screen; it pops the fragment without saving the
 * selection.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

final class EditTagBackListener implements View.OnClickListener {

    EditTagBackListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popFragment();
    }

    final EditTagFragment fragment;
}
