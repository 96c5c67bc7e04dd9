/*
 * Switches the sub-category screen between its list and its chart on each click, using the
 * fragment's firstLoad flag as the toggle state. When firstLoad is false the chart is shown, gains
 * focus and the title's right icon becomes the list icon; when it is true the list returns with
 * the graph icon, and the flag flips either way.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.R;
import com.alnevio.u51.util.EventTracker;

final class SubToggleViewClickListener implements OnClickListener {

	final ConsumeSubCategoryFragment fragment;

	SubToggleViewClickListener(ConsumeSubCategoryFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.trackEvent(fragment.getActivity(), "consume_cate_top_right_click");
		if (!fragment.firstLoad) {
			fragment.firstLoad = true;
			fragment.listView.setVisibility(View.GONE);
			fragment.chartLayout.setVisibility(View.VISIBLE);
			fragment.chartLayout.requestFocus();
			fragment.titleLayout.setRightIcon(R.drawable.icon_list);
		} else {
			fragment.firstLoad = false;
			fragment.chartLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.listView.requestFocus();
			fragment.titleLayout.setRightIcon(R.drawable.icon_graph);
		}
	}
}
