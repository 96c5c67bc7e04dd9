/*
 * Shows the result of a loan calculation passed in as arguments: principal, total paid, interest,
 * month count, and either a per-month list or one monthly amount. onCreate formats the values
 * before any view exists, and onCreateView puts them on the views. The submit button sends a
 * single monthly figure to the target fragment and then pops this screen.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.widget.InnerListView;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 显示贷款的结果
 */
public class LoanResultFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private TextView fundCountView;

    private TextView payCountView;

    private TextView accrualView; // 利息

    private TextView monthView; // 月数

    private TextView preMonthView; // 每月的还款

    private InnerListView monthesList; // 每月的贷款列表

    private ScrollView scrollView;

    private String fundCountText;

    private String payCountText;

    private String accrualText;

    private String monthCountText;

    /**
     * Either a List<Double> of monthly payments or one Double, depending on how the caller filled
     * "pay_pre_month". onClick and onCreateView both branch on which it is.
     */
    private Object payPreMonth;

    /**
     * One formatter is shared by all instances, and its pattern is applied once in the static
     * block.
     */
    static DecimalFormat moneyFormat = new DecimalFormat();

    static {
        // The localized pattern reads ',' and '.' with the default locale's symbols and ends in a
        // literal " 元". With comma grouping, 1234567.891 gives "1,234,567.89 元". Four integer
        // digits are kept, so 5.5 gives "0,005.50 元".
        moneyFormat.applyLocalizedPattern("0,000.00 元");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Button_HandInput_Result_Submit: {// 提交 --> 返回到贷款界面，并返回金额

                final Fragment targetFragment = getTargetFragment();

                Intent intent = new Intent();

                // For a list, the first month's payment is sent, e.g. [5000.0, 4980.0] sends
                // 5000.0.
                Double loan = 0.0;

                if (payPreMonth instanceof List) {
                    loan = ((List<Double>) payPreMonth).get(0);
                } else {
                    loan = (Double) payPreMonth;
                }

                intent.putExtra("loan", loan);

                // Sent with result code 0 and the request code LoanFragment set (5). Its
                // onActivityResult passes this intent on to its own target.
                targetFragment.onActivityResult(getTargetRequestCode(), 0, intent);

                popFragment();

            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every value comes from the arguments the caller set before adding the fragment, and is
        // read before super.onCreate.
        Bundle args = getArguments();
        fundCountText = moneyFormat.format(args.getDouble("fund_count"));

        payCountText = moneyFormat.format(args.getDouble("pay_count"));

        accrualText = moneyFormat.format(args.getDouble("accrual"));

        // Month count text, e.g. 240 gives "240 个月".
        monthCountText = String.valueOf(args.getInt("month_count")) + " 个月";

        payPreMonth = args.get("pay_pre_month");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_hand_input_loan_result, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input_Loan_Result);
        titleLayout.setTitle(R.string.loan_pay_result);

        titleLayout.setLeftIcon(R.drawable.icon_back);

        titleLayout.getLeftContainer().setOnClickListener(new LoanResultBackClickListener(this));

        fundCountView = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_FundCount);

        payCountView = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_PayCount);

        accrualView = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_Accrual);

        monthView = (TextView) rootView.findViewById(R.id.TextView_HandInput_Month);

        preMonthView = (TextView) rootView.findViewById(R.id.TextView_HandInput_Loan_pay_preMonth);

        monthesList = (InnerListView) rootView.findViewById(R.id.ListView_HandInput_Pay_Monthes);

        scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView_HandInput_LoanResult);

        rootView.findViewById(R.id.Button_HandInput_Result_Submit).setOnClickListener(this);

        monthesList.setScrollParent(scrollView);

        fundCountView.setText(fundCountText);
        payCountView.setText(payCountText);
        accrualView.setText(accrualText);
        monthView.setText(monthCountText);

        // A list fills the per-month list. A single amount hides the list and shows the formatted
        // monthly payment instead.
        if (payPreMonth instanceof List) {
            List<Double> preMonthLoanList = (List<Double>) payPreMonth;

            LoanResultAdapter adapter = new LoanResultAdapter(this, getActivity()
                    .getApplicationContext(), preMonthLoanList);

            monthesList.setVisibility(View.VISIBLE);

            monthesList.setAdapter(adapter);

        } else {
            monthesList.setVisibility(View.GONE);
            preMonthView.setText(moneyFormat.format((Double) payPreMonth));
        }

        return rootView;

    }

}
