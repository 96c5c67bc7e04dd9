/*
 * Shows one hand-entered bill found by id. onCreate reads the id and alert name from arguments or
 * saved state. onCreateView then loads the bill and its latest product detail, fills the screen
 * through bindBill and starts a BillDetailLoadTask for it. An event listener is registered while
 * the view exists and removed in onDestroyView. bindBill reads views under rootView, so it must
 * run after onCreateView has inflated it.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.SwitchButton;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;

public class HandInputBillDetailFragment extends BaseFragment {
	View rootView;

	ListView listView;

	BillDetailAdapter adapter;

	long billId;

	private String alertName;

	/**
	 * Groups thousands and always shows two decimals with at least one integer digit: 1234.5
	 * becomes 1,234.50, and 0.5 becomes 0.50.
	 */
	DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

	ProductItem bill;

	private BundleListener listener = new HandInputBillDetailCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			billId = args.getLong("bill_id");
			alertName = args.getString("alert_name");
		}

		// Saved state is used only when the arguments gave no non-zero id, and then it replaces
		// the alert name as well; getLong yields 0 for an absent key.
		if (billId == 0 && savedInstanceState != null) {
			billId = savedInstanceState.getLong("bill_id");
			alertName = savedInstanceState.getString("alert_name");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_hand_input_bill_detail, null);

		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
		titleLayout.setTitle(getActivity().getString(R.string.hand_bill_title,
				StringFormatUtil.nullToEmpty(alertName)));
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(
				new HandInputBillDetailBackClickListener(this));
		titleLayout.setRightIcon(R.drawable.icon_edit);
		titleLayout.getRightContainer().setOnClickListener(
				new HandInputBillDetailEditClickListener(this));

		listView = (ListView) rootView.findViewById(R.id.ListView_Hand_Input);
		View fv = inflater.inflate(R.layout.empty_foot_view, null);
		// The footer is added with isSelectable false, so it cannot be selected.
		listView.addFooterView(fv, null, false);

		bill = BillAlertDao.findAlert(getActivity(), billId);
		if (bill == null) {
			// With no bill for this id, popFragment is called and no binding or load task runs;
			// the listener below is still added.
			popFragment();
		} else {
			// The latest product detail is attached before binding, because bindBill reads it for
			// the day block and the switch.
			ProductDetail productDetail = BillAlertDao.findLatestShoppingSheet(
					getActivity(), bill.getItemId());
			bill.setProduct(productDetail);
			bindBill(bill);

			// Given the application context, which outlives the activity the task was started
			// from.
			new BillDetailLoadTask(this,
					getActivity().getApplicationContext(), billId)
					.execute((Void) null);
		}

		AppDataHolder.getInstance().getEventDispatcher().addListener(listener);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		AppDataHolder.getInstance().getEventDispatcher().removeListener(listener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These are the same keys that onCreate reads back.
		outState.putLong("bill_id", billId);
		outState.putString("alert_name", alertName);
	}

	/**
	 * bill must be non-null; a null product hides the day block and the switch.
	 */
	final void bindBill(ProductItem bill) {
		TextView bankNameTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_Bank_Name);
		TextView usernameTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_Username);
		TextView amountTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_BillAmount);
		TextView lastRepayDayTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_LastRepayDay);
		TextView billCycleTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_BillCycle);
		TextView dayTextView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_Days);
		TextView dayLabelView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_DayLabel);
		TextView duetopayView = (TextView) rootView
				.findViewById(R.id.TextView_Credit_Duetopay);

		// A blank alert name falls back to the bill subtitle in the title.
		if (StringFormatUtil.isBlank(alertName)) {
			TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
			titleLayout.setTitle(getActivity().getString(R.string.hand_bill_title,
					StringFormatUtil.nullToEmpty(bill.getSubtitle())));
		}

		ProductDetail product = bill.getProduct();

		bankNameTextView.setText(bill.getSubtitle());
		usernameTextView.setText(bill.getImage());
		amountTextView.setText("\uffe5" + amountFormat.format(bill.getPrice()));

		String lastRepayDay = StringFormatUtil.nullToEmpty(bill.getLink());
		// Keeps only the first ten characters; shorter values are kept whole.
		if (lastRepayDay.length() >= 10) {
			lastRepayDay = lastRepayDay.substring(0, 10);
		}

		int dayCount = DateUtils.getDaysFromToday(lastRepayDay);
		if (product != null) {
			// Status 0 shows days until the due day, with a level background. Other statuses show
			// a gray bill-out label when ordinal is above 1, and hide the day block otherwise.
			if (product.getStatus() == 0) {
				UiUtils.setDayLabel(dayTextView, dayCount);
				duetopayView.setText(R.string.due_to_date);
				UiUtils.setLevelBackground(duetopayView, dayCount);
				int color = getActivity().getResources().getColor(R.color.text_color_dull_gray);
				dayLabelView.setTextColor(color);
			} else {
				if (bill.getOrdinal() > 1) {
					UiUtils.setRelativeDayLabel(dayTextView, dayCount + 1);
					int color = getActivity().getResources().getColor(R.color.text_color_gray);
					dayLabelView.setTextColor(color);
					dayTextView.setTextColor(color);
					duetopayView.setText(R.string.bill_is_out);
					duetopayView.setBackgroundResource(R.drawable.round_gray_drawable);
				} else {
					rootView.findViewById(R.id.RelativeLayout_Credit_Days).setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// INVISIBLE keeps the block's space in the layout, unlike GONE.
			rootView.findViewById(R.id.RelativeLayout_Credit_Days).setVisibility(View.INVISIBLE);
		}

		// Every dash becomes a slash, so ab-cd becomes ab/cd.
		lastRepayDayTextView.setText(lastRepayDay.replace("-", "/"));

		int sort = bill.getSort(); // year, month ==> 1, 0
		int period = bill.getQuantity();

		// Ordinal 1 or less shows no cycle. Otherwise sort picks the monthly or yearly strings,
		// and period picks blank, the single-period string or the counted one. For example, sort 1
		// with period 3 formats how_many_period_per_year with 3. A sort other than 0 or 1 leaves
		// the text unchanged.
		if (bill.getOrdinal() <= 1) {
			billCycleTextView.setText(R.string.no_cycle);
		} else {
			if (sort == 0) {
				if (period == 0) {
					billCycleTextView.setText("");
				} else if (period == 1) {
					billCycleTextView.setText(R.string.period_per_month);
				} else {
					billCycleTextView.setText(getString(
							R.string.how_many_period_per_month, period));
				}
			} else if (sort == 1) {
				if (period == 0) {
					billCycleTextView.setText("");
				} else if (period == 1) {
					billCycleTextView.setText(R.string.period_per_year);
				} else {
					billCycleTextView.setText(getString(
							R.string.how_many_period_per_year, period));
				}
			}
		}

		SwitchButton switchBtn = (SwitchButton) rootView
				.findViewById(R.id.SwitchButton_Bill);
		if (product != null) {
			// Checked means a non-zero status. The state is set before this call's listener is
			// attached, so that listener does not see it.
			switchBtn.setCheckedNoCallback(product.getStatus() == 0 ? false
					: true);

			switchBtn.setOnCheckedChangeListener(new BillDetailCheckedListener(
					this, product));
		} else {
			switchBtn.setVisibility(View.GONE);
		}
	}
}
