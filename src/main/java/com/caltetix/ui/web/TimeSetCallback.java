/*
 * Forwards a date-and-time picker's code, Calendar and time type to
 * JavaScriptInterface.sendPayPeriod under the callback id given at creation.
 */
package com.caltetix.ui.web;

import com.caltetix.ui.picker.OnDateSelectedListener;

import java.util.Calendar;

class TimeSetCallback implements OnDateSelectedListener {

	JavaScriptInterface owner;
	String callbackId;

	TimeSetCallback(JavaScriptInterface owner, String callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public final void onDateSelected(int code, Calendar cal, int timeType) {
		JavaScriptInterface.sendPayPeriod(this.owner, this.callbackId, code,
				cal, timeType);
	}
}
