/*
 * Turns a form row into a row with up to three tabs, each a KeyValue whose key becomes the title
 * and item label and whose value becomes the hidden json value. The row's own layout is nested in
 * a tab strip that getView returns, and each tab keeps its own typed text. Tab taps, title taps
 * through TabClickListener and setValue all go through switchTab, which also slides an indicator
 * image under the chosen tab. disable stops all switching.
 */
package com.jaldatec.housingfund.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.Drawables;
import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.KeyValue;

import java.util.List;

public final class TabbedField extends FormField
{
	/**
	 * At most three tabs are supported: tab index i is the view tabIds[i].
	 */
	static int[] tabIds = { ResourceIds.tabFirst, ResourceIds.tabSecond, ResourceIds.tabThird };
	List tabItems;
	int currentTab = 0;

	/**
	 * Saved input text per tab index; a tab never visited holds null, which setText shows as
	 * empty.
	 */
	private String[] tabTexts = new String[3];

	private int tabOffset = 0;
	private int indicatorWidth;
	private LinearLayout tabsLayout;
	private ImageView indicator;
	private Animation slideAnimation;
	/**
	 * Holds the opposite of the shift the last non-animated switch put into the indicator matrix;
	 * each slide adds it to both of its ends.
	 */
	private int indicatorOffset = 0;
	/**
	 * False after disable, which blocks both tab taps and title taps.
	 */
	boolean active;

	public TabbedField(Activity activity, com.jaldatec.housingfund.account.FormField field, List tabs)
	{
		super(activity, field);
		this.tabItems = tabs;
		this.tabsLayout = ((LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.tabbedField, null, false));
		this.tabsLayout.addView(rootView);

		Bitmap image = BitmapFactory.decodeResource(activity.getResources(), Drawables.iconSecondary);
		indicatorWidth = image.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Centres the indicator in one tab's share of the screen: width 1080, three tabs and a
		// 60px image give (360 - 60) / 2 = 150, and one tab slot is then 2 * 150 + 60 = 360.
		tabOffset = ((dm.widthPixels / tabItems.size() - indicatorWidth) / 2);
		initTabs();
	}

	@Override
	public final void disable()
	{
		super.disable();

		active = false;
		for (int i = 0; i < tabItems.size(); i++)
			if (currentTab != i)
				((TextView) tabsLayout.findViewById(tabIds[i])).setTextColor(Color.rgb(119, 119, 119));
	}

	@Override
	public final void onClick(View v)
	{
		// The base handler runs first so action and passcode clicks still work; views without a
		// tab id give -1 and are ignored.
		super.onClick(v);
		if (active) {
			int toTab;
			if (v.getId() == ResourceIds.tabFirst)
				toTab = 0;
			else if (v.getId() == ResourceIds.tabSecond)
				toTab = 1;
			else if (v.getId() == ResourceIds.tabThird)
				toTab = 2;
			else {
				toTab = -1;
			}
			String tabText = "" + toTab;
			if (toTab != -1) {
				switchTab(toTab, true);
			}
		}
	}

	private void initTabs()
	{
		active = true;
		this.titleView.setText(((KeyValue) tabItems.get(currentTab)).getKey());
		this.item.setLabel(((KeyValue) tabItems.get(currentTab)).getKey());

		this.rootView.getChildAt(0).setVisibility(View.GONE);
		// Tapping the title cycles through the tabs.
		this.titleView.setOnClickListener(new TabClickListener(this));

		((TextView) this.tabsLayout.findViewById(ResourceIds.tabFirst)).setOnClickListener(this);
		((TextView) this.tabsLayout.findViewById(ResourceIds.tabSecond)).setOnClickListener(this);
		((TextView) this.tabsLayout.findViewById(ResourceIds.tabThird)).setOnClickListener(this);

		for (int i = 0; i < tabItems.size(); i++) {
			((TextView) this.tabsLayout.findViewById(tabIds[i])).setText(((KeyValue) tabItems.get(i)).getKey());
		}
		// Tab views beyond the list size are hidden, so two tabs hide the third.
		for (int i = tabItems.size(); i < 3; i++) {
			this.tabsLayout.findViewById(tabIds[i]).setVisibility(View.GONE);
		}

		this.titleView.setTextColor(Color.rgb(46, 128, 176));

		this.indicator = ((ImageView) this.tabsLayout.findViewById(ResourceIds.tabIndicator));
		Matrix matrix = new Matrix();
		// Shifts the indicator by tabOffset so it starts centred under tab 0.
		matrix.postTranslate(tabOffset, 0.0F);
		this.indicator.setImageMatrix(matrix);
	}

