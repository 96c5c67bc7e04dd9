/*
 * Dialog for choosing a province and a city from two linked wheels. show4 records the names to
 * preselect, shows loading placeholders and starts CityLoadTask. Once data is loaded,
 * loadProvinces fills the province wheel and calls loadCities for the chosen province.
 * CityWheelListener reloads the cities when the province changes, and CityConfirmClickListener
 * calls confirmSelection to pass both names and codes to each AreaSelectListener.
 */
package com.caltetix.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetix.common.util.StringUtils;
import com.caltetix.data.AreaDataLoader;
import com.caltetix.web.LayoutIds;
import com.caltetix.web.ThemeIds;
import com.caltetix.web.ViewIds;
import com.caltetix.model.AreaItem;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class ProvinceCityPickerDialog {

	private LinearLayout rootView;
	private TextView messageView;
	private Button confirmButton;
	WheelView provinceWheel;
	WheelView cityWheel;

	/**
	 * Receivers of the confirmed choice, notified in insertion order and filled only through
	 * addListener.
	 */
	List listeners = new ArrayList();

	Context context;
	Dialog dialog;
	AreaDataLoader loader;

	/**
	 * AreaItem lists behind the wheels, replaced on each load and empty until the first load
	 * finishes.
	 */
	List provinces = new ArrayList();
	List cities = new ArrayList();

	/**
	 * Names to preselect, set by show4; each is cleared on its first match so it is applied only
	 * once.
	 */
	String selectedProvince;
	private String selectedCity;

	/**
	 * While either list is empty the data is still loading, so this shows a toast and returns
	 * false to keep the dialog open. Otherwise each wheel's index picks an item from its list, and
	 * the names and codes go to every listener.
	 */
	boolean confirmSelection() {
		if (provinces.size() == 0 || cities.size() == 0) {
			Toast.makeText(context, "正在加载数据，请稍候...", Toast.LENGTH_LONG).show();
			return false;
		}

		String province = ((AreaItem) provinces.get(provinceWheel.getCurrentItem())).getName();
		String provinceCode = ((AreaItem) provinces.get(provinceWheel.getCurrentItem())).getCode();
		String city = ((AreaItem) cities.get(cityWheel.getCurrentItem())).getName();
		String cityCode = ((AreaItem) cities.get(cityWheel.getCurrentItem())).getCode();
		for (Iterator localIterator = listeners.iterator(); localIterator.hasNext();) {
			AreaSelectListener listener = (AreaSelectListener) localIterator.next();
			listener.onAreaSelected(province, provinceCode, city, cityCode);
		}
		return true;
	}

	/**
	 * Replaces the city list for the given province name and selects the preselected city or index
	 * 0; this is the last level, so nothing is loaded below it.
	 */
	void loadCities(String provinceId) throws JSONException {
		cities = loader.getCities(provinceId);
		int i;
		// index of the preselected city, 0 when none matches
		search: {
			if (!StringUtils.isEmpty(selectedCity)) {
				i = 0;
				for (Iterator localIterator1 = cities.iterator(); localIterator1.hasNext();) {
					AreaItem city = (AreaItem) localIterator1.next();
					if (selectedCity.equals(city.getName())) {
						// Leaving the labelled block skips the reset to 0, so i keeps the match
						// position; a match on the fifth city leaves i at 4.
						selectedCity = null;
						break search;
					}
					i++;
				}
			}
			// Reached when no preselection is set or no city name matches.
			i = 0;
		}
		ArrayWheelAdapter cityWheelAdapter = new ArrayWheelAdapter(context, cities.toArray());
		cityWheel.setViewAdapter(cityWheelAdapter);

		cityWheel.setCurrentItem(i, false);
	}

	public final void addListener(AreaSelectListener listener) {
		listeners.add(listener);
	}

	/**
	 * Called from CityLoadTask after loading; an empty province list makes get(i) throw, and that
	 * task handles the error by dismissing the dialog.
	 */
	void loadProvinces() throws JSONException {
		provinces = loader.getProvinces();
		int i;
		// index of the preselected province, 0 when none matches
		search: {
			if (!StringUtils.isEmpty(selectedProvince)) {
				i = 0;
				for (Iterator localIterator = provinces.iterator(); localIterator.hasNext();) {
					AreaItem localAreaItem = (AreaItem) localIterator.next();
					if (selectedProvince.equals(localAreaItem.getName())) {
						selectedProvince = null;
						break search;
					}
					i++;
				}
			}
			i = 0;
		}
		ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(context, provinces.toArray());
		provinceWheel.setViewAdapter(wheelAdapter);
		provinceWheel.setCurrentItem(i, false);

		AreaItem province = (AreaItem) provinces.get(i);
		loadCities(province.getName());
	}

	/**
	 * Builds the dialog window without the behind-dim flag, inflates the layout and wires the
	 * confirm button. Only the province wheel gets a change listener, since no wheel depends on
	 * the city wheel.
	 */
	public ProvinceCityPickerDialog(Context activityContext) {
		context = activityContext;
		loader = new AreaDataLoader(context);

		dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.gravity = 80;
		windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(windowLayoutParams);

		rootView = ((LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.provinceCityPickerDialog, null));
		messageView = ((TextView) rootView.findViewById(ViewIds.messageText));
		confirmButton = ((Button) rootView.findViewById(ViewIds.confirmButton));
		provinceWheel = ((WheelView) rootView.findViewById(ViewIds.provinceWheel));
		cityWheel = ((WheelView) rootView.findViewById(ViewIds.cityWheel));

		confirmButton.setOnClickListener(new CityConfirmClickListener(this));
		CityWheelListener wheelListener = new CityWheelListener(this);
		provinceWheel.addChangingListener(wheelListener);

		dialog.setContentView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the dialog stretched to the display width, stores the names to preselect, and sets the
	 * message only when it is non-empty. Both wheels get a one-item loading placeholder until
	 * CityLoadTask fills them.
	 */
	public final void show4(String province, String city, String message) {
		dialog.show();
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = display.getWidth();
		dialog.getWindow().setAttributes(layoutParams);

		selectedProvince = province;
		selectedCity = city;

		if (!StringUtils.isEmpty(message)) {
			messageView.setText(message);
		}

		ArrayWheelAdapter tempWheelAdapter1 = new ArrayWheelAdapter(context, new String[] { "正在加载" });
		ArrayWheelAdapter tempWheelAdapter2 = new ArrayWheelAdapter(context, new String[] { "正在加载" });
		provinceWheel.setViewAdapter(tempWheelAdapter1);
		cityWheel.setViewAdapter(tempWheelAdapter2);

		provinceWheel.setCurrentItem(0, false);
		cityWheel.setCurrentItem(0, false);

		new CityLoadTask(this).execute(new Integer[] { Integer.valueOf(0) });
	}
}
