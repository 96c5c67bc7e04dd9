/*
 * Passes an area picker's province and city choice to JavaScriptInterface.sendProvinceCity,
 * reordering the arguments so each id comes before its name.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.AreaSelectListener;

class FourFieldCallback implements AreaSelectListener {

	JavaScriptInterface owner;
	String callbackId;

	FourFieldCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onAreaSelected(String provinceName, String provinceID,
			String cityName, String cityID) {
		JavaScriptInterface.sendProvinceCity(this.owner, this.callbackId,
				provinceID, provinceName, cityID, cityName);
	}
}
