/*
 * Adapter for the debit card popup over the activity's shared cardList, which
 * AddressEditClickListener fills. Rows show each record's value with spaces and a delete icon
 * tagged with its position. Clicking the icon removes the record, refreshes the list and starts a
 * type 1 DeleteCardTask. When the list becomes empty, the arrow beside the deposit card field
 * becomes a clear icon handled by the activity, the right padding is restored and an open popup is
 * dismissed.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bankcard.BankCardRecord;
import com.alnevio.u51.util.StringFormatUtil;

/**
 * Function:储蓄卡列表adapter
 */
final class DebitCardAdapter extends BaseAdapter implements View.OnClickListener {

    final FuyouPayActivity activity;

    DebitCardAdapter(FuyouPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == activity.cardList ? 0 : activity.cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_bank_card_num, null);
            // The listener is attached only when a row is first inflated. The position tag is
            // reset on every bind, so a reused row reports its current position.
            convertView.findViewById(R.id.ImageView_Card_Delete).setOnClickListener(this);
        }

        BankCardRecord info = (BankCardRecord) getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.TextView_Card_Num);
        textView.setText(StringFormatUtil.insertSeparator(info.getBankName(), " "));

        convertView.findViewById(R.id.ImageView_Card_Delete).setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();

        // This check drops a click whose tagged position is past the end of the list.
        if (null != activity.cardList && position < activity.cardList.size()) {
            BankCardRecord info = (BankCardRecord) activity.cardList.remove(position);
            notifyDataSetChanged();

            // DeleteCardTask's type 1 branch reads positions 0 to 5 in this order.
            new DeleteCardTask(activity, 1).execute(new String[]{activity.currentUser.getUserId(),
                    info.getBankName(), info.getCardType(), String.valueOf(info.getRecordId()), info.getOwner(),
                    info.getBankCode()});

            if (activity.cardList.isEmpty()) {
                // 15dp is converted for the screen density, so at density 3.0 it is 45px,
                // replacing the zero padding used while cards existed.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
                activity.chooseDepositCardView.setVisibility(View.VISIBLE);
                activity.chooseDepositCardView.setImageResource(R.drawable.icon_edittext_delete);
                activity.chooseDepositCardView.setOnClickListener(activity);
                activity.depositCardNoEdit.setPadding(0, 0, padding, 0);

                if (null != activity.cardPopup && activity.cardPopup.isShowing()) {
                    activity.cardPopup.dismiss();
                }
            }
        }
    }
}
