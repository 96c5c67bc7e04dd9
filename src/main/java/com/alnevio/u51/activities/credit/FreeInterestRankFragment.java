/*
 * Shows a dialog that ranks bills by free-interest days, with totals for overall and available
 * credit. setItems copies and sorts the bills, then hands them to the FreeInterestAdapter, which
 * also reads this fragment's moneyFormat and activity. The totals are computed only once, from
 * items, when the view is built, so setItems must run before onCreateView. Records that share a
 * type and number are counted once in the totals, keeping the one with the larger amount.
 */
package com.alnevio.u51.activities.credit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 信用卡免息期信息的展示
 */
public class FreeInterestRankFragment extends DialogFragment {

    private View rootView;

    private ListView listView;

    /**
     * Sorted copy of the bills, or null if setItems never received a list. calcCreditLimits reads
     * it when the view is created.
     */
    public List items;

    /**
     * Two-decimal pattern used both for the totals here and for each adapter row.
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    /**
     * Created together with the fragment so that setItems can fill it before any view exists.
     */
    private FreeInterestAdapter adapter = new FreeInterestAdapter(this);

    /**
     * Copying keeps the sort from reordering the caller's list. With a null argument, items keeps
     * its previous value (null on a fresh fragment), and the adapter receives that value.
     */
    public final void setItems(List billList) {
        if (null != billList) {
            items = new ArrayList();

            // The copy is then sorted so the longest free-interest period comes first, using
            // ReverseDaysComparator.
            items.addAll(billList);

            // 按免息天数降序排列
            Collections.sort(items, new ReverseDaysComparator());
        }

        adapter.setItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the app's custom dialog theme in onCreate so that it is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Custom_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_free_interest, null);

        listView = (ListView) rootView.findViewById(R.id.ListView_Free_Interest);

        listView.setAdapter(adapter);

        String creditTotalText;
        String creditAvailText;

        // Index 0 is the total and index 1 is the available credit. Both are shown in units of ten
        // thousand with two decimals; for example, 153000 is shown as 15.30.
        double[] limitInfo = calcCreditLimits(items);

        creditTotalText = getActivity().getString(R.string.how_much_wan,
                moneyFormat.format(limitInfo[0] / 10000.0d));

        creditAvailText = getActivity().getString(R.string.how_much_wan,
                moneyFormat.format(limitInfo[1] / 10000.0d));

        TextView tvCreditLimit = (TextView) rootView.findViewById(R.id.TextView_Credit_Total_Limit);
        tvCreditLimit.setText(creditTotalText);

        TextView tvCreditAvail = (TextView) rootView.findViewById(R.id.TextView_Credit_Avail_Limit);
        tvCreditAvail.setText(creditAvailText);

        return rootView;
    }

    /**
     * 计算总额度和可用额度
     * 
     * @param result 账单列表
     * @return double[0]为总额, double[1]为可用额度
     */
    private double[] calcCreditLimits(List result) {
        double[] limits = new double[2];

        if (null == result) {
            limits[0] = 0;
            limits[1] = 0;
        } else {
            LoanRecord card;

            // 相同帐单过滤
            List newestResult = new ArrayList();
            // Each incoming record is checked against the kept list by type and number, with an
            // incoming null number treated as empty. A match with a larger amount replaces the
            // kept record, which is then moved to the end. A match with an equal or smaller amount
            // drops the incoming record. No match appends it. For example, two type-3 records
            // numbered "1234" with amounts 5000 and then 8000 leave only the 8000 one.
            for (Iterator it = result.iterator(); it.hasNext();) {
                card = (LoanRecord) it.next();

                int cardType = card.getType();
                String cardNumber = StringFormatUtil.nullToEmpty(card.getNumber());

                boolean found = false;
                LoanRecord oldBill = null;
                for (Iterator it2 = newestResult.iterator(); it2.hasNext();) {
                    LoanRecord it2Bill = (LoanRecord) it2.next();

                    if (cardType == it2Bill.getType() && cardNumber.equals(it2Bill.getNumber())) {
                        found = true;
                        if (card.getAmount() > it2Bill.getAmount()) {
                            // 金额更大的留下, 替换旧记录
                            oldBill = it2Bill;
                        }
                        // Stops at the first match; the rule above keeps at most one record per
                        // type and number anyway.
                        break;
                    }
                } // end of inner for

                if (null != oldBill) {
                    // List中移除oldBill, 加入新的账单记录
                    newestResult.remove(oldBill);
                    newestResult.add(card);
                }

                // 在newestResult中没有找到相同账单, 直接加入
                if (!found) {
                    newestResult.add(card);
                }
            }

            double totalLimit = 0;
            double availLimit = 0;

            // The total sums every kept record's full amount. Available credit follows the same
            // rule as the adapter rows: a repay-info value is added unclamped, and a computed
            // value is floored at zero before it is added.
            for (Iterator it = newestResult.iterator(); it.hasNext();) {
                final LoanRecord creditCard = (LoanRecord) it.next();

                double creditCardTotalLimit = creditCard.getAmount();
                totalLimit += creditCardTotalLimit;

                final CreditRepayInfo repayInfo = creditCard.getMeta();
                if (null != repayInfo) {
                    availLimit += repayInfo.getInterest();
                } else {
                    double creditCardAvailLimit = 0;

                    if (!creditCard.isChecked()) {
                        creditCardAvailLimit = creditCard.getAmount();
                    } else {
                        final CreditCardDetail detail = creditCard.getDetail();
                        if (null != detail) {
                            // 可用额度 = 总额度 - 应还金额
                            creditCardAvailLimit = creditCard.getAmount() - detail.getInterestRate();

                            if (detail.getFeeRate() != 0) {
                                creditCardAvailLimit -= Currency.toRmb(detail.getFeeRate(),
                                        detail.getCardGrade());
                            }
                        }
                    }

                    if (creditCardAvailLimit < 0) {
                        creditCardAvailLimit = 0;
                    }

                    availLimit += creditCardAvailLimit;
                }
            }

            limits[0] = totalLimit;
            limits[1] = availLimit;
        }

        return limits;
    }

}
