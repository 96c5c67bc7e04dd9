/*
 * Holds a history row's four TextViews so that PayHistoryAdapter.getView looks them up only once
 * per inflated row.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.widget.TextView;

final class PayHistoryViewHolder
{
    final PayHistoryAdapter adapter;
    
    PayHistoryViewHolder(PayHistoryAdapter adapter)
    {
        this.adapter = adapter; 
    }
    
    TextView payAmount;
    TextView payType;
    TextView payTime;
    TextView payStatus;
}
