package com.alnevio.u51.widget.popupmenu;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * Drop-down list shown under an anchor view (account and card choosers, e-mail suggestions).
 */
public class ZdListPopupWindow extends ListPopupWindow {

    public ZdListPopupWindow(Context context) {
        super(context);
    }
}
