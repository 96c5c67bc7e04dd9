package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.TextView;

/**
 * View holder pattern for cash account category cell
 */
final class CellViewHolder {

    /** Cell label */
    TextView label;
    /** Cell view */
    View cell;

    /**
     * The adapter that created this holder; it is set once and never reassigned.
     */
    final SubCategoryAdapter adapter;


    /**
     * Constructor for cash account grid cell
     *
     * @param adp   the grid adapter holding this view holder
     */
    CellViewHolder(SubCategoryAdapter adp) {
        adapter = adp;
    }

}
