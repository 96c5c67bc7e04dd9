/*
 * Caches the logo, name and hook views of a bank row, so BankListAdapter rebinds recycled rows
 * without new lookups.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BankHolder {
    ImageView logoImage; // 银行logo图
    TextView nameText;// 银行名称
    ImageView hookIcon;// 选中对/勾
    final BankListAdapter adapter;
    
    BankHolder(BankListAdapter adapter) {
        this.adapter = adapter;
    }
}
