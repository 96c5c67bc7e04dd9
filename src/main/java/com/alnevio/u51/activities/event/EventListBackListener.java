/*
 * Click handler for the back icon in the event list title bar; it pops the event list fragment.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

final class EventListBackListener implements View.OnClickListener {

    EventListBackListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.popFragment();
    }

    final EventListFragment fragment;
}
