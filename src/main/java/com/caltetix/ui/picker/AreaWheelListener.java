/*
 * Cascades wheel changes in the area dialog. A province change reloads the cities, which in turn
 * reloads the districts, and a city change reloads only the districts. Events in which the index
 * did not move are ignored. A load error shows a toast and leaves the dialog open.
 */
package com.caltetix.ui.picker;

import android.widget.Toast;

import com.caltetix.model.AreaItem;
import com.caltetix.ui.view.wheel.OnWheelChangedListener;
import com.caltetix.ui.view.wheel.WheelView;

final class AreaWheelListener implements OnWheelChangedListener {
	final AreaPickerDialog owner;

	AreaWheelListener(AreaPickerDialog parent) {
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
					AreaItem province = (AreaItem) owner.provinces.get(owner.provinceWheel.getCurrentItem());
					owner.loadCities(province.getName());
				} catch (Exception e) {
					Toast.makeText(owner.context, "获取省市区数据出错", Toast.LENGTH_SHORT).show();
				}

			} else if (wheel == owner.cityWheel)
				try {
					// Only the province and city wheels register this listener, so the district
					// wheel never reaches here.
					AreaItem city = (AreaItem) owner.cities.get(owner.cityWheel.getCurrentItem());
					owner.loadDistricts(city.getName());
				} catch (Exception e) {
					Toast.makeText(owner.context, "获取省市区数据出错", Toast.LENGTH_SHORT).show();
				}
		}
	}
}
