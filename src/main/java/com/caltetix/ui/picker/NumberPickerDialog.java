/*
 * Shows a bottom-anchored dialog with two numeric wheels, whose adapters span 1 to 9 and 0 to 5.
 * show preselects the caller's values, using 2 and 1 when a value is out of range.
 * ConfirmClickListener reads the wheels through the package-private fields and notifies the
 * listeners added through addListener.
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

import com.caltetix.web.LayoutIds;
import com.caltetix.web.ThemeIds;
import com.caltetix.web.ViewIds;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public final class NumberPickerDialog {

	private Context context;
	private FrameLayout root;
	private Button confirmButton;
	/**
	 * Package-private so that ConfirmClickListener can dismiss the dialog, read both wheels and
	 * notify the listeners.
	 */
	Dialog dialog;
	WheelView primaryWheel;
	WheelView secondaryWheel;
	List<OnPickedListener> listeners = new ArrayList<OnPickedListener>();

	public NumberPickerDialog(Context context){
		this.context = context;

		this.dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window window = this.dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 去掉半透明
        window.setAttributes(wl);   
		this.root = (FrameLayout) LayoutInflater.from(this.context).inflate(LayoutIds.numberPicker, null);
		this.confirmButton = (Button) this.root.findViewById(ViewIds.btnConfirm);
		this.primaryWheel = (WheelView) this.root.findViewById(ViewIds.primaryWheel);
		this.secondaryWheel = (WheelView) this.root.findViewById(ViewIds.secondaryWheel);

		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		this.dialog.setContentView(this.root, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
		// Cancelling by back or an outside touch closes the dialog without notifying any listener.
		this.dialog.setCancelable(true);
		this.dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Rebuilds both adapters on every call and preselects values; input out of range falls back to
	 * a default and does not fail.
	 */
	public final void show(int primary, int secondary){
	    this.dialog.show();
	    Display d = this.dialog.getWindow().getWindowManager().getDefaultDisplay();
        LayoutParams p = this.dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        this.dialog.getWindow().setAttributes(p);


		NumericWheelAdapter primaryWheelAdapter = new NumericWheelAdapter(this.context, 1, 9);
		NumericWheelAdapter secondaryWheelAdapter = new NumericWheelAdapter(this.context, 0, 5);
		this.primaryWheel.setViewAdapter(primaryWheelAdapter);
        this.secondaryWheel.setViewAdapter(secondaryWheelAdapter);

        int primaryValue, secondaryValue;
        // Any primary outside 1 to 9, including 0 and negative numbers, becomes 2; e.g. 12 shows
        // as 2.
        if (primary <= 0 || primary > 9)
            primaryValue = 2;
        else
            primaryValue = primary;
        // Any secondary outside 0 to 5 becomes 1, while 0 itself is kept.
        if (secondary < 0 || secondary > 5)
            secondaryValue = 1;
        else
            secondaryValue = secondary;

        // Value v sits at index v-1 because the primary range starts at 1; ConfirmClickListener
        // adds the 1 back.
        this.primaryWheel.setCurrentItem(primaryValue - 1, false);
        this.secondaryWheel.setCurrentItem(secondaryValue, false);
	}

	public final void addListener(OnPickedListener listener){
		this.listeners.add(listener);
	}
}
