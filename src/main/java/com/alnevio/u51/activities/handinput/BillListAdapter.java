/*
 * Backs the bill manager list with a list of ProductItem objects owned by the caller. getView
 * fills each row through a BillViewHolder. removeBillById and updateBill change that list in place
 * after delete and edit events and then redraw it. A null list is treated as empty by every
 * method.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Iterator;
import java.util.List;

final class BillListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the reference is stored, so the caller and this adapter work on the same list.
     */
    private List bills;

    final HandInputBillMgrFragment fragment;
    
    public BillListAdapter(HandInputBillMgrFragment fragment, Context context, List bills) {
        this.fragment = fragment;
        this.context = context;
        this.bills = bills;
    }
    
    /**
     * Removes only the first item whose id matches.
     */
    public void removeBillById(long billId) {
        if (bills != null) {
            for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
                ProductItem pBill = (ProductItem) iterator.next();
                if (pBill.getItemId() == billId) {
                    // Breaking right after remove means the iterator is never advanced over the
                    // changed list, which would throw ConcurrentModificationException.
                    bills.remove(pBill);
                    break;
                }
            }
        }
        // Runs even when nothing matched or the list is null, so the view is redrawn in every
        // case.
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the first item with the same id at that same index, so the row keeps its place: an
     * edited bill at index 2 goes back to index 2. If no id matches, the list is unchanged.
     */
    public void updateBill(ProductItem bill) {
        if (bills != null) {
            for (int i = 0, len = bills.size(); i < len; i++) {
                ProductItem pBill = (ProductItem) bills.get(i);
                if (bill.getItemId() == pBill.getItemId()) {
                    bills.remove(i);
                    bills.add(i, bill);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills == null || position >= bills.size() ? null : bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 whatever the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BillViewHolder holder = null;

        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_handinput_bill_mgr, null);

            holder = new BillViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.TextView_Bill_Name);
            holder.remarkView = (TextView) view.findViewById(R.id.TextView_Bill_Remark);
            holder.payDateView = (TextView) view.findViewById(R.id.TextView_Bill_PayDate);
            view.setTag(holder);
        }

        holder = (BillViewHolder) view.getTag();
        ProductItem bill = (ProductItem) getItem(position);
        if (bill != null) {
            holder.nameView.setText(bill.getSubtitle());
            // A non-blank image value is shown in parentheses, so "abc" becomes "(abc)". A blank
            // one sets empty text, so a recycled row shows nothing left over from an earlier bill.
            if (!StringFormatUtil.isBlank(bill.getImage())) {
                holder.remarkView.setText(String.format("(%s)", bill.getImage()));
            } else {
                holder.remarkView.setText("");
            }
            // The pay-date view shows DateUtils.truncateToDate applied to getLink().
            holder.payDateView.setText(DateUtils.truncateToDate(bill.getLink()));
        }

        return view;
    }
}
