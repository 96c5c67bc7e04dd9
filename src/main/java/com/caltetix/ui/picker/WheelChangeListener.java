/*
 * Reacts to the month wheel of a DateRangePickerDialog. While the wheel moves, it raises the
 * owner's scrolling flag. Once the value changes, it rebuilds dateList and the date wheel so that
 * no start date plus the new count passes maxOffset, and it keeps the earlier month selected where
 * possible.
 */
package com.caltetix.ui.picker;

import com.caltetix.common.util.DateUtils;
import com.caltetix.ui.view.wheel.OnWheelChangedListener;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class WheelChangeListener implements OnWheelChangedListener{
	
	final DateRangePickerDialog owner;

	WheelChangeListener(DateRangePickerDialog owner){
		this.owner = owner;
	}
	
	@Override
	public final void onWheelScrolling(int oldValue, int newValue) {
		// Only a real move raises the flag, so ConfirmDateClickListener ignores clicks until the
		// rebuild below has finished.
		if (oldValue != newValue) {
			this.owner.scrolling = true;
		}
	}
	
	@Override
	public final void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// An unchanged value leaves nothing to rebuild, so the flag is only cleared.
		if (oldValue == newValue) {
			this.owner.scrolling = false;
		} else {
			// The selection must be read before dateList is replaced, because the old index only
			// makes sense against the old list.
			Calendar selected = (Calendar)this.owner.dateList.get(this.owner.dateWheel.getCurrentItem());
			int baseStep = this.owner.stepSize;
			// Uses the same index-plus-stepSize mapping that show2 reverses when it sets the
			// wheel.
			int currentStepSize = this.owner.monthWheel.getCurrentItem() + baseStep;
			
            int index = -1;
            this.owner.dateList = new ArrayList<Calendar>();
            List<String> dates = new ArrayList<String>();
            int curr = selected.get(Calendar.YEAR) * 100 + selected.get(Calendar.MONTH);
            
            // This loop matches show2 with the new upper bound. E.g. with maxOffset 24, raising
            // the count from 6 to 12 cuts the last offset from 18 to 12. A selection beyond that
            // offset lands on the last entry, because index counts every entry up to it.
            for (int i = this.owner.minOffset; i <= this.owner.maxOffset - currentStepSize; i++) {
            	Calendar calc = DateUtils.addMonths(this.owner.baseDate, i);
            	int currCalc = calc.get(Calendar.YEAR) * 100 + calc.get(Calendar.MONTH);
                if (currCalc <= curr) {
                    index++;
                }
            	this.owner.dateList.add(calc);
                dates.add(DateUtils.format(calc, "yyyy-MM-dd"));
            }
            ArrayWheelAdapter dateWheelAdapter = new ArrayWheelAdapter(this.owner.context, dates.toArray());
            this.owner.dateWheel.setViewAdapter(dateWheelAdapter);
            this.owner.dateWheel.setCurrentItem(index, false);
            
            // Cleared last, so a confirm click only reads dateList once it matches the new count.
            this.owner.scrolling = false;
		}
	}
}
