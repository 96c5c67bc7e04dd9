/*
 * Finishes the camera activity on click without setting a result here.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    
    final SafeboxCameraActivity activity;
    
    CloseClickListener(SafeboxCameraActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        boolean isLandscape = activity.isLandscape;
        activity.finish();
    }
}
