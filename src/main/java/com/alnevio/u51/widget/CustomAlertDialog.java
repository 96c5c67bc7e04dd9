package com.alnevio.u51.widget;

import android.content.Context;
import android.view.View;

/**
 * ButtonDialog whose right button confirms (positive) and left button declines (negative).
 */
public class CustomAlertDialog extends ButtonDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public final void setPositiveText(int resid) {
        setRightButtonText(resid);
    }

    public final void setNegativeText(int resid) {
        setLeftButtonText(resid);
    }

    public final void setPositiveListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public final void setNegativeListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }
}
