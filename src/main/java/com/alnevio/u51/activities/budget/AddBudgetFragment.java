/*
 * Shows one category's budget amount, with a BudgetAdjustView for changing it and a chart of
 * monthly amounts. onCreate reads the category id, name, budget detail, amount and parent id from
 * the arguments, then lets saved state override them; onSaveInstanceState writes the same keys
 * back. onCreateView inflates the layout, wires the title buttons to back and save listeners,
 * calls initViews, and starts AddBudgetLoadTask when a profile exists. Edits come back through
 * onValueChanged, which reformats the amount text, and through onTap or a click on the amount row,
 * which both open the edit dialog. initViews reads the array that loadDailyBudgets fills, so chart
 * entries appear only if loadDailyBudgets ran before the latest initViews call.
 */
package com.alnevio.u51.activities.budget;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.BudgetAdjustView;
import com.alnevio.u51.widget.BudgetListener;
import com.alnevio.u51.widget.ChartEntry;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddBudgetFragment extends BaseFragment implements OnClickListener, BudgetListener {

	int parentId;
	int categoryId;
	private String categoryName;
	/**
	 * Package-private, like the other non-private fields, so same-package helpers built with this
	 * fragment can reach it.
	 */
	BillDetail budgetInfo;
	/**
	 * Zero means no amount was passed, and initViews then falls back to 100; a non-zero value is
	 * cut to an int for display, so 250.75 shows as ￥250.00.
	 */
	private double budgetAmount;
	TextView amountView;
	private View rootView;
	BudgetAdjustView adjustView;
	LoadingLayout loadingLayout;
	/**
	 * Raw array keyed by yyyyMMdd integers with Double values; null until loadDailyBudgets runs.
	 */
	private SparseArray dailyBudgets;
	OnClickListener amountClickListener = new AddBudgetRefreshListener(this);

	/**
	 * Needs rootView from onCreateView. The adjust view is reset before its budget and data are
	 * set, so each call starts from the reset state.
	 */
	final void initViews() {
		amountView = (TextView) rootView.findViewById(R.id.TextView_Budget_Amount);
		adjustView = (BudgetAdjustView) rootView.findViewById(R.id.BudgetAdjustView_Budget_Add);
		adjustView.setOnBudgetChangeListener(this);
		rootView.findViewById(R.id.LinearLayout_Budget_Add_Amount).setOnClickListener(this);
		adjustView.reset();
		adjustView.setBudget((budgetAmount != 0) ? ((int) budgetAmount) : 100);
		// Literal yen prefix, thousands grouping and two decimals, so 1234567 formats as
		// ￥1,234,567.00.
		DecimalFormat df = new DecimalFormat("'￥'###,###,###,##0.00");
		amountView.setText(df.format((budgetAmount != 0) ? ((int) budgetAmount) : 100));
		List<ChartEntry> entries = new ArrayList<ChartEntry>();
		// With no loaded data the chart still gets an empty list rather than null.
		if (dailyBudgets != null) {
			ChartEntry entry;
			// SparseArray iterates keys in ascending order, so the entries come out in date order.
			for (int i = 0; i < dailyBudgets.size(); i++) {
				int date = dailyBudgets.keyAt(i);
				Double value = (Double) dailyBudgets.get(date);
				if (value != null) {
					entry = new ChartEntry();
					entry.value = value;
					// Only element 1 of the parsed parts goes into the label, followed by the
					// month character, so day and year are dropped and the same month in two years
					// gets the same label.
					int[] dateParts = DateUtils.parseDateParts(date + "", "yyyyMMdd");
					entry.label = (dateParts[1]) + "月";
					entries.add(entry);
				}
			}
		}
		adjustView.setData(entries);
	}

	/**
	 * The text is seeded from adjustView.getBudget() rather than budgetAmount, so it reflects
	 * slider changes made since the view was set up. The confirm and show listeners get the same
	 * EditText.
	 */
	private void showEditBudgetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.edit_budget_amount);
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_edit_budget, null);
		builder.setView(view);
		EditText editText = (EditText) view.findViewById(R.id.EditText_Dialog_Budget);
		editText.setText("" + adjustView.getBudget());
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new AmountInputConfirmListener(this, editText));
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new AmountInputShowListener(this, editText));
		dialog.show();
	}

	/**
	 * Called by the adjust view with an int budget and formatted with the same pattern initViews
	 * uses.
	 */
	@Override
	public final void onValueChanged(int value) {
		DecimalFormat df = new DecimalFormat("'￥'###,###,###,##0.00");
		amountView.setText(df.format(value));
	}

	/**
	 * Each yyyy-MM-dd key is converted to an int date key. A null summary stores 0.0, and a null
	 * map leaves an empty array rather than null. Keys that convert to the same int overwrite one
	 * another.
	 */
	public final void loadDailyBudgets(Map<String, RepaymentSummary> repMap) {
		dailyBudgets = new SparseArray();
		if (repMap != null) {
			for (String date : repMap.keySet()) {
				int currentDay = DateUtils.toDateInt(date, new SimpleDateFormat("yyyy-MM-dd"));
				RepaymentSummary rs = repMap.get(date);
				if (rs != null) {
					dailyBudgets.put(currentDay, new Double(rs.getTotalAmount()));
				} else {
					dailyBudgets.put(currentDay, new Double(0));
				}
			}
		}
	}

	/**
	 * A tap on the adjust view opens the same dialog as a click on the amount row.
	 */
	@Override
	public final void onTap() {
		showEditBudgetDialog();
	}

	@Override
	public void onClick(View view) {
		// Only the amount row is registered with this listener; any other id is ignored.
		int id = view.getId();
		switch (id) {
		case R.id.LinearLayout_Budget_Add_Amount:
			showEditBudgetDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read first and saved state second, so after recreation the saved values
		// win. A missing key gives 0, 0.0 or null under the Bundle getters.
		Bundle args = getArguments();
		if (args != null) {
			categoryId = args.getInt("category_id");
			categoryName = args.getString("category_name");
			budgetInfo = (BillDetail) args.getSerializable("budget_info");
			budgetAmount = args.getDouble("budget_amount");
			parentId = args.getInt("parent_Id", 0);
		}
		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getInt("category_id");
			categoryName = savedInstanceState.getString("category_name");
			budgetInfo = (BillDetail) savedInstanceState.getSerializable("budget_info");
			budgetAmount = savedInstanceState.getDouble("budget_amount");
			parentId = savedInstanceState.getInt("parent_Id", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initViews looks up its views through it.
		rootView = inflater.inflate(R.layout.fragment_add_budget, null);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Budget_Add);
		// With a null name the layout's own title stays.
		if (categoryName != null)
			titleLayout.setTitle(categoryName);
		titleLayout.setLeftButton(R.drawable.icon_cancel);
		titleLayout.getLeftButton().setOnClickListener(new BackClickListener(this));
		titleLayout.setRightButton(R.drawable.icon_done);
		titleLayout.getRightButton().setOnClickListener(new AddBudgetSaveListener(this));
		// Runs before the load task starts, so the view shows the passed or fallback amount at
		// once.
		initViews();
		UserInfo userInfo = AppDataHolder.getInstance().getProfile();
		// Without a stored profile nothing is loaded.
		if (userInfo != null) {
			new AddBudgetLoadTask(this).execute(new String[] { userInfo.getUserId(), userInfo.getToken() });
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putInt("category_id", categoryId);
		bundle.putString("category_name", categoryName);
		bundle.putSerializable("budget_info", budgetInfo);
		bundle.putDouble("budget_amount", budgetAmount);
		bundle.putInt("parent_Id", parentId);
	}

}
