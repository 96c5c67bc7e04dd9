/*
 * Applies an edited entry to the bill adapter. Only event 15 with a non-null state bundle and a
 * ShoppingSheetInfo payload is handled, and the update is dropped while no adapter exists.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

class CreditDetailBillUpdateListener implements BundleListener {

	CreditDetailBillUpdateListener(final CreditDetailBillFragment fragment) {
		this.fragment = fragment;
	}

	private final CreditDetailBillFragment fragment;

	@Override
	public void onEvent(int eventId, Bundle state, Object data) {
		if (eventId == 15) {
			if (state != null && data != null && data instanceof ShoppingSheetInfo) {
				ShoppingSheetInfo sheet = (ShoppingSheetInfo) data;

				if (fragment.billAdapter != null) {
					fragment.billAdapter.updateTransaction(sheet);
				}

			}
		}

	}

}
