/*
 * Receives a group validation result: null when all rows pass, else the first error.
 */
package com.jaldatec.housingfund.view;

public abstract interface ValidationCallback
{
	public abstract void onValidationResult(String result);
}
