/*
 * Works out the cycle interest and the late fee for one bill, given how much the user plans to
 * repay. setBill must supply the bill and its list before the view is built. onCreateView fills in
 * the title and the last-bill and minimum-payment amounts, prefills the input with the minimum and
 * shows the interest for paying it. Each press of submit re-reads the input, gets the interest
 * from InterestCalculator, derives the late fee from any shortfall, and prints both through
 * showAmounts.
 */
package com.alnevio.u51.activities.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.InterestCalculator;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 用于计算利息和滞纳金
 */
public class InterestCalcFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * The bill being examined. If it is null, onCreateView pops the fragment immediately.
     */
    private LoanRecord bill;

    /**
     * The other bills, passed unchanged to InterestCalculator along with bill.
     */
    private List bills;

    /**
     * This view and the two result views are assigned only in onCreateView's non-null branch;
     * onClick and showAmounts rely on them.
     */
    private EditText wantToPayInput;

    private TextView cycleInterestView;

    private TextView lateFeeView;

    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public final void setBill(LoanRecord initBill, List initBills) {
        this.bill = initBill;
        this.bills = initBills;
    }

    @Override
    public void onClick(View v) {
        String inputText;
        double amount;
        double cycleInterest;
        double lateFee;
        
        // Only the submit button is handled here.
        if (v.getId() == R.id.Button_Interest_Submit) {
            inputText = wantToPayInput.getText().toString();
            // Blank or unparsable input shows the "none" text for both results instead of
            // computing anything.
            if (TextUtils.isEmpty(inputText)) {
                showAmounts(0, 0);
            } else {
                try {
                    amount = Double.valueOf(inputText);
                } catch (NumberFormatException e) {
                    showAmounts(0, 0);
                    return;
                }
                
                cycleInterest = InterestCalculator.calculateInterest(bill, bills, amount);
                
                // The minimum payment comes from the detail's daily limit. Without detail it is 0,
                // so no late fee can arise.
                double dailyLimit = 0;
                if(null != bill.getDetail()) {
                    dailyLimit = bill.getDetail().getDailyLimit();
                }
                int type = bill.getType();
                // Example: a minimum of 1000 and a payment of 600 give 400 × 0.05 = 20. Type 2
                // keeps 20, while type 11 raises it to 30.
                if(amount < dailyLimit) {
                    // 未还清最低还款额, 按差额的5%计算滞纳金
                    lateFee = (dailyLimit - amount) * 0.05;
                    // Most listed types set a floor of 1, 5, 10, 20 or 30. Type 12 instead caps
                    // the fee at 500. Unlisted types keep the plain 5%.
                    switch(type) {
                        case 1:
                            if(lateFee < 10) lateFee = 10;
                            break;
                        case 2:
                            if(lateFee < 20) lateFee = 20;
                            break;
                        case 4:
                            if(lateFee < 10) lateFee = 10;
                            break;
                        case 5:
                            if(lateFee < 5) lateFee = 5;
                            break;
                        case 6:
                            if(lateFee < 10) lateFee = 10;
                            break;
                        case 7:
                            if(lateFee < 1) lateFee = 1;
                            break;
                        case 10:
                            if(lateFee < 10) lateFee = 10;
                            break;
                        case 11:
                            if(lateFee < 30) lateFee = 30;
                            break;
                        case 12:
                            if(lateFee > 500) lateFee = 500;
                            break;
                        case 13:
                            if(lateFee < 10) lateFee = 10;
                            break;
                        case 15:
                            if(lateFee < 20) lateFee = 20;
                            break;
                        default:
                            // 其他类型不设上下限
                            break;
                    }
                    
                } else {
                    // Paying the minimum or more means no late fee.
                    lateFee = 0;
                }
                
                String log = "late fee : " + lateFee;
                
                showAmounts(cycleInterest, lateFee);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interest_calc, null);

        // With no bill there is nothing to show, so the fragment pops at once but still returns
        // the inflated view.
        if (null == bill) {
            popFragment();
        } else {
            // 设置标题
            TitleLayout titleLayout = (TitleLayout) rootView
                    .findViewById(R.id.TitleLayout_Interest_Calc);

            // 标题, [工行信用卡], [招商银行]
            String issuer = null != bill.getDetail() ? bill.getDetail().getIssuer() : "";

            // The title appends "[name+issuer]" to the calculator label. Type 0 uses the nickname
            // from the extra info, and other types use the bank name. Any missing part becomes an
            // empty string.
            String bankName = "";
            if (bill.getType() == 0) {
                bankName = bill.getExtra() != null ? bill.getExtra().getNickname() : "";
            } else {
                bankName = bill.getDetail() != null ? bill.getDetail().getBankName() : "";
            }
            titleLayout.setTitle(getString(R.string.interest_calc) + String.format("[%s]", bankName
                    + issuer));

            titleLayout.setLeftIcon(R.drawable.icon_back);
            titleLayout.getLeftContainer().setOnClickListener(new InterestCalcBackListener(this));

            // 获取上期还款金额, 最低还款金额
            double lastPay = 0;
            double needPay = 0;

            // Last-bill amount is the interest-rate value plus the converted fee rate. Minimum is
            // the daily limit plus the converted monthly limit. Both conversions use
            // Currency.toRmb with the card grade and happen only when the fee rate is non-zero.
            // For example, 3000 plus a converted 500 shows as 3500.00.
            final CreditCardDetail detail = bill.getDetail();
            if (null != detail) {
                lastPay = detail.getInterestRate();
                needPay = detail.getDailyLimit();

                if (detail.getFeeRate() != 0) {
                    // 换算为人民币后累加
                    lastPay += Currency.toRmb(detail.getFeeRate(), detail.getCardGrade());
                    needPay += Currency.toRmb(detail.getMonthlyLimit(), detail.getCardGrade());
                }
            }

            TextView lastBillText = (TextView) rootView
                    .findViewById(R.id.TextView_Interest_Need_Pay);
            lastBillText.setText(decimalFormat.format(lastPay));

            TextView needPayText = (TextView) rootView.findViewById(R.id.TextView_Interest_MinPay);
            needPayText.setText(decimalFormat.format(needPay));

            wantToPayInput = (EditText) rootView.findViewById(R.id.EditText_Interest_WantTo_Pay);
            // The input starts with the minimum shown above.
            wantToPayInput.setText(decimalFormat.format(needPay));

            cycleInterestView = (TextView) rootView.findViewById(R.id.TextView_Cycle_Interest);

            lateFeeView = (TextView) rootView.findViewById(R.id.TextView_Late_Fee);

            View btn = rootView.findViewById(R.id.Button_Interest_Submit);
            btn.setOnClickListener(this);

            // The first figures assume the user pays exactly that minimum, so the late fee starts
            // at 0.
            double initialInterest = InterestCalculator.calculateInterest(bill, bills, needPay);
            double lateFee = 0;

            // 按最低还款额计算初始利息
            showAmounts(initialInterest, lateFee);
        }

        return rootView;
    }

    /**
     * Zero or negative values show the "none" string. Positive values show two decimals plus the
     * yuan suffix; for example, 12.5 shows as "12.50" followed by that suffix.
     */
    private void showAmounts(double interest, double lateFee) {
        if (interest <= 0) {
            cycleInterestView.setText(R.string.interest_no);
        } else {
            cycleInterestView.setText(decimalFormat.format(interest) + getString(R.string.yuan));
        }

        if (lateFee <= 0) {
            lateFeeView.setText(R.string.interest_no);
        } else {
            lateFeeView.setText(decimalFormat.format(lateFee) + getString(R.string.yuan));
        }
    }
}
