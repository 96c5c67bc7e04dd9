/*
 * Tapping the title advances an active tabbed field one tab, wrapping after the last: with three
 * tabs, tab 2 goes to 0.
 */
package com.jaldatec.housingfund.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
	final TabbedField tabbed;

	TabClickListener(TabbedField tabbedField)
	{
		this.tabbed = tabbedField;
	}

	@Override
	public final void onClick(View v)
	{
		if (tabbed.active) {
			int toTab = this.tabbed.currentTab + 1;
			if (toTab >= this.tabbed.tabItems.size()) {
				toTab = 0;
			}
			this.tabbed.switchTab(toTab, true);
		}
	}
}
