/*
 * Caches a row's date text, amount text and underline bar so BillStageAdapter can rebind recycled
 * rows without looking views up again.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.view.View;
import android.widget.TextView;

/**
 * 视图容器
 */
final class StageViewHolder {

    final BillStageAdapter adapter;
    TextView dateText;
    TextView amountText;
    View underlineView;

    StageViewHolder(BillStageAdapter adapter) {
        this.adapter = adapter;
    }
}
