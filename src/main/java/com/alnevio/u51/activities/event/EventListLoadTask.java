/*
 * Loads the current month's amount events in the background and fills the event list fragment with
 * them. onPreExecute shows the loading layout, and doInBackground calls the API with the first two
 * string arguments and the month start. If the fragment is still attached, onPostExecute then
 * shows one of two results: an error view that has the fragment's retry listener, or a list built
 * from the returned items. A successful load caches the items, posts event 21, swaps in a new
 * adapter and toggles the empty-state views.
 */
package com.alnevio.u51.activities.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.bill.adapter.BillListAdapter;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.item.ItemList;
import com.alnevio.u51.util.DateUtils;

import java.util.List;

final class EventListLoadTask extends BackgroundTask {
    final EventListFragment fragment;

    EventListLoadTask(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.loadingLayout.setVisibility(View.VISIBLE);
        this.fragment.loadingLayout.showLoading();
    }

    @Override
    protected final Object doInBackground(Object... gDatas) {
        // This cast needs the varargs array to be a real String[] with at least two entries.
        // Otherwise it throws ClassCastException or ArrayIndexOutOfBoundsException.
        String[] data = (String[]) gDatas;
        return ShoppingTagApi.getAmountEvents(data[0], data[1], DateUtils.getCurrentMonthStart());
    }

    @Override
    protected final void onPostExecute(Object items) {
        ItemList items2 = (ItemList) items;
        super.onPostExecute(items2);
        // A null activity means the fragment is detached, so the task skips every UI update and
        // the result is dropped.
        if (this.fragment.getActivity() != null) {
            if (items2 != null) {
                // A code of 0 is the success case. Any other code shows load_data_error, and a
                // null result (the outer else) shows network_error. Both errors install the same
                // reload listener.
                if (items2.getCode() == 0) {
                    this.fragment.loadingLayout.setVisibility(View.GONE);
                    if (items2 != null && items2.getCode() == 0) {
                        List payList = items2.getItems();
                        UserDataCache cache = new UserDataCache(this.fragment.getActivity());
                        // The list is written to the cache before event 21 is posted.
                        cache.setChartTags(payList);
                        AppDataHolder.getInstance().getEventDispatcher().postEvent(21, (Bundle) null, (Object) null);
                        // Each load makes a new adapter, and the click listener reads rows from
                        // whichever adapter is current.
                        this.fragment.adapter = new BillListAdapter(this.fragment.getActivity());
                        this.fragment.adapter.setData(payList);
                        this.fragment.listView.setAdapter(this.fragment.adapter);
                        this.fragment.listView.setOnItemClickListener(new EventItemClickListener(this));
                        // When the list is empty, both the no-data text and nonEventLayout are
                        // shown. A non-empty list hides only nonEventLayout.
                        if (this.fragment.adapter.getCount() == 0) {
                            TextView textView = (TextView) this.fragment.rootView.findViewById(R.id.TextView_No_Data);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(R.string.event_empty_hint);
                        }
                        if (this.fragment.adapter.getCount() == 0) {
                            this.fragment.nonEventLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.fragment.nonEventLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.fragment.loadingLayout.setMessage(R.string.load_data_error);
                    this.fragment.loadingLayout.showError();
                    this.fragment.loadingLayout.setOnRetryListener(this.fragment.reloadListener);
                }
            } else {
                this.fragment.loadingLayout.setMessage(R.string.network_error);
                this.fragment.loadingLayout.showError();
                this.fragment.loadingLayout.setOnRetryListener(this.fragment.reloadListener);
            }
        }
    }
}
