/*
 * Fills the total-amount header once a list of CreditStatement objects has loaded. It hides the
 * loading spinner and shows the sum of their total amounts with a ￥ prefix. Nothing happens if the
 * fragment has left its activity.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.billstage.LoadCallback;
import com.alnevio.u51.data.model.credit.CreditStatement;

import java.text.DecimalFormat;
import java.util.List;

final class TotalAmountCallback implements LoadCallback {
    final RecentBillFragment fragment;
    final View rootView;

    TotalAmountCallback(RecentBillFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadFinished(List items) {
        if (fragment.getActivity() != null) {
            ProgressBar pbLoading = (ProgressBar) rootView
                    .findViewById(R.id.ProgressBar_Loading);
            TextView txtTotal = (TextView) rootView
                    .findViewById(R.id.TextView_Total_Amount);
            pbLoading.setVisibility(View.GONE);
            // A null or empty list shows ￥0.00. For example, amounts 1234.5 and 10 sum to 1244.5
            // and print as ￥1,244.50, because the pattern adds grouping commas and exactly two
            // decimals.
            double total = 0.0;
            if (null != items && items.size() > 0) {
                for (CreditStatement item : (List<CreditStatement>) items) {
                    total += item.getTotalAmount();
                }
            }
            DecimalFormat format = new DecimalFormat("￥###,###,###,##0.00");
            txtTotal.setText(format.format(total));
        }
    }
}
