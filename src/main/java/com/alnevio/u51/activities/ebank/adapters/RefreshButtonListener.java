/*
 * Callback receiving the tapped batch toggle view, whose tag holds the config of its row.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.view.View;

public interface RefreshButtonListener {

	public void onRefreshClick(View btn);
}
