/*
 * Shows a translucent loading overlay with an animated spinner and a caption over the activity's
 * body, and removes it again. While the overlay is up, touches on the activity are turned off
 * through BaseActivity.setTouchEnabled, and the public isLoading flag reports whether it is
 * showing. show builds the overlay lazily on first use and reuses it afterwards, and hide finds it
 * only through the ids that show assigns.
 */
package com.jaldatec.housingfund.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.activity.BaseActivity;

public final class LoadingHelper {
    public static boolean isLoading = false;

    public static void hide(Context context) {
        BaseActivity activity = (BaseActivity) context;
        // Touch is switched back on before the lookup, so it returns even when no overlay was ever
        // built in this activity.
        activity.setTouchEnabled(true);
        ImageView imageLoading = (ImageView) activity
                .findViewById(ResourceIds.loadingImage);
        // When no overlay exists, isLoading is left unchanged.
        if (imageLoading != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageLoading
                    .getBackground();
            animationDrawable.stop();
            activity.findViewById(ResourceIds.loadingLayout)
                    .setVisibility(View.GONE);
            isLoading = false;
        }
    }

    public static void show(Context context, String title) {
        BaseActivity activity = (BaseActivity) context;
        RelativeLayout body = (RelativeLayout) activity
                .findViewById(ResourceIds.bodyLayout);
        LinearLayout loadingLayout = (LinearLayout) activity
                .findViewById(ResourceIds.loadingLayout);
        // First call in this activity: the inflated spinner view is wrapped in a full-size
        // container that centres it.
        if (loadingLayout == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingLayout = new LinearLayout(context);
            loadingLayout.setGravity(Gravity.CENTER);
            body.addView(loadingLayout, params);
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout loadingView = (LinearLayout) inflater
                    .inflate(LayoutIds.loadingOverlay, null);
            // Later lookups in show and hide find the container by the id set here.
            loadingLayout.setId(ResourceIds.loadingLayout);
            loadingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // An alpha of 96 out of 255 leaves the white about 38% opaque, which dims the page
            // behind rather than hiding it.
            loadingLayout.getBackground().setAlpha(96);
            loadingLayout.addView(loadingView);
        }
        // Touch is disabled on every call, not only when the overlay is first built.
        activity.setTouchEnabled(false);
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView imageLoading = (ImageView) loadingLayout
                .findViewById(ResourceIds.loadingImage);
        // The spinner's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageLoading
                .getBackground();
        animationDrawable.start();
        TextView loadingTitle = (TextView) loadingLayout
                .findViewById(ResourceIds.loadingText);
        loadingTitle.setText(title);
        isLoading = true;
    }
}
