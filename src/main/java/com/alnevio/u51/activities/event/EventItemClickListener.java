/*
 * Handles a tap on an event list row. It logs a tracking event, then reads the tapped Place from
 * the fragment's adapter through the owning load task, and opens the tag shopping sheet only when
 * that row has one.
 */
package com.alnevio.u51.activities.event;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.item.Place;
import com.alnevio.u51.util.EventTracker;

final class EventItemClickListener implements AdapterView.OnItemClickListener {
    final EventListLoadTask task;

    EventItemClickListener(EventListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EventTracker.trackEvent(this.task.fragment.getActivity(), "event_list_item_click");
        // The adapter here is the one the load task installed just before it registered this
        // listener, so the position indexes that adapter's data.
        Place r = (Place) this.task.fragment.adapter.getItem(position);
        if (r != null) {
            EventListFragment.openTagShoppingSheet(this.task.fragment, r);
        }
    }
}
