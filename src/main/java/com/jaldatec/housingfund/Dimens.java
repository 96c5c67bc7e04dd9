/*
 * Holds two fixed integer resource ids for small and large margins as compile-time constants.
 */
package com.jaldatec.housingfund;

public final class Dimens {
	public static final int marginSmall=2131230724,
	    marginLarge=2131230735;
}