	final void switchTab(int toTab, boolean animated)
	{
		// Switching to the current tab does nothing; this also ends the nested switchTab call that
		// setValue makes below.
		if (toTab == currentTab)
			return;

		((TextView) this.tabsLayout.findViewById(tabIds[currentTab])).setTextColor(Color.rgb(0, 0, 0));
		((TextView) this.tabsLayout.findViewById(tabIds[toTab])).setTextColor(Color.rgb(46, 128, 176));

		titleView.setText(((KeyValue) tabItems.get(toTab)).getKey());

		// Saves the leaving tab's text before loading the target's, so each tab keeps its own
		// input; setText also fires the watcher.
		tabTexts[currentTab] = this.inputView.getText().toString();
		this.inputView.setText(tabTexts[toTab]);

		hideMessage();

		// Two tab slots, the shift from tab 0 to tab 2; with the numbers above, 720.
		int distance = (tabOffset * 2 + indicatorWidth) * 2;
		if (!animated) {
			Matrix localMatrix = new Matrix();
			// The jump is relative to currentTab, and indicatorOffset stores the opposite shift:
			// from 0 to 2 with the numbers above, the matrix moves 150 + 720 = 870 and
			// indicatorOffset becomes -720.
			localMatrix.postTranslate(tabOffset + (toTab - currentTab) * (tabOffset * 2 + indicatorWidth), 0.0F);
			indicatorOffset = (-(tabOffset * 2 + indicatorWidth) * (toTab - currentTab));
			indicator.setImageMatrix(localMatrix);

			// currentTab changes before setValue, so the override's own switchTab call returns at
			// once.
			currentTab = toTab;
			this.item.setLabel(((KeyValue) tabItems.get(currentTab)).getKey());
			this.setValue(((KeyValue) tabItems.get(currentTab)).getValue());
		} else {
			// A slide still running is cancelled before the new one is built.
			if ((slideAnimation != null) && (slideAnimation.hasStarted())) {
				slideAnimation.cancel();
			}

			// Each case covers both other tabs, so every pair of distinct tabs among three has a
			// slide.
			switch (toTab) {
				case 0:
					if (currentTab == 1)
						slideAnimation = new TranslateAnimation(tabOffset * 2 + indicatorWidth + indicatorOffset, 0 + indicatorOffset, 0.0F, 0.0F);
					else if (currentTab == 2)
						slideAnimation = new TranslateAnimation(distance + indicatorOffset, 0 + indicatorOffset, 0.0F, 0.0F);
					break;

				case 1:
					if (currentTab == 0)
						slideAnimation = new TranslateAnimation(tabOffset + indicatorOffset, tabOffset * 2 + indicatorWidth + indicatorOffset, 0.0F, 0.0F);
					else if (currentTab == 2)
						slideAnimation = new TranslateAnimation(distance + indicatorOffset, tabOffset * 2 + indicatorWidth + indicatorOffset, 0.0F, 0.0F);
					break;

				case 2:
					if (currentTab == 0)
						slideAnimation = new TranslateAnimation(tabOffset + indicatorOffset, distance + indicatorOffset, 0.0F, 0.0F);
					else if (currentTab == 1)
						slideAnimation = new TranslateAnimation(tabOffset * 2 + indicatorWidth + indicatorOffset, distance + indicatorOffset, 0.0F, 0.0F);
					break;
			}
			currentTab = toTab;
			this.item.setLabel(((KeyValue) tabItems.get(currentTab)).getKey());
			this.setValue(((KeyValue) tabItems.get(currentTab)).getValue());
			// fillAfter keeps the indicator at the end position once the 300 ms slide ends.
			slideAnimation.setFillAfter(true);
			slideAnimation.setDuration(300L);
			this.indicator.startAnimation(slideAnimation);
		}
	}

	@Override
	public final View getView()
	{
		return this.tabsLayout;
	}

	/**
	 * Picks the last tab whose value equals value, or tab 0 when none match, and switches to it
	 * without animation.
	 */
	@Override
	public final void setValue(String value)
	{
		super.setValue(value);

		int i = 0;
		for (int j = 0; j < tabItems.size(); j++) {
			if (((KeyValue) tabItems.get(j)).getValue().equals(value)) {
				i = j;
			}
		}

		// For options rows, the action row shows only for value customer_id with type sms, or for
		// account with type reg.
		if (this.item.getOptions() != null) {
			String type = (String) this.item.getOptions().get("type");
			ViewGroup subRoot = (ViewGroup) this.rootView.getChildAt(4);
			if (type.compareTo("sms") == 0) {
				if ((value != null) && (value.compareTo("customer_id") == 0)) {
					subRoot.setVisibility(View.VISIBLE);
				} else {
					subRoot.setVisibility(View.GONE);
				}
			} else if (type.compareTo("reg") == 0) {
				if ((value != null) && (value.compareTo("account") == 0)) {
					subRoot.setVisibility(View.VISIBLE);
				} else {
					subRoot.setVisibility(View.GONE);
				}
			}
		}
		switchTab(i, false);
	}
}
