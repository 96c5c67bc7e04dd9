/*
 * Holds one drawable resource id as a fixed literal.
 */
package com.torrizo.banka;

public final class BankaDrawableIds {
	public static final int drawableId = 0x7f080017;
}
