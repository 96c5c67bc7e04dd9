/*
 * Shows a bar chart of history bills, with a detail area above it for the selected bar, and opens
 * a per-month flow fragment for a chosen month and direction. onCreateView builds the views and
 * uses HistoryLoadTask to request the range from the month start offset by 11 up to the current
 * month start. The static helpers take the fragment as their first argument and write into its
 * views.
 */
package com.alnevio.u51.activities.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ChartBarData;
import com.alnevio.u51.widget.HistoryBillBarChartView;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.Map;

public class HistoryWaterBillFragment extends BaseFragment {
    View.OnClickListener backClickListener = new MonthTagClickListener(this);
    /**
     * Groups thousands and keeps two decimals, so 1234.5 is shown as 1,234.50.
     */
    DecimalFormat moneyFormat = new DecimalFormat("###,###,###,##0.00");
    View.OnClickListener chartClickListener = new HistoryNextMonthClickListener(this);
    HistoryBillBarChartView barChart;
    Map dataMap;
    TextView amountText;
    TextView countText;
    LoadingLayout loadingLayout;
    TextView monthText;
    protected String requestedDate;
    View rootView;
    View topLayout;

    // Shows month, label and amount of the selected bar in the top area.
    static void showBarDetail(HistoryWaterBillFragment fragment, ChartBarData item, boolean isIncome) {
        // The item and the income flag are stored as tags on the top area, with the flag under its
        // own resource key, and a null item is stored as well.
        fragment.topLayout.setTag(item);
        fragment.topLayout.setTag(R.integer.tag_history_bill_iotype, Boolean.valueOf(isIncome));
        if (item == null) {
            fragment.countText.setText("");
            fragment.amountText.setText("");
            fragment.monthText.setText("");
        } else {
            // A date of at least seven characters is split into year and month and shown with the
            // localized year and month words, while a shorter or null date is shown as it stands.
            if (item.date != null && item.date.length() >= 7) {
                int[] dateParts = DateUtils.parseDateParts(item.date, "yyyy-MM-dd");
                StringBuffer buffer = new StringBuffer();
                buffer.append(dateParts[0]).append(fragment.getString(R.string.year)).append(dateParts[1])
                        .append(fragment.getString(R.string.month));
                fragment.monthText.setText(buffer.toString());
            } else {
                fragment.monthText.setText(item.date);
            }
            // Income is shown in green with the income label, and expense is shown in red with a
            // minus after the currency sign and the expense label.
            if (isIncome) {
                fragment.amountText.setText("\uffe5" + fragment.moneyFormat.format(item.percent));
                fragment.amountText.setTextColor(fragment.getResources().getColor(R.color.money_color_green));
                fragment.countText.setText(R.string.income);
            } else {
                fragment.amountText.setText("\uffe5-" + fragment.moneyFormat.format(item.amount));
                fragment.amountText.setTextColor(fragment.getResources().getColor(R.color.money_color_red));
                fragment.countText.setText(R.string.expend);
            }
        }
    }

    static void openWaterFlow(HistoryWaterBillFragment fragment, String date, boolean isIncome) {
        HistoryWaterFlowFragment flowFragment = new HistoryWaterFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("waterbill_date", date);
        // The direction is stored under io_type as the integer value of BillDirection.IN or OUT,
        // next to the month under waterbill_date.
        bundle.putInt("io_type", isIncome ? BillDirection.IN.getValue() : BillDirection.OUT.getValue());
        flowFragment.setArguments(bundle);
        fragment.addFragment(flowFragment, "history_water_flow", "history_water_flow");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_history_water_bill, null);
        TitleLayout titleLayout = (TitleLayout) this.rootView.findViewById(R.id.TitleLayout_Bill);
        titleLayout.setTitle(R.string.history_bill);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new ReloadClickListener(this));
        this.topLayout = this.rootView.findViewById(R.id.RelativeLayout_Bill_Top);
        this.monthText = (TextView) this.rootView.findViewById(R.id.TextView_Bill_Month);
        this.countText = (TextView) this.rootView.findViewById(R.id.TextView_Bill_Count);
        this.amountText = (TextView) this.rootView.findViewById(R.id.TextView_Bill_Amount);
        this.barChart = (HistoryBillBarChartView) this.rootView.findViewById(R.id.HistoryBillBarChartView_Bill);
        this.barChart.setOnRefreshListener(new HistoryNextMonthListener(this));
        this.loadingLayout = (LoadingLayout) this.rootView.findViewById(R.id.LoadingLayout_Bill_Water);
        String beginDate = DateUtils.getMonthStartOffset(11);
        String endDate = DateUtils.getCurrentMonthStart();
        loadBillData(beginDate, endDate);
        return this.rootView;
    }

    final void loadBillData(String beginDate, String endDate) {
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a profile no request is made and requestedDate keeps its old value. Otherwise
        // endDate is recorded before the task starts, then passed both to the task constructor and
        // as the last parameter after user id, token and beginDate.
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String token = userInfo.getToken();
            this.requestedDate = endDate;
            new HistoryLoadTask(this, endDate).execute(new String[]{userId, token, beginDate, endDate});
        }
    }
}
