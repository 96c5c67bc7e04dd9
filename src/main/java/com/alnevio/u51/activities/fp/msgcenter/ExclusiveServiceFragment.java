/*
 * Builds, entirely in code, a full-screen FrameLayout whose only child is a centered white
 * TextView showing a fixed label with 8 dp margins.
 */
package com.alnevio.u51.activities.fp.msgcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

/**
 * 专属服务
 */
public class ExclusiveServiceFragment extends Fragment{

	/**
	 * Runs each time the fragment needs its view; the inflater, container and saved state go
	 * unused, and a fresh view tree is built and returned.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		FrameLayout frameLayout = new FrameLayout( getActivity() );
		frameLayout.setLayoutParams( layoutParams );

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 8 dp becomes whole pixels for all four margins; a density of 1.5 gives 12.
		int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);

		TextView viewText = new TextView( getActivity() );
		layoutParams.setMargins(p, p, p, p);
		viewText.setLayoutParams(layoutParams);
		viewText.setLayoutParams( layoutParams );
		viewText.setGravity( Gravity.CENTER );
		viewText.setText( "专属服务" );
		int textSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 12, dm );
		viewText.setTextSize( textSize );
		// Opaque white, parsed from the hex string.
		viewText.setTextColor(Color.parseColor("#ffffff"));

		frameLayout.addView(viewText);

		return frameLayout;
	}
	
}
