/*
 * Receives a validation outcome code and an optional message, which is null when none came.
 */
package com.jaldatec.housingfund.bridge;

public abstract interface ValidationCallback {
	public abstract void onValidated(int valid, String text);
}
