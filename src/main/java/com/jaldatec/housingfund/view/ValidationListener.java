package com.jaldatec.housingfund.view;

/**
 * Gets the letter that the side index moved to.
 */
public abstract interface ValidationListener
{
	public abstract void onLetterChanged(String letter);
}
