/*
 * Opens the category flow for a tapped list row, using the adapter item at the tapped position and
 * the month String stored in the list view's tag.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.EventTracker;

final class ListItemClickListener implements OnItemClickListener {

	final ConsumeCategoryFragment fragment;

	ListItemClickListener(ConsumeCategoryFragment f) {
		fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventTracker.trackEvent(fragment.getActivity(), "consume_cate_list_item_click");
		// Taps made before the list has a month tag or an adapter are only tracked; a null item at
		// the position also stops here.
		if (fragment.listView.getTag() != null && fragment.adapter != null) {
			RepaymentSummary selectedCategory = (RepaymentSummary) fragment.adapter.getItem(position);
            if (selectedCategory == null) {
            	return;
            }
            String date = (String) fragment.listView.getTag();
            ConsumeCategoryFragment.showCategoryFlow(fragment, date, selectedCategory);
		}
	}
}
