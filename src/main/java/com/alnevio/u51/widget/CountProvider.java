/*
 * Supplies a count of items to whatever widget asks for it.
 */
package com.alnevio.u51.widget;

public interface CountProvider {
	public int getCount();
}
