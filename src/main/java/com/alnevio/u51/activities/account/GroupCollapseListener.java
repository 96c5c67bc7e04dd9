/*
 * When a group of the account-flow list collapses, setSelectedGroup selects that group again, so
 * the list is positioned at its header.
 */
package com.alnevio.u51.activities.account;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final AccountFlowFragment param;

	GroupCollapseListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onGroupCollapse(int groupposition) {
		param.listView.setSelectedGroup(groupposition);
	}
}
