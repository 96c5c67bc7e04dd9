/*
 * Callback that receives the confirmed province and city, each as a name and a code.
 */
package com.caltetix.ui.picker;

public interface AreaSelectListener {

	void onAreaSelected(String pName, String pCode, String cName, String cCode);
}
