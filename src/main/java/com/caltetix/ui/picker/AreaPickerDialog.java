/*
 * Dialog for choosing a province, city and district from three linked wheels. show3 records the
 * names to preselect, puts a loading placeholder on each wheel and starts AreaLoadTask. When
 * loading finishes, loadProvinces fills the province wheel and calls loadCities, which calls
 * loadDistricts, so each level is rebuilt for the item chosen above it. AreaWheelListener reruns
 * the lower part of that chain when the user scrolls, and AreaConfirmClickListener calls
 * confirmSelection to report names and codes.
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

public final class AreaPickerDialog {

	private LinearLayout rootView;
	private TextView messageView;
	private Button confirmButton;
	WheelView provinceWheel;
	WheelView cityWheel;
	WheelView districtWheel;

	/**
	 * Receivers of the confirmed choice, notified in insertion order and filled only through
	 * addListener.
	 */
	List listeners = new ArrayList();

	Context context;
	Dialog dialog;
	AreaDataLoader loader;

	/**
	 * AreaItem lists behind the wheels, replaced whole on each load; they start empty, which
	 * confirmSelection treats as still loading.
	 */
	List provinces = new ArrayList();
	List cities = new ArrayList();
	List districts = new ArrayList();

	/**
	 * Names to preselect, set by show3; each is cleared on its first match so it is applied only
	 * once.
	 */
	String selectedProvince;
	private String selectedCity;
	private String selectedDistrict;

	/**
	 * Returns false, keeping the dialog open, while any list is empty. Otherwise each wheel's
	 * index picks an item from its list, and the six names and codes go to every listener; true
	 * lets the click handler dismiss.
	 */
	boolean confirmSelection() {
		if (provinces.size() == 0 || cities.size() == 0 || districts.size() == 0) {
			Toast.makeText(context, "正在加载数据，请稍候...", Toast.LENGTH_LONG).show();
			return false;
		}

		String province = ((AreaItem) provinces.get(provinceWheel.getCurrentItem())).getName();
		String provinceCode = ((AreaItem) provinces.get(provinceWheel.getCurrentItem())).getCode();
		String city = ((AreaItem) cities.get(cityWheel.getCurrentItem())).getName();
		String cityCode = ((AreaItem) cities.get(cityWheel.getCurrentItem())).getCode();
		String district = ((AreaItem) districts.get(districtWheel.getCurrentItem())).getName();
		String districtCode = ((AreaItem) districts.get(districtWheel.getCurrentItem())).getCode();
		for (Iterator localIterator = listeners.iterator(); localIterator.hasNext();) {
			OnAddressSelectedListener listener = (OnAddressSelectedListener) localIterator.next();
			listener.onAddressSelected(province, provinceCode, city, cityCode, district, districtCode);
		}
		return true;
	}

	/**
	 * Replaces the city list for the given province name, selects the preselected city or the
	 * first one, then loads districts for it. An empty city list makes get(i) throw, which the
	 * callers catch.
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
						// Leaving the labelled block skips the reset below, so i keeps the match
						// position; a match on the third city leaves i at 2.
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

		// This local shadows the selectedCity field, which keeps the value set above.
		AreaItem selectedCity = (AreaItem) cities.get(i);
		loadDistricts(selectedCity.getName());
	}

	public final void addListener(OnAddressSelectedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Same search as loadCities, applied to the district list; this ends the chain, and the
	 * district wheel has no change listener, so its index is read only when the user confirms.
	 */
	void loadDistricts(String cityId) throws JSONException {
		districts = loader.getDistricts(cityId);
		int selectedDistrictIndex;
		// index of the preselected district, 0 when none matches
		search: {
			if (!StringUtils.isEmpty(selectedDistrict)) {
				selectedDistrictIndex = 0;
				for (Iterator localIterator = districts.iterator(); localIterator.hasNext();) {
					AreaItem localAreaItem = (AreaItem) localIterator.next();
					if (selectedDistrict.equals(localAreaItem.getName())) {
						selectedDistrict = null;
						break search;
					}
					selectedDistrictIndex++;
				}
			}
			selectedDistrictIndex = 0;
		}
		ArrayWheelAdapter districtWheelAdapter = new ArrayWheelAdapter(context, districts.toArray());
		districtWheel.setViewAdapter(districtWheelAdapter);

		districtWheel.setCurrentItem(selectedDistrictIndex, false);
	}

	/**
	 * Entry point after loading: fills the province wheel, selects the preselected province or
	 * index 0, and loads cities for that province by its name.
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
	 * Builds the dialog window without the behind-dim flag, inflates the layout, finds the five
	 * views and wires the listeners. Only the province and city wheels are watched, because only
	 * they have wheels that depend on them.
	 */
	public AreaPickerDialog(Context activityContext) {
		context = activityContext;
		loader = new AreaDataLoader(context);

		dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.gravity = 80;
		windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(windowLayoutParams);

		rootView = ((LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.areaPickerDialog, null));
		messageView = ((TextView) rootView.findViewById(ViewIds.messageText));
		confirmButton = ((Button) rootView.findViewById(ViewIds.confirmButton));
		provinceWheel = ((WheelView) rootView.findViewById(ViewIds.provinceWheel));
		cityWheel = ((WheelView) rootView.findViewById(ViewIds.cityWheel));
		districtWheel = ((WheelView) rootView.findViewById(ViewIds.districtWheel));

		confirmButton.setOnClickListener(new AreaConfirmClickListener(this));
		AreaWheelListener wheelListener = new AreaWheelListener(this);
		provinceWheel.addChangingListener(wheelListener);
		cityWheel.addChangingListener(wheelListener);

		dialog.setContentView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the dialog at full display width and stores the preselection names. The message is set
	 * only when it is non-empty, so an empty message leaves the text already in the view. Each
	 * wheel gets a one-item loading placeholder at index 0 until AreaLoadTask replaces it.
	 */
	public final void show3(String province, String city, String district, String message) {
		dialog.show();
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = display.getWidth();
		dialog.getWindow().setAttributes(layoutParams);

		selectedProvince = province;
		selectedCity = city;
		selectedDistrict = district;

		if (!StringUtils.isEmpty(message)) {
			messageView.setText(message);
		}

		ArrayWheelAdapter tempWheelAdapter1 = new ArrayWheelAdapter(context, new String[] { "正在加载" });
		ArrayWheelAdapter tempWheelAdapter2 = new ArrayWheelAdapter(context, new String[] { "正在加载" });
		ArrayWheelAdapter tempWheelAdapter3 = new ArrayWheelAdapter(context, new String[] { "正在加载" });
		provinceWheel.setViewAdapter(tempWheelAdapter1);
		cityWheel.setViewAdapter(tempWheelAdapter2);
		districtWheel.setViewAdapter(tempWheelAdapter3);

		provinceWheel.setCurrentItem(0, false);
		cityWheel.setCurrentItem(0, false);
		districtWheel.setCurrentItem(0, false);

		new AreaLoadTask(this).execute(new Integer[] { Integer.valueOf(0) });
	}
}
