/*
 * Expands or collapses the group at the top of the visible list by mapping the first visible flat
 * position to a packed position and taking its group. A position that maps to no group gives an
 * index outside 0 to count - 1 and is ignored, as is a click while there is no adapter.
 */
package com.alnevio.u51.activities.account;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupToggleClickListener implements View.OnClickListener {

	final AccountFlowFragment param;

	GroupToggleClickListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onClick(View v) {
		if (param.adapter == null) {
			return;
		}
		int first = param.listView.getFirstVisiblePosition();
		int g = ExpandableListView.getPackedPositionGroup(param.listView
				.getExpandableListPosition(first));
		if (g < 0 || g >= param.adapter.getGroupCount()) {
			return;
		}
		if (param.listView.isGroupExpanded(g)) {
			param.listView.collapseGroup(g);
		} else {
			param.listView.expandGroup(g);
		}
	}
}
