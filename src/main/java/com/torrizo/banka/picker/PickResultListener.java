/*
 * Receives the result Intent of a finished image crop step.
 */
package com.torrizo.banka.picker;

import android.content.Intent;

public interface PickResultListener {
	void onResult(Intent data);
}
