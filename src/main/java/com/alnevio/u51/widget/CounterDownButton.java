/*
 * Button that shows a countdown label and stays disabled while counting. startCountDown sets the
 * seconds and prefix, renders the first label and posts message 1 to a CountdownHandler bound to
 * this button one second later. stopCountDown re-enables the button and drops any pending message
 * 1.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

public class CounterDownButton extends Button {

	public CounterDownButton(Context context) {
		super(context);
		initView();
	}

	public CounterDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CounterDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}	
	
	private void initView() {
		setTextSize(12);
		setTextColor(0xFF0B0B0B);
	}

	final void updateText() {
		// For startCountDown("Resend", 60) the label reads "Resend(60s)".
		setText(prefixText + "(" + remainingSeconds + "s)");
	}
	
	public final void stopCountDown() {
		this.setEnabled(true);
		isCounting = false;
		prefixText = null;
		handler.removeMessages(1);
	}
	
	public final void startCountDown(String _prefixText, int seconds) {
		this.setEnabled(false);
		remainingSeconds = seconds;
		prefixText = _prefixText;
		updateText();
		isCounting = true;
		handler.sendEmptyMessageDelayed(1, 1000L);
	}

	int remainingSeconds = 0;
	boolean isCounting;
	private String prefixText = null;
	private Handler handler = new CountdownHandler(this);

}
