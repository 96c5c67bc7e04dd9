/*
 * Button handler for the forgotten-pattern dialog built in GesturePwdClickListener: a click only
 * dismisses the dialog and leaves the gesture screen as it was.
 */
package com.alnevio.u51.activities.setting;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DismissDialogListener
    implements android.view.View.OnClickListener
{

    final GesturePwdClickListener parent;
    final ButtonDialog dialog;

    @Override
    final public void onClick(View view)
    {
        dialog.dismiss();
    }

    DismissDialogListener(GesturePwdClickListener gesturepwdclicklistener, ButtonDialog buttondialog)
    {
        parent = gesturepwdclicklistener;
        dialog = buttondialog;
    }
}
