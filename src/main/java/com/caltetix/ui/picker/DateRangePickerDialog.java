/*
 * Builds a bottom-anchored dialog with a month wheel and a date wheel whose entries are dates one
 * month apart, counted from a base date. show2 checks that the allowed range is not empty, shrinks
 * the step if the range is too short, fills both wheels and preselects the caller's values.
 * WheelChangeListener rebuilds the date list when the month wheel moves, and
 * ConfirmDateClickListener reports the final pair. Both helpers read and write the package-private
 * fields directly, so show2 must run before either of them acts.
 */
package com.caltetix.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.caltetix.common.util.DateUtils;
import com.caltetix.web.LayoutIds;
import com.caltetix.web.ThemeIds;
import com.caltetix.web.ViewIds;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.ArrayWheelAdapter;
import com.caltetix.ui.view.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DateRangePickerDialog {
	Context context;
	Dialog dialog;
	private FrameLayout root;
	private Button confirmButton;
	WheelView monthWheel;
	WheelView dateWheel;
	private int monthSpan;
	// 当前步长是否在滚动
	boolean scrolling = false;
	/**
	 * Holds Calendar entries parallel to the date wheel, where entry k is the date shown at index
	 * k; show2 and WheelChangeListener replace it as a whole.
	 */
	List dateList;
	/**
	 * Lowest value on the month wheel and the amount added to a wheel index to get the chosen
	 * value.
	 */
	int stepSize;
	/**
	 * The step after any range-based lowering in show2, passed unchanged to listeners as
	 * offsetStep.
	 */
	int monthStep;
	Calendar baseDate;
	/**
	 * Last month offset from baseDate that a start date plus the chosen month count may reach.
	 */
	int maxOffset;
	/**
	 * Offset of the earliest allowed start from baseDate, which is the first entry of every date
	 * list.
	 */
	int minOffset;
	List<OnDateSelectedListener> listeners = new ArrayList<OnDateSelectedListener>();

	public DateRangePickerDialog(Context context){
		this.context = context;

		this.dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window window = this.dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 去掉半透明
        window.setAttributes(wl);   
		// The layout is inflated without a parent, so the layout params passed to setContentView
		// below decide its size.
		this.root = (FrameLayout) LayoutInflater.from(this.context).inflate(LayoutIds.dateRangePicker, null);
		this.confirmButton = (Button) this.root.findViewById(ViewIds.btnConfirm);
		this.monthWheel = (WheelView) this.root.findViewById(ViewIds.monthWheel);
		this.dateWheel = (WheelView) this.root.findViewById(ViewIds.dateWheel);

		this.confirmButton.setOnClickListener(new ConfirmDateClickListener(this));
		WheelChangeListener wheelChangeListener = new WheelChangeListener(this);
		// Only the month wheel needs a change listener, because the date wheel's position is
		// simply read when the user confirms.
		this.monthWheel.addChangingListener(wheelChangeListener);
		
		this.dialog.setContentView(this.root, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
		// Back or an outside touch closes the dialog without notifying any listener; only the
		// confirm button does that.
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Integer-halves the step and then triples it, except that 1 stays 1; e.g. 2 gives 3, 4 gives
	 * 6, 8 gives 12, and an odd 3 gives 3.
	 */
	private static int computeStep(int step){
		return step == 1 ? 1 : (step / 2 * 3);
	}
	
	/**
	 * Shows and fills the dialog from these inputs: maxOffset is the last month offset, step the
	 * requested step, and currentStepSize the month value to preselect. currAppointment is the
	 * date to preselect, and minStart is the earliest allowed date or null. If the range is empty,
	 * it shows a toast and dismisses instead.
	 */
	public final void show2(int maxOffset, Calendar baseDate, int step, int currentStepSize, Calendar currAppointment, Calendar minStart) {
		this.dialog.show();
	    Display d = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        LayoutParams p = this.dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        this.dialog.getWindow().setAttributes(p);
        
        // Only an explicit minimum clamps currAppointment up to it; the default minimum leaves
        // currAppointment untouched.
        if (minStart == null) {
        	minStart = DateUtils.addMonths(baseDate, -3); // 默认最小时间为基准时间前3月
        } else {
        	if (currAppointment.compareTo(minStart) < 0 ) {
        		currAppointment = minStart;
        	}
        }
        // The last allowed month as a date; if it lies before minStart, no start date can be
        // offered.
        Calendar max = DateUtils.addMonths(baseDate, maxOffset);
        
        if (max.compareTo(minStart) < 0) {
        	Toast.makeText(context, "支付起始时间超出租期允许范围！", Toast.LENGTH_LONG).show();
        	this.dialog.dismiss();
        } else {
        	// When even the lowest wheel value exceeds the available months, the step is lowered;
        	// e.g. step 8 gives stepSize 12, so a span of 7 drops the step to 4 and stepSize to 6.
        	this.monthSpan = DateUtils.monthsBetween(minStart, max);
        	this.stepSize = computeStep(step);
            // 月份跨度不足，自动调整步长
        	if (this.monthSpan < this.stepSize) {
        		// 步长已为最小值，退出
        		if (this.stepSize == 1) {
        			Toast.makeText(context, "支付起始时间超出租期允许范围！", Toast.LENGTH_LONG).show();
        			this.dialog.dismiss();
        			return;
        		}
        		
        		// 调整步长
        		if (this.monthSpan >= 12) {
        			step = 8;
        		} else if (this.monthSpan >= 6) {
        			step = 4;
        		} else {
        			if (this.monthSpan >= 3) {
        				step = 2;
        			} else {
        				step = 1;
        			}
        		}
        		this.stepSize = computeStep(step);
        	}
        	
        	this.monthStep = step;
        	this.maxOffset = maxOffset;
        	this.baseDate = baseDate;
        	// The month wheel never offers more than 12, however long the range.
        	this.monthSpan = Math.min(this.monthSpan, 12);
            NumericWheelAdapter monthWheelAdapter = new NumericWheelAdapter(this.context, this.stepSize, this.monthSpan);
            // The date list always starts at this offset, whatever month value is chosen.
            this.minOffset = DateUtils.monthsBetween(baseDate, minStart);
            int index = -1;
            this.dateList = new ArrayList<Calendar>();
            List<String> dates = new ArrayList<String>();
            // A year y and zero-based month m become the key y*100+m, which orders like the dates
            // themselves and ignores the day of month.
            int curr = (currAppointment.get(Calendar.YEAR) * 100) + currAppointment.get(Calendar.MONTH);
            // One entry per month up to maxOffset minus the preselected count, so start plus count
            // never passes maxOffset; e.g. offsets 0 to 24 with count 6 give offsets 0 to 18,
            // which is 19 entries.
            for (int i = this.minOffset; i <= maxOffset - currentStepSize; i++) {
            	Calendar calc = DateUtils.addMonths(baseDate, i);
            	int currCalc = calc.get(Calendar.YEAR) * 100 + calc.get(Calendar.MONTH);
                // index ends on the last entry not after currAppointment's month, and stays -1 if
                // every entry is later.
                if (currCalc <= curr) {
                    index++;
                }
                this.dateList.add(calc);
                dates.add(DateUtils.format(calc, "yyyy-MM-dd"));
            }
            ArrayWheelAdapter dateWheelAdapter = new ArrayWheelAdapter(this.context, dates.toArray());
            this.monthWheel.setViewAdapter(monthWheelAdapter);
            // This is the inverse of the stepSize that ConfirmDateClickListener and
            // WheelChangeListener add back to the index.
            this.monthWheel.setCurrentItem(currentStepSize - this.stepSize, false);
            this.dateWheel.setViewAdapter(dateWheelAdapter);
            this.dateWheel.setCurrentItem(index, false);
        }
	}
	
	/**
	 * Listeners are appended, and each confirmed choice goes to all of them in the order they were
	 * added.
	 */
	public final void addListener(OnDateSelectedListener listener){
		this.listeners.add(listener);
	}
}
