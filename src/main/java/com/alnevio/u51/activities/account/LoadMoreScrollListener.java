/*
 * Paging trigger for the account-flow list: on each scroll, unless the fragment has reached the
 * end or a page load is already running, it starts FlowPageTask for the next page once the last or
 * second-to-last item is visible.
 */
package com.alnevio.u51.activities.account;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final AccountFlowFragment param;

	LoadMoreScrollListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onScroll(AbsListView listview,
			int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!param.reachedEnd) {
			if (!param.loaded) {
				// E.g. first 10 + visible 9 = 19 >= 20 - 1 triggers a load. loaded is set and
				// pageNo is incremented before the task starts, so later scroll callbacks don't
				// start the same page again; nothing here clears loaded.
				if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
					param.loaded = true;
					(new FlowPageTask(param, param.userId,
							param.lineId, param.outType, ++param.pageNo,
							param.pageSize))
							.execute(new String[0]);
					return;
				}
			}
		}
	}

	public final void onScrollStateChanged(AbsListView absListView, int i) {
	}


}
