/*
 * Drives a grouped budget list from categoryItems, which maps a group key to a list of BillDetail
 * rows. The a methods report the group count and the row count per group, and build each row view
 * and group header view from that map. The constructor sorts every group with BudgetItemComparator
 * and records today's day and the month length, and these drive the today marker and the progress
 * values for the adapter's whole life. removeItemById, addItem and updateItem change the lists in
 * place and then call notifyDataSetChanged.
 */
package com.alnevio.u51.activities.budget.a;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.budget.BudgetMainFragment;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//=========== adapter ============
/**
 * Adapter for the Budget-List
 */
public final class BudgetListAdapter extends com.hjy.pinnedheaderlistview.widget.b {

	/**
	 * Package-visible so EditClickListener can pass it to event tracking.
	 */
	Context context;
	/**
	 * Supplies the handler for progress updates and hosts the edit screen opened by
	 * EditClickListener.
	 */
	BudgetMainFragment fragment;
	/**
	 * Maps a group key to a List of BillDetail. A null map reads as no groups everywhere, and
	 * addItem creates it on the first insert.
	 */
	private SparseArray categoryItems;
	private LayoutInflater inflater;
	/**
	 * The first row that gets inflated computes this value, and every later row reuses it.
	 */
	private int todayLineMargin = -1;				// default invalid
	private int barWidth;
	private int daysInMonth;
	private int currentDay;
	/**
	 * Groups thousands and always shows two decimals, e.g. 1234.5 becomes 1,234.50 with comma
	 * grouping.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");
	/**
	 * A single listener serves every row's edit icon; each icon's tag tells it which item was
	 * tapped.
	 */
	private View.OnClickListener editClickListener = new EditClickListener(this);

	public BudgetListAdapter(Context context, BudgetMainFragment fragment,
			int barWidth, SparseArray categoryItems) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.barWidth = barWidth;
		this.categoryItems = categoryItems;

		// Sorting happens in place on the lists held by the given SparseArray, so the caller sees
		// the new order too.
		if (this.categoryItems != null) {
			BudgetItemComparator comparator = new BudgetItemComparator();
			for (int i = 0; i < this.categoryItems.size(); i++) {
				int key = this.categoryItems.keyAt(i);
				List<BillDetail> data = (List<BillDetail>) this.categoryItems
						.get(key);
				if (data != null) {
					Collections.sort(data, comparator);
				}
			}
		}

