/*
 * Shows and hides a one-button message overlay over the activity's body, and blocks touches to the
 * page underneath while the overlay is up. show stores the callback and the view in static fields
 * that MessageClickListener reads on a click, dismisses any loading overlay first, and reuses the
 * overlay after its first inflation. Both methods assume the body layout's first child is a
 * GjjLinearLayout, and they switch its touch handling off and back on.
 */
package com.jaldatec.housingfund.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.activity.BaseActivity;
import com.jaldatec.housingfund.view.GjjLinearLayout;

public final class MessageHelper {
    static MessageCallback callback;
    static ViewGroup view;
    static View.OnClickListener clickListener;

    public static void hide(Context context) {
        BaseActivity baseActivity = (BaseActivity) context;
        // Looks the overlay up again, so the static view field then refers to this activity's
        // overlay, or to null.
        view = (ViewGroup) baseActivity.findViewById(ResourceIds.messageContainer);
        if (view != null) {
            int visibility = view.getVisibility();
            if (visibility == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
        // Page touch is re-enabled even when no message overlay was found.
        RelativeLayout bodyLayout = (RelativeLayout) baseActivity
                .findViewById(ResourceIds.bodyLayout);
        GjjLinearLayout messageLayout = (GjjLinearLayout) bodyLayout
                .getChildAt(0);
        messageLayout.setTouchEnabled(true);
    }

    public static void show(Context context, MessageCallback listener,
            String title, String buttonLbl) {
        callback = listener;
        BaseActivity activity = (BaseActivity) context;
        RelativeLayout bodyLayout = (RelativeLayout) activity
                .findViewById(ResourceIds.bodyLayout);
        // Dismisses any loading overlay, which also turns activity touch back on, so the message
        // does not sit under a spinner.
        LoadingHelper.hide(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = (ViewGroup) bodyLayout.findViewById(ResourceIds.messageContainer);
        if (view == null) {
            view = (ViewGroup) inflater.inflate(
                    LayoutIds.messageOverlay, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bodyLayout.addView(view, params);
        }
        // Index 0 is expected to be the page content; overlays added with addView are appended
        // after it.
        GjjLinearLayout gjjBody = (GjjLinearLayout) bodyLayout.getChildAt(0);
        gjjBody.setTouchEnabled(false);
        TextView messageView = (TextView) view.findViewById(ResourceIds.messageText);
        messageView.setText(title);
        view.setVisibility(View.VISIBLE);
        if (clickListener == null) {
            clickListener = new MessageClickListener();
        }
        // The button is a TextView, and its label is replaced from buttonLbl on every call.
        TextView confirm = (TextView) view.findViewById(ResourceIds.messageButton);
        confirm.setText(buttonLbl);
        confirm.setOnClickListener(clickListener);
    }
}
