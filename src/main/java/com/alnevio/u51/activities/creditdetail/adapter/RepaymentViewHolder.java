/*
 * Holds references to a repayment row's labels, dividers, texts, icons, layouts and
 * RepaymentSeekBar, with no behavior of its own. Every field stays null until a caller assigns it.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.widget.RepaymentSeekBar;

/**
 * Cached views of one repayment row.
 */
final class RepaymentViewHolder {
    TextView labelOne;
    TextView labelTwo;
    TextView labelThree;
    public View dividerTop;
    public View dividerBottom;
    public TextView title;
    public TextView usedText;
    public TextView totalText;
    public TextView percentText;
    public TextView statusText;
    public TextView remainText;
    public RepaymentSeekBar seekBar;
    ImageView icon;

    TextView monthText;
    TextView yearText;
    TextView billCycleText;
    ImageView indicatorImage;
    TextView notPayText;
    TextView hasPaidText;
    View paidPartLayout;
    TextView paidPartAmountText;
    View remainPayLayout;
    TextView remainPayLabelText;
    TextView remainPayAmountText;
    TextView amountText;

    RepaymentViewHolder() {
    }

    /**
     * The byte argument is ignored, and this constructor just delegates to the no-argument one.
     */
    RepaymentViewHolder(byte unused) {
        this();
    }
}
