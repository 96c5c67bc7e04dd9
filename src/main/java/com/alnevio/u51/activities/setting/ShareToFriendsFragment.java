/*
 * Shows a grid of share targets under a title bar with a back button. onCreateView loads the share
 * names and decodes the launcher icon into fields, and onDestroyView recycles that bitmap.
 */
package com.alnevio.u51.activities.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.TitleLayout;

public class ShareToFriendsFragment extends BaseFragment {
	private View rootView;
	String[] shareNames;
	Bitmap icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sharetofriends, null);
		shareNames = getResources().getStringArray(R.array.share_to_friend_by_QQweixin);
		// Decoded again on each view creation, matching the recycle in onDestroyView.
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		GridView recommendGrid = (GridView) rootView.findViewById(R.id.GridView_Share_Friends);
		recommendGrid.setAdapter(new ShareAppGridAdapter(this, getActivity()));
		// itemClickListener is set at construction, because field initializers run before any
		// method, so it is not null here even though it is declared below.
		recommendGrid.setOnItemClickListener(itemClickListener);

		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Setting);
		titleLayout.setTitle(R.string.setting_recommend_to_friend);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new ShareClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Checking for null and for an already recycled bitmap makes a second call do nothing;
		// clearing the field keeps the recycled bitmap from being used.
		if (null != icon && !icon.isRecycled()) {
			icon.recycle();
			icon = null;
		}
	}
	
	/**推荐应用按钮点击监听器*/
	private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
}
