/*
 * Retry handler for the event list's loading layout; each click calls loadEvents to request the
 * events again.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

final class EventListReloadListener implements View.OnClickListener {

    EventListReloadListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadEvents();
    }

    final EventListFragment fragment;
}
