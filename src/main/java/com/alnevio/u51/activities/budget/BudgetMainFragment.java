/*
 * Shows the current month's budgets: a header that compares the total budget with spending on a
 * progress bar, and a pinned-header list of budget items grouped by key. Data comes from
 * AppDataHolder's extra map, keyed by the month-start string. onCreateView builds the list from
 * whatever is cached and starts BudgetLoadTask when the month is absent and a profile exists.
 * setupListView groups the items, then calls computeTotals before updateHeader, because
 * computeTotals sets totalBudget and the header branches on it. A BundleListener is registered
 * with the event dispatcher in onCreateView and removed in onDestroy; taps, long presses and
 * dialogs route through small listener classes that hold this fragment.
 */
package com.alnevio.u51.activities.budget;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.CategoryFlowFragment;
import com.alnevio.u51.activities.budget.a.BudgetListAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;
import com.hjy.pinnedheaderlistview.widget.j;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BudgetMainFragment extends BaseFragment {
	/** 本月起始 */
	String currentMonth;
	/**
	 * Passed to UiUtils.updateProgressBar on every header update.
	 */
	public Handler handler = new Handler();
	private View rootView;
	/** 总预算 */
	BillDetail totalBudget;
	LoadingLayout loadingLayout;
	private View headerView;
	/**
	 * Created once per fragment and attached again on each setupListView call.
	 */
	private j scrollListener = new BudgetItemClickListener(this);
	OnClickListener editClickListener = new BudgetMainRefreshListener(this);
	BudgetListAdapter adapter;
	/**
	 * Width passed to setupListView for the header marker and the adapter. It defaults to 400 when
	 * the argument bundle lacks it, and stays 0 when there are neither arguments nor saved state.
	 */
	int pbWidth;

	/**
	 * The header is inflated once and reused. Stage-0 items stay out of the groups. Items with
	 * status 0 are keyed by stage number and the others by status, so an item with stage 5 and
	 * status 0 and an item with stage 7 and status 5 share key 5.
	 */
	void setupListView(int Width) {
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.list_item_budget_header, null);
		}
		List<BillDetail> items;
		// With no map or no entry for the month, the groups are empty and the totals are both
		// zero.
		if (AppDataHolder.getInstance().getExtraMap() != null) {
			items = (List<BillDetail>) AppDataHolder.getInstance().getExtraMap().get(currentMonth);
		} else {
			items = null;
		}
		SparseArray<List<BillDetail>> dataMap = new SparseArray();
		if (items != null) {
			for (BillDetail item : items) {
				int sn = item.getStageNo();
				if (sn != 0) {
					List<BillDetail> tempList;
					int key;
					int status = item.getStatus();
					if (status == 0) {
						key = sn;
					} else {
						key = status;
					}
					tempList = dataMap.get(key);
					if (tempList == null) {
						tempList = new ArrayList<BillDetail>();
					}
					tempList.add(item);
					// A newly created list has to be put into the array; for an existing list the
					// put stores the same reference again.
					dataMap.put(key, tempList);
				}
			}
		}
		// Must come before updateHeader, since it decides totalBudget; amounts[0] is the total and
		// amounts[1] the penalty.
		double[] amounts = computeTotals(items);
		updateHeader(pbWidth, amounts[0], amounts[1]);
		PinnedHeaderListView listView = (PinnedHeaderListView) rootView.findViewById(R.id.ListView_Budget);
		headerView.setOnLongClickListener(new BudgetItemLongClickListener(this));
		// The count checks stop repeated calls from stacking extra headers and footers on the same
		// list view.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		if (listView.getFooterViewsCount() == 0) {
			View footView = inflater.inflate(R.layout.list_item_budget_foot, null);
			footView.findViewById(R.id.initbudgetinfo).setOnClickListener(new BudgetMainActionListener(this));
			// Both footers are added as non-selectable.
			listView.addFooterView(footView, null, false);
			listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
		}
		// Each call builds a new adapter from the freshly grouped data.
		adapter = new BudgetListAdapter(getActivity(), this, Width, dataMap);
		listView.setAdapter(adapter);
		listView.a(scrollListener);
		listView.a(new BudgetItemSelectListener(this));
	}

	/**
	 * Places the today marker at Width × today/days: with Width 400 on day 15 of 30 the line sits
	 * at 200, and a 40-pixel label is centered at 180. It does nothing once the fragment is
	 * detached, because resources and strings need the activity.
	 */
	void updateHeader(int Width, double total, double penalty) {
		if (getActivity() != null) {
			if (totalBudget != null) {
				headerView.findViewById(R.id.ImageView_Budget_Edit).setOnClickListener(new BudgetSummaryAddListener(this));
				headerView.findViewById(R.id.LinearLayout_Bugdet_Total).setVisibility(View.VISIBLE);
				ImageView lineView = (ImageView) headerView.findViewById(R.id.ImageView_Budget_Line);
				TextView todayView = (TextView) headerView.findViewById(R.id.TextView_Budget_Today);
				ProgressBar progressBar = (ProgressBar) headerView.findViewById(R.id.ProgressBar_Budget_Main);
				int days = DateUtils.getDaysInCurrentMonth();
				int today = DateUtils.getDayOfMonth();
				float pw = Width * ((today + 0f) / days);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
				params.leftMargin = (int) pw;
				params = (RelativeLayout.LayoutParams) todayView.getLayoutParams();
				Paint paint = new Paint();
				paint.setTextSize(todayView.getTextSize());
				float tw = paint.measureText(todayView.getText().toString());
				params.leftMargin = (int) (pw - tw / 2);
				// The dark color and the 18dip size cover only the first characters, as many as
				// ints[1] has digits, for example two for 12.
				int[] ints = DateUtils.getTodayParts();
				String field = ints[1] + "";
				SpannableString str = new SpannableString(getString(R.string.budget_date_title, ints[1], ints[0]));
				str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_dark)),
						0, field.length(), 0);
				str.setSpan(new AbsoluteSizeSpan(18, true), 0, field.length(), 0);
				((TextView) headerView.findViewById(R.id.TextView_Budget_Date)).setText(str);
				DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
				// For total 1000 and penalty 1200, ab is 200.00 and the surpass text is chosen
				// because |1000| < |1200|.
				String ab = df.format(Math.abs(total - penalty));
				if (Math.abs(total) >= Math.abs(penalty)) {
					str = new SpannableString(getString(R.string.budget_amount_surplus, df.format(total), ab));
				} else {
					str = new SpannableString(getString(R.string.budget_amount_surpass,
							df.format(total), ab));
					// The red span starts 3 characters after the formatted total, so for
					// "1,000.00" (length 8) it covers index 11 to the end.
					str.setSpan(new ForegroundColorSpan(Color.RED),
							df.format(total).length() + 3, str.length(), 0);
				}
				((TextView) headerView.findViewById(R.id.TextView_Budget_Amount)).setText(str);
				// Progress uses a 0–10000 scale: a penalty of 300 against a total of 1000 gives
				// 3000, and day 15 of 30 gives a secondary value of 5000. With no positive total,
				// any positive penalty fills the bar and otherwise it is empty.
				if (total > 0) {
					UiUtils.updateProgressBar(getResources(), progressBar, (int) (penalty / total * 10000),
							(int) (((today + 0.0) / days) * 10000), handler);
				} else if (penalty > 0) {
					UiUtils.updateProgressBar(getResources(), progressBar, 10000,
							(int) (((today + 0.0) / days) * 10000), handler);
				} else {
					UiUtils.updateProgressBar(getResources(), progressBar, 0,
							(int) (((today + 0.0) / days) * 10000), handler);
				}
			} else {
				// With no usable total budget, the whole total block is hidden.
				headerView.findViewById(R.id.LinearLayout_Bugdet_Total).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the category flow with the item's title as cate_name, its stage number as cate_id, and
	 * the current month start as the date.
	 */
	void openCategoryFlow(BillDetail item) {
		CategoryFlowFragment fragment = new CategoryFlowFragment();
		Bundle bundle = new Bundle();
		item.getStatus();
		bundle.putString("cate_name", item.getTitle());
		item.getStatus();
		bundle.putInt("cate_id", item.getStageNo());
		bundle.putString("waterbill_date", DateUtils.getCurrentMonthStart());
		fragment.setArguments(bundle);
		addFragment(fragment, "category_flow", "category_flow");
	}

	/** 有总预算时取总预算，否则累加各分类预算 */
	double[] computeTotals(List<BillDetail> items) {
		// A stage-0 item replaces the running sums with its own values and stops the loop. Its
		// amounts are used even when period 2 clears totalBudget. totalBudget is assigned only in
		// that branch; otherwise it keeps its earlier value. Example: status-0 item with stage 3
		// and total 100, then a stage-0 item with total 500, gives 500.
		double[] totals = { 0d, 0d };
		if (items != null) {
			boolean total = false;
			SparseArray<Integer> cachedStageNos = new SparseArray<Integer>();
			for (BillDetail item : items) {
				int sn = item.getStageNo();
				if (sn != 0) {
					// Status-0 items are summed and their stage numbers cached. Example: stage 3
					// status 0 total 100; stage 8 status 3 total 50 is skipped in the second pass
					// because 3 is cached; stage 9 status 4 total 70 is added, for 170.
					if (item.getStatus() == 0) {
						cachedStageNos.put(sn, sn);
						totals[0] += item.getTotal();
						totals[1] += item.getPenalty();
					}
				} else {
					total = true;
					totalBudget = item;
					if (totalBudget.getPeriod() == 2) {
						totalBudget = null;
					}
					totals[0] = item.getTotal();
					totals[1] = item.getPenalty();
					break;
				}
			}
			// With no stage-0 item, this pass adds every non-total item whose status is non-zero and
			// not one of the cached stage numbers.
			if (!total) {
				for (BillDetail item : items) {
					int sn = item.getStageNo();
					if (sn != 0 && item.getStatus() != 0 && cachedStageNos.get(item.getStatus()) == null) {
						totals[0] += item.getTotal();
						totals[1] += item.getPenalty();
					}
				}
			}
		}
		return totals;
	}

	/**
	 * Does nothing for a null item or a detached fragment. The stage-0 item is titled with the
	 * sum-budget string and the others with their own title; the chosen option goes to a listener
	 * that holds the item.
	 */
	protected final void showItemMenu(BillDetail item) {
		if (item != null && getActivity() != null) {
			String[] budgetOptions = getResources().getStringArray(R.array.budgetaction);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(item.getStageNo() == 0 ? getActivity().getResources().getString(R.string.sumbudget) : item.getTitle());
			builder.setItems(budgetOptions, new BudgetDeleteDialogListener(this, item));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Both buttons get listeners built with this fragment and the dialog itself.
	 */
	protected final void showInitBudgetDialog() {
		ButtonDialog dialog = new ButtonDialog(this.getActivity());
		dialog.setMessage(R.string.init_budget);
		dialog.setTitle(R.string.hint);
		dialog.setLeftButtonText(R.string.cancel);
		dialog.setLeftButtonListener(new DialogDismissListener(this, dialog));
		dialog.setRightButtonText(R.string.ok);
		dialog.setRightButtonListener(new DialogDismissSyncListener(this, dialog));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			pbWidth = args.getInt("pb_width", 400);
		}
		if (savedInstanceState != null) {
			pbWidth = savedInstanceState.getInt("pb_width", 400);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recomputed on every view creation, so a recreated view keys into the month current at
		// that time.
		currentMonth = DateUtils.getCurrentMonthStart();
		rootView = inflater.inflate(R.layout.fragment_budget_main, null);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Budget);
		titleLayout.setTitle(R.string.budget);
		titleLayout.setLeftButton(R.drawable.icon_back);
		titleLayout.getLeftButton().setOnClickListener(new BudgetMainBackListener(this));
		titleLayout.setRightButton(R.drawable.icon_add);
		titleLayout.getRightButton().setOnClickListener(new BudgetAddClickListener(this));
		UserInfo userInfo = AppDataHolder.getInstance().getProfile();
		boolean exist = false;
		Map<String, List<BillDetail>> allmap = AppDataHolder.getInstance().getExtraMap();
		// An exact string match on the month-start key. Both branches build the list from cached
		// data; only a missing month with a profile also starts the load task.
		if (allmap != null) {
			for (String date : allmap.keySet()) {
				if (date.equals(currentMonth)) {
					exist = true;
					break;
				}
			}
		}
		if (!exist) {
			setupListView(pbWidth);
			if (userInfo != null) {
				new BudgetLoadTask(this).execute(new String[] { userInfo.getUserId(), userInfo.getToken() });
			}
		} else {
			setupListView(pbWidth);
		}
		// Registered on each view creation and removed in onDestroy.
		AppDataHolder.getInstance().getEventDispatcher().addListener(budgetListener);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppDataHolder.getInstance().getEventDispatcher().removeListener(budgetListener);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putInt("pb_width", pbWidth);
	}

	/**
	 * Field initializers run before the constructor body, so this is set before onCreateView
	 * registers it despite being declared last.
	 */
	private BundleListener budgetListener = new BudgetResultListener(this);

}
