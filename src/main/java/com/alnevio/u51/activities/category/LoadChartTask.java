/*
 * Loads monthly totals for the trend chart and turns them into sorted LabelItems with month titles
 * and year subtitles. The constructor fixes the period and isAll, true only for the current month
 * start, which decides whether the loading layout shows and is passed to finishLoad and setData.
 * Results are merged into the fragment's shared categoryMap, so entries from earlier loads stay in
 * the chart.
 */
package com.alnevio.u51.activities.category;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.SpendIncomeChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.data.model.chart.MapResult;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ChartLabelComparator;
import com.alnevio.u51.widget.LabelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LoadChartTask extends BackgroundTask {

	final ConsumeCategoryFragment fragment;

	private String period;

	private boolean isAll;

	public LoadChartTask(ConsumeCategoryFragment f, String month) {
		fragment = f;
		period = month;
		if (period.equals(DateUtils.getCurrentMonthStart())) {
			isAll = true;
		} else {
			isAll = false;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String[] args = (String[]) params;
		return SpendIncomeChartApi.getChartAmountMonth(args[0], args[1], args[2], period, "B");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isAll) {
			fragment.loadingLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.loadingLayout.setVisibility(View.GONE);
		}
		fragment.loadingLayout.showLoading();
	}

	@Override
	protected void onPostExecute(Object result) {
		MapResult response = (MapResult) result;
		super.onPostExecute(result);
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.trendChart.finishLoad(isAll);
		if (response != null) {
			if (response.getCode() == 0) {
				fragment.loadingLayout.setVisibility(View.GONE);

				Map<String, LocationRecord> dataMap = response.getExtras();
				List<LabelItem> items = new ArrayList<LabelItem>();
				double maxValue = 0;
				if (dataMap != null) {
					// The map is created lazily and only grows: putAll overwrites matching keys
					// and keeps all others.
					if (fragment.categoryMap == null) {
						fragment.categoryMap = new HashMap<String, LocationRecord>();
					}
					fragment.categoryMap.putAll(dataMap);
					LabelItem item;
					Iterator<Map.Entry<String, LocationRecord>> iter = fragment.categoryMap
							.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, LocationRecord> entry = iter.next();
						// generate data list
						String key = entry.getKey();
						LocationRecord record = entry.getValue();
						item = new LabelItem();
						item.value = record.getLongitude();

						// label sort
						item.sortKey = key;
						// label text
						String title = "";
						// Characters 5 and 6 of the key are parsed as the month number, so "03"
						// there gives the title 3 plus the month suffix; keys shorter than 7 get
						// an empty title.
						if (key != null && key.length() >= 7) {
							title = Integer.valueOf(key.substring(5, 7)) + fragment.getString(R.string.month);
						}
						item.title = title;

						items.add(item);
						maxValue = maxValue < item.value ? item.value : maxValue;
					}
				}
				// With no positive value the chart's maximum becomes Double.MAX_VALUE rather than
				// zero.
				if (maxValue <= 0) {
					maxValue = Double.MAX_VALUE;
				}
				// set max node value
				fragment.trendChart.setMaxValue(maxValue);
				// sort list
				Collections.sort(items, new ChartLabelComparator());
				// label sub text
				LabelItem item;
				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);
					if (item != null) {
						String key = item.sortKey;
						// A year subtitle, parsed from the first four characters of the key, goes
						// on the first and last items and on every item whose month is 1; all
						// others get an empty subtitle.
						if ((key != null && key.length() >= 7 && Integer.valueOf(key.substring(5, 7)) == 1)
								|| (i == 0) || (i == items.size() - 1) ){
							String subText = "";
							if (key != null && key.length() >= 4) {
								subText = Integer.valueOf(key.substring(0, 4))
										+ fragment.getString(R.string.year);
							}
							item.subtitle = subText;
						} else {
							item.subtitle = "";
						}
					}
				}
				fragment.trendChart.setOnItemSelectListener(fragment.chartListener);
				// The third argument is two less than the item count, or 0 for an empty list; with
				// one item it is -1.
				fragment.trendChart.setData(items, isAll, items.size() > 0 ? items.size() - 2 : 0, fragment.isFutureDate(period));
				// The chart still receives the empty list before the empty state is shown over it.
				if (items.isEmpty()){
					fragment.loadingLayout.setVisibility(View.VISIBLE);
					fragment.loadingLayout.showEmpty();
					fragment.loadingLayout.setHintText(R.string.no_data_hint);
				}
			} else {
				// Both failure paths show the error state with the fragment's iconClickListener as
				// retry; only the message source differs.
				fragment.loadingLayout.showError();
				fragment.loadingLayout.setErrorMessage(response.getMessage());
				fragment.loadingLayout.setOnRetryClickListener(fragment.iconClickListener);
			}
		} else {
			fragment.loadingLayout.showError();
			fragment.loadingLayout.setErrorText(R.string.load_data_error);
			fragment.loadingLayout.setOnRetryClickListener(fragment.iconClickListener);
		}
	}
}
