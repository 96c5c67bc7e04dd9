/*
 * Keeps the city wheel in step with the province wheel: when the province index actually changes,
 * the cities are reloaded for the newly selected province.
 */
package com.caltetix.ui.picker;

import android.widget.Toast;

import com.caltetix.model.AreaItem;
import com.caltetix.ui.view.wheel.OnWheelChangedListener;
import com.caltetix.ui.view.wheel.WheelView;

final class CityWheelListener implements OnWheelChangedListener {
	final ProvinceCityPickerDialog owner;

	CityWheelListener(ProvinceCityPickerDialog parent) {
		owner = parent;
	}

	@Override
	public final void onWheelScrolling(int oldIndex, int newIndex) {

	}

	@Override
	public final void onWheelChanged(WheelView wheel, int old, int value) {
		if (old != value) {
			if (wheel == owner.provinceWheel) {
				try {
					// The new index is read from the wheel itself; a load failure only shows a
					// toast and leaves the dialog open.
					AreaItem province = (AreaItem) owner.provinces.get(owner.provinceWheel.getCurrentItem());
					owner.loadCities(province.getName());
				} catch (Exception e) {
					Toast.makeText(owner.context, "获取省市区数据出错", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
}
