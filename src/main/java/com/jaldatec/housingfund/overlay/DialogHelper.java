/*
 * Shows and hides a confirm/cancel overlay inside the current activity's body layout. Its state
 * lives in static fields shared with DialogClickListener: show records the callback and the
 * overlay view, and the listener reads both when a button is pressed. The overlay is inflated once
 * per body layout and reused after that, so later calls change only its message and visibility.
 */
package com.jaldatec.housingfund.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.activity.BaseActivity;

public final class DialogHelper {
    static ViewGroup dialogView;
    static DialogCallback callback;
    static View.OnClickListener clickListener;

    /**
     * Looks the overlay up again in the given activity, so dialogView then refers to that
     * activity's overlay. If none was ever added there, nothing changes.
     */
    public static void hide(Context context) {
        dialogView = (ViewGroup) ((BaseActivity) context)
                .findViewById(ResourceIds.dialogContainer);
        if (dialogView != null) {
            // 0 is View.VISIBLE, so only an overlay that is currently shown gets hidden.
            if (dialogView.getVisibility() == 0) {
                dialogView.setVisibility(View.GONE);
                if (callback != null) {
                    // hiding does not notify the callback
                    DialogCallback current = callback;
                }
            }
        }
    }

    public static void show(Context context, DialogCallback listener,
            String msg) {
        // Overwrites any earlier callback, so when a dialog is shown over an open one, confirming
        // reaches only the newest listener.
        callback = listener;
        BaseActivity activity = (BaseActivity) context;
        RelativeLayout bodyLayout = (RelativeLayout) activity
                .findViewById(ResourceIds.bodyLayout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = (ViewGroup) bodyLayout.findViewById(ResourceIds.dialogContainer);
        if (dialogView == null) {
            dialogView = (ViewGroup) inflater.inflate(
                    LayoutIds.dialogOverlay, null);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Match-parent params make the overlay cover the whole body layout.
            bodyLayout.addView(dialogView, params);
        }
        TextView messageView = (TextView) dialogView.findViewById(
                ResourceIds.dialogMessage);
        messageView.setText(msg);
        dialogView.setVisibility(View.VISIBLE);
        // One listener instance serves every dialog because it reads the static fields rather than
        // holding state of its own.
        if (clickListener == null) {
            clickListener = new DialogClickListener();
        }
        Button confirm = (Button) dialogView.findViewById(ResourceIds.dialogConfirm);
        confirm.setOnClickListener(clickListener);
        Button cancel = (Button) dialogView.findViewById(ResourceIds.dialogCancel);
        cancel.setOnClickListener(clickListener);
    }
}
