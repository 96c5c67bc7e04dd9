package com.alnevio.u51.widget;

import android.content.Context;
import android.view.View;

/**
 * ButtonDialog with a confirm button, alone once setSingleButton has dropped the divider.
 */
public class CommonDialog extends ButtonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public final void setConfirmText(int resid) {
        setRightButtonText(resid);
    }

    public final void setConfirmListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public final void setSingleButton() {
        hideMiddleLine();
    }
}
