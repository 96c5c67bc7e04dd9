/*
 * Adapter for the credit card popup, backed by the activity's shared bankList, which
 * CreditCardListTask fills. Each row shows a card value with spaces and a delete icon tagged with
 * the row's position. Clicking the icon removes that entry, refreshes the list and starts a type 0
 * DeleteCardTask with the entry's fields. Once the list is empty, the arrow beside the credit card
 * field becomes a clear icon handled by the activity, and an open popup is closed.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bankcard.CardInfo;
import com.alnevio.u51.util.StringFormatUtil;

/**
 * Function:信用卡列表adapter
 */
final class CreditCardAdapter extends BaseAdapter implements View.OnClickListener {

    final FuyouPayActivity activity;

    CreditCardAdapter(FuyouPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == activity.bankList ? 0 : activity.bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_bank_card_num, null);
            // The listener is set only when a row is inflated, and reused rows keep it. The tag is
            // refreshed on every bind, so it always names the row's current position.
            convertView.findViewById(R.id.ImageView_Card_Delete).setOnClickListener(this);
        }

        CardInfo info = (CardInfo) getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.TextView_Card_Num);
        textView.setText(StringFormatUtil.insertSeparator(info.getBankName(), " "));

        convertView.findViewById(R.id.ImageView_Card_Delete).setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();

        // The bounds check skips a tag whose position no longer exists after earlier removals.
        if (null != activity.bankList && position < activity.bankList.size()) {
            CardInfo info = (CardInfo) activity.bankList.remove(position);
            notifyDataSetChanged();

            new DeleteCardTask(activity, 0).execute(new String[]{activity.currentUser.getUserId(),
                    info.getBankName(), String.valueOf(info.getCardId()), info.getBankCode()});

            if (activity.bankList.isEmpty()) {
                activity.chooseCreditCardView.setVisibility(View.VISIBLE);
                activity.chooseCreditCardView.setImageResource(R.drawable.icon_edittext_delete);
                activity.chooseCreditCardView.setOnClickListener(activity);

                // 15dp is converted to pixels, so at density 3.0 it is 45px. This restores the
                // right padding that CreditCardListTask set to 0.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
                activity.creditCardNoEdit.setPadding(0, 0, padding, 0);

                if (null != activity.cardPopup && activity.cardPopup.isShowing()) {
                    activity.cardPopup.dismiss();
                }
            }
        }
    }
}
