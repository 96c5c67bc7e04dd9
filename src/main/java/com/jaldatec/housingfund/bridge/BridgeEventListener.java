/*
 * Receives a dispatched action with its error text, or null, and its result.
 */
package com.jaldatec.housingfund.bridge;

public abstract interface BridgeEventListener {
	public abstract void onEvent(ApiAction action, String error,
								 Object result);
}
