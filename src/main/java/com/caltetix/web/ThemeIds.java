/*
 * Holds the style resource id that both picker dialogs pass to their Dialog constructor.
 */
package com.caltetix.web;

public final class ThemeIds {

	public static final int dialogTheme  = 0x7F080003;
}
