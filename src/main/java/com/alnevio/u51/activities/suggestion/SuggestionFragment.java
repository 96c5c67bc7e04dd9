/*
 * Fragment with a titled list screen. onCreateView inflates the layout, wires the back and edit
 * icons in the title bar to their listeners, and sets up a PinnedHeaderListView with a
 * non-selectable footer, a RemindAdapter and the listener built in the constructor.
 */
package com.alnevio.u51.activities.suggestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;
import com.hjy.pinnedheaderlistview.widget.j;

public class SuggestionFragment extends BaseFragment {

	private View view;
	/**
	 * Created once in the constructor and handed to the list each time the view is built.
	 */
	private j headerListener;

	public SuggestionFragment() {
		headerListener = new SuggestionListListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_suggestion, null);

		TitleLayout titleLayout = (TitleLayout) view.findViewById(R.id.TitleLayout_Suggestion);
		titleLayout.setTitle(R.string.suggestion);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new SuggestionBackClickListener(this));
		titleLayout.setRightIcon(R.drawable.icon_edit);
		titleLayout.getRightContainer().setOnClickListener(new SuggestionEditClickListener(this));

		// 列表
		PinnedHeaderListView champListView = (PinnedHeaderListView) view.findViewById(R.id.ListView_Suggestion);
		// The footer is added before setAdapter, which older ListView versions require;
		// isSelectable false keeps the footer from acting as a list item.
		champListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
		champListView.setAdapter(new RemindAdapter(getActivity(), null));
		champListView.a(headerListener);

		return view;
	}
}
