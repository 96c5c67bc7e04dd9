/*
 * Callback that receives the JSON object of the bank card the user confirmed.
 */
package com.caltetix.ui.picker;

import org.json.JSONObject;

public interface CardSelectListener {
	void onCardSelected(JSONObject bankCard);
}
