/*
 * Holds two drawable resource ids as compile-time int constants.
 */
package com.caltetix.web;

public final class DrawableIds {
	
	public static final int iconPrimary  = 0x7F020354;
	public static final int iconSecondary  = 0x7F020355;
}
