/*
 * Retry click handler that reloads the owning category card with the loading view shown.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

final class CategoryRefreshListener implements View.OnClickListener {

	final ConsumeCategoryCard owner;

	CategoryRefreshListener(ConsumeCategoryCard categoryCard) {
		owner = categoryCard;
	}

	@Override
	public final void onClick(View v) {
		owner.loadData(true);
	}
}
