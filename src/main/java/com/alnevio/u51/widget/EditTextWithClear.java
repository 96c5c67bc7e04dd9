/*
 * Text field that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the field when that icon is tapped. It registers itself as its own focus
 * and text listener, so both paths keep the icon in step. It also holds an override string that
 * getDisplayText returns instead of the typed text while the override is non-empty; tapping the
 * icon resets it.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 带清除输入的输入框
 */
public class EditTextWithClear extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearDrawable;
	/**
	 * Empty means no override; setOverrideText changes it without touching the visible text.
	 */
	private String overrideText = "";
	private boolean hasFocus;

	public EditTextWithClear(Context context) {
		this(context, null);
	}
	
	public EditTextWithClear(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable, so one set in the layout replaces the default icon.
		clearDrawable = this.getCompoundDrawables()[2];
		
		if(clearDrawable == null){
			clearDrawable = getResources()
					.getDrawable(R.drawable.icon_edittext_delete);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set before the icon
		// is ever shown.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
	
		setClearIconVisible(false);
		
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}
	
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	public final String getDisplayText(){
		if(!TextUtils.isEmpty(overrideText)){
			return overrideText;
		}
		return super.getText().toString();
	}
	
	public final void setOverrideText(String newValue){
		overrideText = newValue;
	}
	
	public final void setTextWithOverride(String text, String override) {
		super.setText(text, TextView.BufferType.EDITABLE);
		this.overrideText = override;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (hasFocus && getText().length() > 0) {
			setClearIconVisible(true);
		}else if(hasFocus){
			setClearIconVisible(false);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Without focus, text changes leave the icon hidden, as the focus listener last set it.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean touchable = false;
			if(getCompoundDrawables()[2] != null){
				 // The hit area spans the right drawable and its padding, up to the inner padding
				 // edge: width 300, total right padding 60 and plain padding 10 accept x between
				 // 240 and 290.
				 touchable = event.getX() > (getWidth() - getTotalPaddingRight())
				&& (event.getX() < ((getWidth() - getPaddingRight())));
			}
			
			if (touchable) {
				// Clearing fires onTextChanged, which hides the icon; overrideText is cleared
				// too.
				this.overrideText = "";
				this.setText("");
			}
		}
		
		return super.onTouchEvent(event);
	}

	/** The text the field stands for: the override when there is one, else what was typed. */
	public final String getRealText() { return getDisplayText(); }
}
