/*
 * Focus listener for an input field on the payment screen, paired with a delete icon. Gaining
 * focus clears the hint, shows the keyboard, reveals the icon and clears the field's tag. Losing
 * focus restores the hint if the text is blank and hides the icon. For the payment amount field,
 * it also posts a ScrollListRunnable to the scroll view, run 100 ms later.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * Function:金额编辑控件的事件处理类
 */
final class AmountEditClickListener implements View.OnFocusChangeListener {

    private ImageView deleteIcon;
    private EditText editText;
    /**
     * This is the right padding in pixels, restored when focus is lost. The constructor replaces
     * the initial 15 with 15dp converted for screen density, so at density 2.0 it becomes 30px.
     */
    private int padding = 15;
    final FuyouPayActivity activity;

    public AmountEditClickListener(FuyouPayActivity activity, ImageView deleteIcon, EditText editText) {
        this.activity = activity;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        this.deleteIcon = deleteIcon;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (Boolean.valueOf(v instanceof TextView)) {
            TextView textView = (TextView) v;

            if (hasFocus && v instanceof TextView) {// 获取focus
                textView.setHint("");
                UiUtils.showKeyboard((Context) activity, textView);

                if (v.equals(activity.paymentAmountEdit)) {
                    activity.scrollView.postDelayed(new ScrollListRunnable(this), 100);
                }

                deleteIcon.setVisibility(View.VISIBLE);
                editText.setPadding(0, 0, 0, 0);
                editText.setTag("");
            } else {// 失去focus
                if (StringFormatUtil.isBlank(textView.getText().toString())) {
                    textView.setHint(R.string.loan_input_hint);
                }
                deleteIcon.setVisibility(View.GONE);
                editText.setPadding(0, 0, padding, 0);
            }
        }
    }
}
