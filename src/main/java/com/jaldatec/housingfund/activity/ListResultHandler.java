/*
 * Stores the result of an asynchronous call as the account list of the activity reached through
 * MainEnterCallback, and ignores the error argument.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.bridge.AppCallback;

import java.util.List;

final class ListResultHandler extends AppCallback {
	final MainEnterCallback owner;

	ListResultHandler(MainEnterCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(String error, Object result) {
		this.owner.activity.accountList = (List) result;
	}
}
