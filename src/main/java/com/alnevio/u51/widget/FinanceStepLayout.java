/*
 * Step indicator that inflates one step view per FinanceStep value into a horizontal row, joined
 * by stretchable bars, and marks every step up to the current one as reached. The constructor
 * reads the drawables and the starting step from styleable attributes, builds the row, applies the
 * step, then registers a layout listener. setStep can be called again later to restyle all step
 * views.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;
import com.alnevio.u51.util.DeviceUtils;

public class FinanceStepLayout extends LinearLayout {
	private Context context;
	private FinanceStep step;
	
	private Paint paint;
	RectF rect;
	LinearLayout stepContainer;
	private Drawable stepBackground;
	private Drawable stepIcon;
	
	private String[] stepTitles;
	
	public FinanceStepLayout(Context context) {
		this(context, null);
	}

	public FinanceStepLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		stepTitles = context.getResources().getStringArray(R.array.finance_step_num);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.FinanceStepLayout);
		stepBackground = array.getDrawable(0);
		stepIcon = array.getDrawable(1);
		// The stored value is a FinanceStep ordinal; one outside the enum's range throws
		// ArrayIndexOutOfBoundsException here.
		step = FinanceStep.values()[array.getInt(2, FinanceStep.StepOne.ordinal())];
		if(stepBackground == null || stepIcon == null){
			throw new IllegalArgumentException("Should define drawable");
		}
		array.recycle();
				
		rect = new RectF();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		buildSteps();
		setStep(step);
		
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	/**
	 * Sums left offsets up the parent chain until it reaches a direct child of this layout, so the
	 * view must sit inside this layout. A view 10 from its step view's left, where the step view
	 * sits 120 into a stepContainer at 0, gives 130.
	 */
	int getOffsetLeft(View view) {
		
		int ret;
		if (view.getParent() == this) {
			ret = view.getLeft();
		}else{
			ret = view.getLeft() + getOffsetLeft((View) view.getParent());
		}
		
		return ret;
	}
	
	private void buildSteps() {
		stepContainer = new LinearLayout(context);
		stepContainer.setOrientation(LinearLayout.HORIZONTAL);
		stepContainer.setGravity(Gravity.CENTER_VERTICAL);
		stepContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(stepContainer);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each bar is 5dp high with weight 1, so the bars share the width left after the step
		// views; one params object serves every bar.
		final LayoutParams dragBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceUtils.dipToPx(context, 5)); 
		dragBarParams.weight = 1;
		for(int i = 0; i < FinanceStep.values().length; i++){
			// With no root, the layout's root layout_ attributes are dropped, and stepContainer
			// gives the view default wrap-content params.
			View stepView = inflater.inflate(R.layout.finance_step_layout, null, false);
			stepContainer.addView(stepView);
			if(i != FinanceStep.values().length - 1){
				View dragBar = new View(context);
				dragBar.setLayoutParams(dragBarParams);
				stepContainer.addView(dragBar);			
			}
		}
	}
	
	final int getOffsetTop(View view) {
		
		int ret;
		if (view.getParent() == this) {
			ret = view.getTop();
		}else{
			ret = view.getTop() + getOffsetTop((View) view.getParent());
		}
		
		return ret;
	}

	
	public final void setStep(FinanceStep step) {
		this.step = step;
		
		for (int i = 0; i < FinanceStep.values().length; i++) {
			// Step views sit at even indexes because a bar follows every step but the last, so
			// step i is child i*2.
			View stepView = stepContainer.getChildAt(i * 2);
			ImageView stepBg = (ImageView)stepView.findViewById(R.id.ImageView_Step_Bg);
			ImageView stepSrc = (ImageView) stepView.findViewById(R.id.ImageView_Step_Src);
			TextView stepNum = (TextView) stepView.findViewById(R.id.TextView_Step_Num);
			TextView stepInfo = (TextView) stepView.findViewById(R.id.TextView_Step_Info);
			stepNum.setText("" + (i+1));
			// stepTitles needs at least one entry per FinanceStep value.
			stepInfo.setText(stepTitles[i]);
			// Steps up to and including the current one get the icon and highlight colors; later
			// steps keep the background but lose the icon and turn gray.
			if(this.step.ordinal() >= i){
				stepBg.setImageDrawable(stepBackground);
				stepSrc.setImageDrawable(stepIcon);
				
				stepNum.setTextColor(0xFFFFFFFF);
				stepInfo.setTextColor(context.getResources().getColor(R.color.title_background_color));
			}else {
				stepBg.setImageDrawable(stepBackground);
				stepSrc.setImageDrawable(null);
				
				stepNum.setTextColor(Color.GRAY);
				stepInfo.setTextColor(Color.GRAY);
			}
			
		}
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// onDraw runs before the children are drawn, so this white rectangle sits beneath them; it
		// stays empty until its coordinates are set.
		canvas.drawRect(rect, paint);
	}
	
	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor registers it.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FinanceStepLayoutListener(this);
}
