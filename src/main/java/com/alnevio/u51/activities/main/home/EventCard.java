/*
 * Home-page card that lists the current month's spending events as one line of text. loadData
 * starts EventLoadTask, which calls showEvents with the fetched items; on failure the task turns
 * the loading view into a retry prompt that uses clickListener. Clicking the card logs the event
 * and opens EventListFragment.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.event.EventListFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.item.Place;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.LoadingLayout;

import java.util.List;

/**
 * 消费事件卡
 * 
 * 
 */
public final class EventCard implements View.OnClickListener {

	private View root;

	TextView contentView;

	LoadingLayout loadingLayout;

	BaseFragment fragment;

	/**
	 * Given to EventLoadTask as the retry action, which reruns loadData(true).
	 */
	View.OnClickListener clickListener = new EventRefreshListener(this);

	public EventCard(BaseFragment fragment, View root) {
		this.fragment = fragment;
		this.root = root;
		this.contentView = (TextView) this.root.findViewById(R.id.TextView_HomePage_Tag_Content);
		this.loadingLayout = (LoadingLayout) this.root.findViewById(R.id.LoadingLayout_Tag);
		this.root.setOnClickListener(this);
	}

	/**
	 * Always switches from the loading view to the text, so it also ends a visible loading state.
	 */
	public final void showEvents(List events) {
		contentView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		
		if (events != null) {
			if (!events.isEmpty()) {
				StringBuffer result = new StringBuffer();
				for (Object object : events) {
					Place event = (Place) object;
					// Null entries and entries without a label are skipped; if every entry is
					// skipped, the text becomes empty rather than the no-data message.
					if (event != null && event.getLabel() != null) {
						// Each entry appears as label(value) followed by two tabs, where the value
						// is event.getTotal() + event.getIndex().
						result.append(event.getLabel()).append("(").append(event.getTotal() + event.getIndex()).append(")");
						result.append("\t\t");
					}
				}
				contentView.setText(result.toString());
			} else {
				contentView.setText(R.string.no_data_event);
			}
		} else {
			contentView.setText(R.string.no_data_event);
		}
	}

	public final void loadData(boolean showLoading) {
		UserInfo userInfo = AppDataHolder.getInstance().getProfile();
		// Does nothing when AppDataHolder has no profile.
		if (userInfo != null) {
			String userId = userInfo.getUserId();
			String token = userInfo.getToken();

			new EventLoadTask(this, showLoading).execute(new String[] { userId, token });
		}
	}

	@Override
	public final void onClick(View v) {
		if (fragment.getActivity() != null) {
			EventTracker.trackEvent(fragment.getActivity(), "home_event");
			
			
			AppDataHolder dataHolder = AppDataHolder.getInstance();
			UserInfo profile = dataHolder.getProfile();
			LogManager.getInstance().logEvent(profile != null ? profile.getUserId() : null, dataHolder.getKeyword(), "P010", "A0046");
			
			EventListFragment fragment = new EventListFragment();
			this.fragment.addFragment(fragment, "event_list", "event_list");
		}
	}
}
