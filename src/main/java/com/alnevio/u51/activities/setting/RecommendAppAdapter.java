/*
 * Grid adapter that shows three recommended apps, each with a name and an icon taken by position
 * from two parallel resource arrays.
 */
package com.alnevio.u51.activities.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

final class RecommendAppAdapter extends BaseAdapter {
	final AboutUsFragment aboutUsFragment;

	/**应用名Android资源Id*/
	private int[] recommendNames = {
			R.string.recommend_ccm,
			R.string.recommend_banka,
			R.string.recommend_cardapp
	};

	/**应用图标的背景资源Id*/
	private int[] recommendIcons = {
			R.drawable.ccm_icon,
			R.drawable.banka_icon,
			R.drawable.cardapp_icon
	};
	private Activity activity;

	public RecommendAppAdapter(AboutUsFragment aboutUsFragment, Activity activity) {
		this.aboutUsFragment = aboutUsFragment;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The name array sets the count, so recommendIcons must have at least as many entries or
		// getView indexes past its end.
		return recommendNames.length;
	}

	@Override
	public final Object getItem(int position) {
		// No item object and no stable id are provided; callers get only the position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View menuView = convertView;

		// Reuses a recycled view when one is passed in and inflates only when there is none;
		// either way the name and icon are refilled for this position.
		if (menuView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			menuView = inflater.inflate(R.layout.grid_item_recommed_app, null);
		}

		TextView menuNameText = (TextView) menuView.findViewById(R.id.TextView_Menu_Name);
		menuNameText.setText(recommendNames[position]);

		ImageView menuIconView = (ImageView) menuView.findViewById(R.id.ImageView_Menu_Icon);
		menuIconView.setBackgroundResource(recommendIcons[position]);

		return menuView;
	}
}
