/*
 * Forwards a date picker's code and Calendar to JavaScriptInterface.sendRentPeriod under the
 * callback id given at construction.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.DateSelectListener;

import java.util.Calendar;

class DateSetCallback implements DateSelectListener {

	JavaScriptInterface owner;
	String callbackId;

	DateSetCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onDateSelected(int code, Calendar cal) {
		JavaScriptInterface.sendRentPeriod(this.owner, this.callbackId, code,
				cal);
	}
}
