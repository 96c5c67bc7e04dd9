/*
 * Forwards an address picker's province, city and district to
 * JavaScriptInterface.sendProvinceCityArea, reordering the arguments so each id precedes its name,
 * under the callback id stored at construction.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.OnAddressSelectedListener;

class SixFieldCallback implements OnAddressSelectedListener {

	JavaScriptInterface owner;
	String callbackId;

	SixFieldCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onAddressSelected(String provinceName, String provinceID,
			String cityName, String cityID, String districtName,
			String districtID) {
		JavaScriptInterface.sendProvinceCityArea(this.owner, this.callbackId,
				provinceID, provinceName, cityID, cityName, districtID,
				districtName);
	}
}
