/*
 * Home-page card for the current month's bill flow. loadData starts WaterBillLoadTask for a range
 * of month starts. showSummary picks the current month from the returned map to show income,
 * consumption and an animated net total. Layout visibility depends on whether AppDataHolder
 * reports core data; without it, the card shows the no-account view and hides the consumption
 * block. Clicking the card opens WaterBillFragmentNew for the current month.
 */
package com.alnevio.u51.activities.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.WaterBillFragmentNew;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.AutoNumberTextView;

import java.util.Map;

/**
 * 当月流水卡
 * 
 */
public final class WaterBillCard implements View.OnClickListener {

    private View root;

    private TextView incomeView; // 收入view

    private TextView consumeView; // 消费view

    private TextView currMonthView; // 当前月份

    private AutoNumberTextView totalView; // 总额view

    BaseFragment fragment;

    private View haveAccountLayout;

    private TextView noAccountView;

    /**
     * Created in an instance initializer, so it binds to the looper of the thread that constructs
     * the card; it is passed to totalView.startCount.
     */
    private Handler handler;
    {
        handler = new Handler();
    }

    public WaterBillCard(BaseFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
        this.root.setOnClickListener(this);
        this.incomeView = (TextView) this.root.findViewById(R.id.TextView_HomePage_WaterBill_Income);
        this.consumeView = (TextView) this.root.findViewById(R.id.TextView_HomePage_WaterBill_Consume);
        this.totalView = (AutoNumberTextView) this.root.findViewById(R.id.TextView_HomePage_WaterBill_Total);
        this.currMonthView = (TextView) this.root.findViewById(R.id.TextView_HomePage_WaterBill_CurrMonth);
        this.haveAccountLayout = this.root.findViewById(R.id.RelativeLayout_Have_Account);
        this.noAccountView = (TextView) this.root.findViewById(R.id.TextView_No_Account);
    }

    public final void loadData() {
        // The range runs from the month start given by DateUtils.getMonthStartOffset(5) to the
        // current month start, in the order WaterBillLoadTask reads them.
        String startDate = DateUtils.getMonthStartOffset(5);
        String endDate = DateUtils.getCurrentMonthStart();

        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String token = userInfo.getToken();

            new WaterBillLoadTask(this).execute(new String[] { userId, token, startDate, endDate });
        }
    }

    /**
     * result maps month-start strings to LocationRecord values. A null map, or a missing
     * current-month entry, shows zero income and zero consumption.
     */
    public final void showSummary(Map result) {
        double[] data = new double[2];
        if (result != null) {
            String currMonthDate = DateUtils.getCurrentMonthStart();
            if (result.get(currMonthDate) != null) {
                // Altitude carries income and longitude carries consumption; both are shown as
                // absolute values.
                data[0] = ((LocationRecord) result.get(currMonthDate)).getAltitude();
                data[1] = ((LocationRecord) result.get(currMonthDate)).getLongitude();
            }
        }

        int month = DateUtils.getCurrentMonth();

        this.currMonthView.setText(fragment.getString(R.string.bill_flow_with_date_label, month));

        double income = Math.abs(data[0]);
        double consume = Math.abs(data[1]);
        this.incomeView.setText(StringFormatUtil.formatMoney(income, BillDirection.IN.getCode(),
                Currency.CURRENCY_RMB.getCode()));

        String consumeStr = StringFormatUtil.formatMoney(consume, BillDirection.OUT.getCode(), 1);
        SpannableString ss = new SpannableString(consumeStr);
        // Font size in dp for all but the last three characters, chosen by screen width and
        // amount. At 480px wide or less: 36 for 10,000 up to 100,000, 32 for 100,000 up to
        // 1,000,000, and 28 for any other amount. On wider screens: 40 by default, 38 from
        // 1,000,000 up to 10,000,000, and 34 from 10,000,000.
        int textSize = 40;

        if (fragment.getActivity().getResources().getDisplayMetrics().widthPixels <= 480) {
            if (consume >= 10000.00 && consume < 100000.00) {
                textSize = 36;
            } else if (consume >= 100000.00 && consume < 1000000.00) {
                textSize = 32;
            } else {
                textSize = 28;
            }
        } else {
            if (consume >= 1000000.00 && consume < 10000000.00) {
                textSize = 38;
            } else if (consume >= 10000000.00) {
                textSize = 34;
            }
        }
        // The last three characters are drawn at half size, e.g. 20dp beside 40dp; consumeStr must
        // have at least three characters or setSpan throws.
        ss.setSpan(new AbsoluteSizeSpan(textSize, true), 0, consumeStr.length() - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(textSize / 2, true), consumeStr.length() - 3, consumeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.consumeView.setText(ss);

        // Example: income 5,000 and consumption 3,200 give 1,800, shown in green with the incoming
        // direction. Consumption 6,000 gives -1,000, shown as 1,000 in red with the outgoing
        // direction.
        double total = income - consume;
        this.totalView.startCount(Math.abs(total), total >= 0 ? BillDirection.IN.getCode()
                : BillDirection.OUT.getCode(), Currency.CURRENCY_RMB.getCode(), handler);
        if (total >= 0) {
            this.totalView.setTextColor(fragment.getResources().getColor(R.color.money_color_green));
        } else {
            this.totalView.setTextColor(fragment.getResources().getColor(R.color.money_color_red));
        }

        // With no core data, the consumption block and its divider are removed from the layout
        // (GONE), while the account views only toggle visibility and keep their space.
        if (AppDataHolder.getInstance().hasCoreData()) {
            this.haveAccountLayout.setVisibility(View.VISIBLE);
            this.noAccountView.setVisibility(View.INVISIBLE);
            this.root.findViewById(R.id.RelativeLayout_HomePage_WaterBill_Consume).setVisibility(
                    View.VISIBLE);
            this.root.findViewById(R.id.ImageView_HomePage_Water_Bill_Consume_Divider).setVisibility(
                    View.VISIBLE);
        } else {
            this.haveAccountLayout.setVisibility(View.INVISIBLE);
            this.noAccountView.setVisibility(View.VISIBLE);
            this.root.findViewById(R.id.RelativeLayout_HomePage_WaterBill_Consume).setVisibility(View.GONE);
            this.root.findViewById(R.id.ImageView_HomePage_Water_Bill_Consume_Divider).setVisibility(
                    View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only reacts when the clicked view has the water bill layout id; the listener is attached
        // to root, so root must carry that id.
        if (fragment.getActivity() != null && v.getId() == R.id.RelativeLayout_HomePage_WaterBill) {
            EventTracker.trackEvent(fragment.getActivity(), "home_curr_month_water_bill");

            AppDataHolder dataHolder = AppDataHolder.getInstance();
            UserInfo profile = dataHolder.getProfile();
            LogManager.getInstance().logEvent(profile != null ? profile.getUserId() : null,
                    dataHolder.getKeyword(), "P008", "A0036");

            WaterBillFragmentNew fragment = new WaterBillFragmentNew();
            Bundle bund = new Bundle();
            // The target screen receives the current month start under the key waterbill_date.
            bund.putString("waterbill_date", DateUtils.getCurrentMonthStart());
            fragment.setArguments(bund);
            this.fragment.addFragment(fragment, "water_bill", "water_bill");
        }
    }
}
