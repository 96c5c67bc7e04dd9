/*
 * Lists categories in an expandable list grouped by parent key, attaching any budget the current
 * month already has. In mode 0, from adds a sum-budget header and drops categories whose status
 * equals BillDirection.IN's code, and it also picks the title. onCreateView reads the category
 * list and the month's budgets from AppDataHolder, lets matchCategory attach budgets to records,
 * groups the records, and hands the groups to CategoryAdapter. The header can open
 * AddBudgetFragment with this fragment as target under request code 101, and onActivityResult pops
 * this fragment for that code.
 */
package com.alnevio.u51.activities.budget;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.category.adapter.CategoryAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryListFragment extends BaseFragment {

	/**
	 * Field default is 0; onCreate only restores it from saved state. 0 is the add-budget mode.
	 */
	int from;
	CategoryAdapter adapter;
	private View rootView;
	private BillDetail selectedBudget;

	private OnChildClickListener childClickListener = new CategoryChildClickListener(this);

	/**
	 * Clears the record's bill first, so a stale match is dropped even when nothing matches.
	 * Matching happens only in mode 0: the first budget whose stage number equals the record id
	 * wins, except a stage-0 budget with period 2. A record id of 0 can therefore match the total
	 * budget.
	 */
	private boolean matchCategory(List<BillDetail> budgets, RepaymentRecord target) {
		if (budgets != null && target != null) {
			target.setBill(null);
			for (BillDetail bd : budgets) {
				int sn = bd.getStageNo();
				if (from == 0) {
					if (sn == target.getRecordId()) {
						if (sn != 0 || (bd.getPeriod() != 2)) {
							target.setBill(bd);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code OpenAddBudgetListener sets; the result code and data are
		// ignored.
		if (requestCode == 101) {
			popFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			from = savedInstanceState.getInt("from", from);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_budget_category, null);
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Budget_Category);
		if (from == 0) {
			titleLayout.setTitle(R.string.add_budget);
		} else {
			titleLayout.setTitle(R.string.category);
		}
		titleLayout.setLeftButton(R.drawable.icon_back);
		titleLayout.getLeftButton().setOnClickListener(new CategoryBackClickListener(this));
		ExpandableListView elv = (ExpandableListView) rootView.findViewById(R.id.ListView_Budget_Category);
		// A non-selectable empty view is added as footer padding.
		elv.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
		if (from == 0) {
			View headerView = getActivity().getLayoutInflater().inflate(
					R.layout.list_item_category_group, null);
			headerView.findViewById(R.id.TriangleView_Category_Group).setVisibility(View.INVISIBLE);
			headerView.findViewById(R.id.ImageView_Divider).setVisibility(View.VISIBLE);
			ImageView iconView = (ImageView) headerView.findViewById(R.id.ImageView_Category_Icon);
			ImageView indicatorView = (ImageView) headerView
					.findViewById(R.id.ImageView_Category_Indicator);
			iconView.setBackgroundResource(R.drawable.icon_sum_budget);
			TextView nameView = (TextView) headerView.findViewById(R.id.TextView_Category_Name);
			nameView.setText(getActivity().getResources().getString(R.string.sumbudget));
			TextView amountView = (TextView) headerView.findViewById(R.id.TextView_Category_Amount);
			// Added as non-selectable, so clicks reach it only through the listener set below.
			elv.addHeaderView(headerView, null, false);
			String monthFlag = DateUtils.getCurrentMonthStart();
			Map<String, List<BillDetail>> map = AppDataHolder.getInstance().getExtraMap();
			List<BillDetail> list = null;
			if (map != null) {
				list = map.get(monthFlag);
			}
			if (list != null) {
				// The first stage-0 item whose period is not 2 counts as the total budget, which
				// is the same rule computeTotals and matchCategory use.
				for (BillDetail item : list) {
					int sn = item.getStageNo();
					if (sn != 0 || (sn == 0 && (item.getPeriod() == 2))) {
						continue;
					}
					selectedBudget = item;
					break;
				}
			}
			// A non-negative total is formatted with OUT's code and a negative one with IN's. With
			// a total budget present the header gets no click listener, so it cannot be added
			// again.
			if (selectedBudget != null) {
				amountView.setText(StringFormatUtil.formatMoney(selectedBudget.getTotal(),
						selectedBudget.getTotal() >= 0 ? BillDirection.OUT.getCode() : BillDirection.IN
								.getCode(), 1)
						+ getActivity().getResources().getText(R.string.category_added));
				indicatorView.setVisibility(View.INVISIBLE);
			} else {
				amountView.setText("");
				indicatorView.setVisibility(View.VISIBLE);
				headerView.setOnClickListener(new OpenAddBudgetListener(this));
			}
		}
		List<RepaymentRecord> recList = AppDataHolder.getInstance().getCategoryList();
		String monthFlag = DateUtils.getCurrentMonthStart();
		Map<String, List<BillDetail>> map = AppDataHolder.getInstance().getExtraMap();
		List<BillDetail> list = null;
		if (map != null) {
			list = map.get(monthFlag);
		}
		SparseArray<List<RepaymentRecord>> repSparseArray = new SparseArray();
		if (recList != null) {
			for (RepaymentRecord item : recList) {
				// Mode 1 keeps every record and mode 0 drops IN records; any other value also
				// keeps them all.
				if (from == 1) {

				} else {
					if (from == 0) {
						if (item.getStatus() == BillDirection.IN.getCode()) {
							continue;
						}
					}
				}
				int sn = item.getRecordId();
				// A record with period count 0 uses its own id as the group key, so record 3 with
				// count 0 and record 12 with count 3 share group 3.
				int newsn = item.getPeriodCount();
				if (newsn == 0) {
					newsn = sn;
				}
				List<RepaymentRecord> tempList = repSparseArray.get(newsn);
				if (tempList == null) {
					tempList = new ArrayList<RepaymentRecord>();
				}
				// The return value is unused; the effect is the bill set on the record.
				matchCategory(list, item);
				tempList.add(item);
				repSparseArray.put(newsn, tempList);
			}
		}
		adapter = new CategoryAdapter(getActivity(), repSparseArray);
		elv.setAdapter(adapter);
		elv.setOnChildClickListener(childClickListener);
		elv.setOnGroupClickListener(adapter);
		adapter.expandFirstGroup(elv);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putInt("from", from);
	}

}
