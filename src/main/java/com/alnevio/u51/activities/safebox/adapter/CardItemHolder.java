/*
 * Keeps the views of a card row inflated from list_item_safebox_show_first, so
 * SafeboxSavedCardAdapter can rebind recycled rows without looking them up again. The adapter
 * stores the holder as the row's tag and casts it back when a convertView is reused.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * Looks up each view of a type 1 card row once, when the row is inflated. SafeboxSavedCardAdapter
 * never binds arrow.
 */
final class CardItemHolder {
    ImageView bankLogo;
    TextView bankName;
    TextView holderName;
    TextView divider;
    TextView cardNumber;
    ImageView arrow;

    CardItemHolder(SafeboxSavedCardAdapter safeboxcardadapter, View view) {
        bankLogo = (ImageView)view.findViewById(R.id.ImageView_Safebox_Showcards);
        bankName = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_BankName);
        holderName = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_Holder);
        // The divider is cast to TextView, so the view with this id must be a TextView, or the
        // cast throws ClassCastException.
        divider = (TextView)view.findViewById(R.id.View_list_item_devideline);
        cardNumber = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_Number);
        arrow = (ImageView)view.findViewById(R.id.ImageView_Safebox_ShowCards_goto);
    }
}
