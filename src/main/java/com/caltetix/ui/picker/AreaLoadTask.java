/*
 * Loads area data for AreaPickerDialog in two steps: doInBackground runs the loader's load off the
 * main thread, and its result is not used. onPostExecute then fills the province, city and
 * district wheels on the main thread.
 */
package com.caltetix.ui.picker;

import android.os.AsyncTask;
import android.widget.Toast;

public final class AreaLoadTask extends AsyncTask<Integer, Integer, Object> {

	final AreaPickerDialog owner;

	protected AreaLoadTask(AreaPickerDialog pickerDialog) {
		owner = pickerDialog;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Integer[] values) {
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(Integer[] params) {
		return owner.loader.load();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Any failure while filling the wheels, such as a JSONException or an empty list, closes
		// the dialog and shows a short error toast.
		try {
			owner.loadProvinces();
		} catch (Exception ex) {
			owner.dialog.dismiss();
			Toast.makeText(owner.context, "获取省市区数据出错", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
