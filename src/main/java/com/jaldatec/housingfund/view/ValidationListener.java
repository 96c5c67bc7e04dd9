package com.jaldatec.housingfund.view;

/**
 * Same single-method shape as ValidationCallback.
 */
public abstract interface ValidationListener
{
	public abstract void onValidationResult(String result);
}
