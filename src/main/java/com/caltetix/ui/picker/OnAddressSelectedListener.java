/*
 * Callback receiving a chosen address as six strings, from region down to street.
 */
package com.caltetix.ui.picker;

public interface OnAddressSelectedListener{
	public void onAddressSelected(String region, String province, String city, String district, String town, String street);
}