		// These are read only here, so an adapter kept past midnight or the month's end keeps the
		// old day and month length.
		daysInMonth = DateUtils.getDaysInCurrentMonth();
		currentDay = DateUtils.getDayOfMonth();
	}

	@Override
	public final int a() {
		 return (null == this.categoryItems) ? 0 : (this.categoryItems.size());
	}

	@Override
	public final int a(int groupPosition) {
		 // A group index past the end, or a group with a null list, counts as empty.
		 if (null != this.categoryItems && groupPosition < this.categoryItems.size()) {
			 int key = this.categoryItems.keyAt(groupPosition);
			 List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
			 return (null == data) ? 0 : data.size();
	     }
	     return 0;
	}

	@Override
	public final View a(int groupPosition, int childPosition,
			View convertView) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its views, places the today marker and attaches the
		// edit listener; recycled rows keep all three through the tag.
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.list_item_budget_content, null);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.TextView_Budget_Category_Name);
			holder.amountView = (TextView) convertView.findViewById(R.id.TextView_Budget_Amount);
			holder.progressView = (ProgressBar) convertView.findViewById(R.id.ProgressBar_Budget_Main);
			holder.todayLineView = (ImageView) convertView.findViewById(R.id.ImageView_Budget_Today_Line);
			holder.editView = (ImageView) convertView.findViewById(R.id.ImageView_Budget_Edit);
			holder.dividerView = (ImageView) convertView.findViewById(R.id.ImageView_Divider);
			
			convertView.setTag(holder);

			// position of today's mark on the bar, computed once
			if (todayLineMargin == -1) {
				// For example, barWidth 300 on day 15 of a 30-day month gives a left margin of
				// 150.
				todayLineMargin = (int) (barWidth * ((float) (currentDay + 0) / (float) daysInMonth));
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.todayLineView.getLayoutParams();
			params.leftMargin = todayLineMargin;

			holder.editView.setOnClickListener(editClickListener);
		}

		holder = (ViewHolder) convertView.getTag();

		if (null != this.categoryItems && groupPosition < this.categoryItems.size()) {
			int key = this.categoryItems.keyAt(groupPosition);
			List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
			if (null != data && childPosition < data.size()) {
				BillDetail item = data.get(childPosition);
				if (null != item) {
					// set category name
					holder.nameView.setText(item.getTitle());

					// set the amount label
					double total = item.getTotal();
					// The penalty value serves as the amount spent.
					double spend = item.getPenalty();
					// Always non-negative: total 1200 with spend 1500 gives 300.00, shown in the
					// over-budget text.
					String surplus = amountFormat.format(Math.abs(total - spend));
					SpannableString label;
					// The row counts as within budget when the spend's magnitude does not exceed
					// the total's.
					if (Math.abs(total) >= Math.abs(spend)) {
						label = new SpannableString(context.getString(R.string.budget_amount_surplus, amountFormat.format(total), surplus));
					} else {
						label = new SpannableString(context.getString(R.string.budget_amount_surpass, amountFormat.format(total), surplus));
						// Red starts at 3 plus the formatted total's length and runs to the end,
						// e.g. 1,200.00 has 8 characters, so red starts at offset 11. This offset
						// relies on how the budget_amount_surpass text is laid out.
						label.setSpan(new ForegroundColorSpan(Color.RED), 3 + amountFormat.format(total).length(), label.length(), 0);
					}
					holder.amountView.setText(label);

					// set the progress
					if (total > 0) {
						// Both values use a 0 to 10000 scale: day 15 of 30 gives 5000 for the
						// elapsed month, and spend 300 of total 1200 gives a target of 2500.
						int progress = (int) (((0.0 + currentDay) / (0.0 + daysInMonth)) * 10000.0);
						int targetProgress = (int) ((0.0 + spend) / (0.0 + total) * 10000.0);
						UiUtils.updateProgressBar(this.context.getResources(), holder.progressView, targetProgress, progress, fragment.handler);
					} else {
						// Without a positive total, any spending fills the target to 10000, and no
						// spending leaves it at 0.
						if (spend > 0) {
							int progress = (int) (((0.0 + currentDay) / (0.0 + daysInMonth)) * 10000.0);
							UiUtils.updateProgressBar(this.context.getResources(), holder.progressView, 10000, progress, fragment.handler);
						} else {
							int progress = (int) (((0.0 + currentDay) / (0.0 + daysInMonth)) * 10000.0);
							UiUtils.updateProgressBar(this.context.getResources(), holder.progressView, 0, progress, fragment.handler);
						}
					}
				}
			}
		}

		// Hides the divider under the last row of each group.
		holder.dividerView.setVisibility((childPosition < a(groupPosition) - 1) ? View.VISIBLE : View.INVISIBLE);

		if (null != this.categoryItems && groupPosition < this.categoryItems.size()) {
			int key = this.categoryItems.keyAt(groupPosition);
			List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
			// The icon's tag hands the row's item to EditClickListener; a null item leaves
			// whatever tag a recycled row already had.
			if (null != data && data.size() > 0) {
				BillDetail item = data.get(childPosition);
				if (null != item) {
					holder.editView.setTag(item);
				}
			}
		}

		return convertView;
	}

	@Override
	public final View a(int groupPosition, View convertView) {
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.list_item_budget_title, null);
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.TextView_Budget_Category_Name);
		if (null != this.categoryItems && groupPosition < this.categoryItems.size()) {
			int key = this.categoryItems.keyAt(groupPosition);
			List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
			if (null != data && data.size() > 0) {
				BillDetail item = data.get(0);
				if (null != item) {
					// Status-0 rows show their title and others show their remark; after the
					// constructor's sort, a status-0 row, if the group has one, is first.
					final CharSequence name = (item.getStatus() == 0) ? 
							item.getTitle() : item.getRemark();
					titleView.setText(name);
				}
			}
		}

		return convertView;
	}

	/**
	 * Returns null for a missing group or a child index past the end.
	 */
	public final BillDetail getItem(int groupPosition, int childPosition) {
		BillDetail item = null;
		if (null != this.categoryItems && groupPosition < this.categoryItems.size()) {
			int key = this.categoryItems.keyAt(groupPosition);
			List<BillDetail> data = (List<BillDetail>) this.categoryItems
					.get(key);
			if (null != data && data.size() > childPosition) {
				item = data.get(childPosition);
			}
		}

		return item;
	}

	/**
	 * Every row in any group that has the same bill id gets the given item's interest as both its
	 * interest and its total.
	 */
	public final void updateItem(BillDetail item) {
		if (null != this.categoryItems) {
			for (int i = 0; i < this.categoryItems.size(); i++) {
				int key = this.categoryItems.keyAt(i);
				List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
				if (null != data) {
					for (BillDetail d : data) {
						if (item != null && d != null) {
							if (d.getBillId() == item.getBillId()) {
								d.setInterest(item.getInterest());
								d.setTotal(item.getInterest());
							}
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Each group loses at most its first matching row, and a group left empty is removed from the
	 * map so no header without rows remains.
	 */
	public final void removeItemById(int budgetId) {
		if (null != this.categoryItems) {
			for (int i = 0; i < this.categoryItems.size(); i++) {
				int key = this.categoryItems.keyAt(i);
				List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(key);
				if (data != null) {
					for (BillDetail d : data) {
						if (d != null) {
							if (d.getBillId() == budgetId) {
								data.remove(d);
								if (data.size() == 0) {
									this.categoryItems.remove(key);
								}
								break;
							}
						}
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	public final void addItem(BillDetail item) {
		if (item != null) {
			// group by status, or by stage number when the status is 0
			int groupKey = item.getStatus();
			if (groupKey == 0) {
				groupKey = item.getStageNo();
			}
			if (null != this.categoryItems) {
				List<BillDetail> data = (List<BillDetail>) this.categoryItems.get(groupKey);
				if (null == data) {
					data = new ArrayList<BillDetail>();
				}
				data.add(item);
				this.categoryItems.put(groupKey, data);
			} else {
				this.categoryItems = new SparseArray();
				List<BillDetail> data = new ArrayList<BillDetail>();
				data.add(item);
				this.categoryItems.put(groupKey, data);
			}
		}
		notifyDataSetChanged();
	}
}
