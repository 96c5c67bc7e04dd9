/*
 * Callback receiving the two values confirmed in NumberPickerDialog.
 */
package com.caltetix.ui.picker;

public interface OnPickedListener{
	public void onPicked(int primary, int secondary);
}
