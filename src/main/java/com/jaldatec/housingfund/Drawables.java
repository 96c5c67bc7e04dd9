/*
 * Holds two fixed drawable resource ids as compile-time integer constants.
 */
package com.jaldatec.housingfund;

public final class Drawables {
	// -- Drawables -- //
    public static final int iconPrimary=2130837855;
    public static final int iconSecondary=2130837860;
}
