/*
 * Keeps the views of a card row inflated from list_item_safebox_showcards for
 * SafeboxCardListAdapter. The adapter stores it as the row's tag and reuses it for recycled rows.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 以列表方式展示
 * 
 */
final class ListCardHolder {
    ImageView bankLogo;
    TextView bankName;
    TextView holderName;
    TextView divider;
    TextView cardNumber;
    ImageView arrow;

    ListCardHolder(SafeboxCardListAdapter safeboxcardlistadapter, View view) {
        bankLogo = (ImageView)view.findViewById(R.id.ImageView_Safebox_Showcards);
        bankName = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_BankName);
        holderName = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_Holder);
        divider = (TextView)view.findViewById(R.id.View_list_item_devideline);
        cardNumber = (TextView)view.findViewById(R.id.TextView_Safebox_Showcards_Number);
        // Unlike CardItemHolder, the arrow comes from the ImageView_Safebox_ShowCards_ListItem id,
        // and the adapter sets its click listener on every bind.
        arrow = (ImageView)view.findViewById(R.id.ImageView_Safebox_ShowCards_ListItem);
    }
}
