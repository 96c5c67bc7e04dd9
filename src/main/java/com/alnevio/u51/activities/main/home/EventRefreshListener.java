/*
 * Retry click handler that reloads the owning event card with the loading view shown.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

final class EventRefreshListener implements View.OnClickListener {

    final EventCard owner;

    EventRefreshListener(EventCard eventCard) {
        owner = eventCard;
    }

    @Override
    public final void onClick(View v) {
        owner.loadData(true);
    }
}
