/*
 * Lists a bill's detail entries, each row showing month, due date, amount and a paid switch. The
 * constructor prepares every entry once: it cuts the tag to its date part, stores that
 * slash-separated through setBrand and the month number through setStock, so getView only reads
 * those fields. Status 0 draws the amount red with the switch off, and any other status grays it
 * with the switch on. A toggle goes to BillDetailSwitchListener, which reads the entry back by
 * position through getItem.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.SwitchButton;

import java.util.List;

final class BillDetailAdapter extends BaseAdapter {
    final HandInputBillDetailFragment fragment;
    private Context context;
    /**
     * Every element must be a ProductDetail, since the constructor and getView cast to it; null
     * counts as an empty list.
     */
    private List bills;

    public BillDetailAdapter(HandInputBillDetailFragment fragment, Context context, List bills) {
        this.fragment = fragment;
        this.context = context;
        this.bills = bills;

        if (bills != null) {
            // 取日期部分（yyyy-MM-dd），保存为 yyyy/MM/dd 格式并记录月份
            for (ProductDetail item : (List<ProductDetail>) bills) {
                String dateTag = StringFormatUtil.nullToEmpty(item.getTag());
                // A tag with a time after the date keeps only its first ten characters, and
                // shorter tags stay whole.
                if (dateTag.length() >= 10) {
                    dateTag = dateTag.substring(0, 10);
                }
                // Only a three-part result is trusted, and part 1 is taken as the month; anything
                // else stores month 0.
                int[] dateItem = DateUtils.parseDateParts(dateTag, "yyyy-MM-dd");
                // The entries of the passed-in list are changed in place, so the caller's objects
                // carry the new brand and stock values.
                item.setBrand(dateTag.replace("-", "/"));
                item.setStock(dateItem != null && dateItem.length == 3 ? dateItem[1] : 0);
            }
        }
    }

    @Override
    public final int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public final Object getItem(int position) {
        // A null list or a position past the end gives null, which getView checks before binding.
        return bills == null || position >= bills.size() ? null : bills.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_hand_bill_detail_list, null);

            BillDetailHolder holder = new BillDetailHolder(this);
            holder.monthView = (TextView) convertView.findViewById(R.id.TextView_Bill_Month);
            holder.dueDateView = (TextView) convertView.findViewById(R.id.TextView_Bill_PaymentDueDate);
            holder.amountView = (TextView) convertView.findViewById(R.id.TextView_Bill_Amount);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.SwitchButton_Bill);

            convertView.setTag(holder);
        }

        ProductDetail productDetail = (ProductDetail) getItem(position);
        if (productDetail != null) {
            BillDetailHolder holder = (BillDetailHolder) convertView.getTag();
            // Set on each bind, as a recycled row shows another position.
            holder.switchButton.setOnCheckedChangeListener(new BillDetailSwitchListener(this, position));
            holder.amountView.setText(String.format("\uffe5%s", fragment.amountFormat.format(productDetail.getPrice())));
            if (productDetail.getStatus() == 0) {
                holder.amountView.setTextColor(context.getResources().getColor(R.color.money_color_red));
                holder.switchButton.setCheckedNoCallback(false);
            } else {
                holder.amountView.setTextColor(context.getResources().getColor(R.color.text_color_dull_gray));
                holder.switchButton.setCheckedNoCallback(true);
            }
            productDetail.getTag();
            holder.dueDateView.setText(context.getString(R.string.hand_bill_payment_due_date, productDetail.getBrand()));
            int month = productDetail.getStock();
            // Single-digit months gain a leading zero, so 3 shows as "03" and 11 as "11"; a failed
            // parse shows "00".
            holder.monthView.setText(context.getString(R.string.hand_bill_month, month >= 10 ? month + "" : "0" + month));
        }

        return convertView;
    }

}
