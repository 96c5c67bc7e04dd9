/*
 * Reports a click by passing the ordinal of UiEvent.WebsitRegister_Button to GatewayApi.hitEvent;
 * a click does nothing else.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;

import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.bridge.GatewayApi;

final class RegisterClickListener implements View.OnClickListener {
	final RegisterAccountActivity activity;

	RegisterClickListener(RegisterAccountActivity owner) {
		this.activity = owner;
	}

	public final void onClick(View arg0) {
		GatewayApi.hitEvent(Integer.valueOf(UiEvent.WebsitRegister_Button
				.ordinal()));
	}
}
