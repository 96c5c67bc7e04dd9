/*
 * Renders the records in RepaymentActivity.payList as one list_item_alipay_trade row each.
 * LoadPayHistoryTask builds the adapter, or swaps in new records through updateItems and then
 * calls notifyDataSetChanged. Each row shows the amount in the activity's shared money format, the
 * create time, the RepaymentStatus text, and a channel label chosen by status code range.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.alipay.AlipayOrder;

import java.util.List;

final class PayHistoryAdapter extends BaseAdapter
{
    final RepaymentActivity activity;
    private List items;
    private Context context;
    
    public PayHistoryAdapter(RepaymentActivity activity, Context context, List items)
    {
        super();

        this.activity = activity;
        this.context = context;
        this.items = items;
    }
    
    /**
     * Only swaps the list reference; the view redraws after notifyDataSetChanged, which
     * LoadPayHistoryTask calls right after this.
     */
    public final void updateItems(List items)
    {
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        // 列表可能为空
        return items == null ? 0 : items.size();
    }

    /**
     * getItem always returns null and every row id is 0; getView reads items directly instead.
     */
    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PayHistoryViewHolder holder;
        // A row is inflated and given a tagged holder only when there is no view to reuse;
        // recycled rows get their holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.list_item_alipay_trade, null);

            holder = new PayHistoryViewHolder(this);
            
            holder.payAmount = (TextView) convertView
                    .findViewById(R.id.TextView_Pay_Amount);
            holder.payType = (TextView) convertView
                    .findViewById(R.id.TextView_Pay_Type);
            holder.payTime = (TextView) convertView
                    .findViewById(R.id.TextView_Pay_Time);
            holder.payStatus = (TextView) convertView
                    .findViewById(R.id.TextView_Pay_Status);
            
            convertView.setTag(holder);
        }
        
        holder = (PayHistoryViewHolder) convertView.getTag();
        
        AlipayOrder alipayOrder = (AlipayOrder) items.get(position);
        holder.payAmount.setText(alipayOrder.getAmount());
        
        double f = 0;
        
        // A null amount shows as ￥0.00 and "1234.5" shows as ￥1,234.50; a non-numeric string makes
        // Double.valueOf throw NumberFormatException.
        if (alipayOrder.getAmount()==null) {
            f = 0;
        } else {
            f = Double.valueOf(alipayOrder.getAmount());
        }
        holder.payAmount.setText("￥" + RepaymentActivity.moneyFormat.format(f));
        
        String t = alipayOrder.getCreateTime();
        // Only a value exactly 19 characters long is cut to its first 16 characters; any other
        // length, or null, is set unchanged.
        if (t != null && t.length() == 19) {
            // 转成更好看的时间
            t = t.substring(0, t.length() - 3);
            holder.payTime.setText(t);
        } else {
            holder.payTime.setText(t);
        }
        
        holder.payStatus.setText(RepaymentStatus.fromCode(alipayOrder.getAliStatus()).getDescription());
        
        int aliStatus = alipayOrder.getAliStatus();
        // Codes 1–6, 11–13 and 21–23 pick the three channel labels, the same groups
        // RepaymentStatus uses. Any other code, 0 included, sets no type text, so the view keeps
        // what it already held.
        if (aliStatus > 0 && aliStatus <= 6) {
            // 宝付支付
            holder.payType.setText(R.string.credit_bill_bao_pay);
        } else if (aliStatus >= 11 && aliStatus <= 13) {
            // 银联支付
            holder.payType.setText(R.string.credit_bill_yin_lian_pay);
        } else if (aliStatus >= 21 && aliStatus <= 23) {
            // 富友支付
            holder.payType.setText(R.string.credit_bill_fu_you_pay);
        }
        return convertView;
    }
}
