/*
 * Shows an array of keywords as TextViews and animates one of them at a time, each shrinking,
 * sliding toward the center and fading. setKeywords replaces the views with hidden white TextViews
 * in random sizes and keeps them in a list that onDraw rotates. onDraw samples an endlessly
 * repeating 400 ms fade that is never attached to any view, using it as a clock; when the sampled
 * alpha is exactly 0, the head view moves to the tail and, unless its animation is still running,
 * starts a fresh animation set. Each draw posts another invalidate, so the loop runs for as long
 * as the view is drawn.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeywordsFlow extends FrameLayout {
	// ================================ 变量 =======================================
	
	private static final int DURATION = 400; 	// 动画持续时间400ms
	/**
	 * Length of each keyword's animation set; init sets 2000 ms.
	 */
	private int displayDuration;

	Random random;
	/**
	 * Used as a rotating queue: onDraw takes the head and appends it again at the tail.
	 */
	List keywordViews;	// 视图集合
	
	private LinearInterpolator interpolator;
	private Transformation transformation;
	/**
	 * Only sampled in onDraw for its alpha, as a repeating 400 ms timer.
	 */
	private AlphaAnimation fadeAnimation;

	/** 视图树观察者全局布局监听器 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeywordsFlowLayoutListener(this);
	
	// ================================ 构造函数 ===================================

	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// ================================ 公有方法 ===================================

	/**
	 * 从两个坐标列表中各随机取出一项，第三项保持为0
	 */
	static int[] takeRandomPosition(KeywordsFlow flow, LinkedList xList, LinkedList yList) {
		// Both lists must be non-empty Integer lists, since nextInt(0) throws; each chosen
		// coordinate is removed, so it cannot be picked again.
		int[] position = new int[3];
		position[0] = (Integer) xList.remove(flow.random.nextInt(xList.size()));
		position[1] = (Integer) yList.remove(flow.random.nextInt(yList.size()));
		return position;
	}

	/**
	 * 属性:关键字设置
	 */
	public final void setKeywords(String[] keywords) {
		// Views of an earlier call are removed, and the layout listener is registered again to
		// place the new ones.
		keywordViews.clear();
		removeAllViews();
		// Removing first keeps the listener registered only once, even after repeated calls.
		getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		if (keywords != null) {
			for (int i = 0; i < keywords.length; i++) {
				TextView textView = new TextView(getContext());
				String keyword = keywords[i];
				// A size from 14 to 26 sp, since nextInt(13) returns 0 to 12.
				int randSize = 14 + random.nextInt(13);
				textView.setText(keyword);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, randSize);
				textView.setTextColor(Color.WHITE);
				textView.setShadowLayer(2.0F, 2.0F, 2.0F, -9868951);
				textView.setGravity(Gravity.CENTER);
				// Views start GONE, so they take no space and are not drawn until their visibility
				// changes.
				textView.setVisibility(View.GONE);
				addView(textView);
				keywordViews.add(textView);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long drawingTime = getDrawingTime();
		fadeAnimation.getTransformation(drawingTime, transformation);
		// Exactly zero is required; any other alpha of the fade skips this frame's work.
		if (transformation.getAlpha() == 0.0F) {
			TextView textView = null;
			if (keywordViews.size() > 0) {
				textView = (TextView) keywordViews.get(0);
				keywordViews.remove(0);
				keywordViews.add(textView);
			}
			int width = getWidth();
			int height = getHeight();
			if (textView != null && width > 0 && height > 0) {
				Animation animation = textView.getAnimation();
				// A view whose animation is still running is not restarted.
				if (animation == null || animation.hasEnded()) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
					int[] position = { layoutParams.leftMargin, layoutParams.topMargin - layoutParams.height / 2, textView.getWidth() };
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.setInterpolator(interpolator);
					AlphaAnimation alphaAnimation0 = new AlphaAnimation(1.0F, 0.0F);
					alphaAnimation0.setStartOffset(displayDuration - 100);
					AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0F, 1.0F);
					alphaAnimation1.setDuration(100L);
					ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
					// Half the width minus the view's left margin: with width 600 and margin 100,
					// the view slides 200 px toward the center.
					float xOffset = (width >> 1) - position[0];
					float yOffset = (height >> 1) - position[1];
					TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, xOffset, 0.0F, yOffset);
					animationSet.addAnimation(alphaAnimation0);
					animationSet.addAnimation(scaleAnimation);
					animationSet.addAnimation(translateAnimation);
					animationSet.addAnimation(alphaAnimation1);
					animationSet.setDuration(displayDuration);
					// fillAfter keeps the view shrunk and moved once the set ends.
					animationSet.setFillAfter(true);
					animationSet.setAnimationListener(new KeywordsFlowAnimationListener(this, textView));
					textView.startAnimation(animationSet);
				}
			}
		}
		// Requests the next draw, so onDraw keeps running every frame.
		postInvalidate();
	}

	// ================================ 私有方法 ===================================

	private void init() {
		// Each keyword's animation lasts 2000 ms.
		displayDuration = 2000;
		interpolator = new LinearInterpolator();
		transformation = new Transformation();
		fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
		fadeAnimation.setRepeatMode(Animation.RESTART);	// 动画重复模式，REVERSE表示逆向，RESTART表示重新开始
		fadeAnimation.setRepeatCount(-1);	// 会无限循环
		fadeAnimation.setDuration(DURATION);
		fadeAnimation.setInterpolator(interpolator);	// 批量动画做的时候属性插入器
		random = new Random();
		keywordViews = new ArrayList();
		// A view group skips onDraw, which runs the keywords' animation, unless this is cleared.
		setWillNotDraw(false);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
}
