/*
 * Toggles the activity's flashMode between 0 (off) and 1 (on) on each click and swaps the title
 * bar's right icon to match; CaptureClickListener reads this flag to open and close the flash
 * around a capture.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.view.View;

import com.alnevio.u51.R;

final class FlashToggleListener implements View.OnClickListener {
    
    final SafeboxCameraActivity activity;
    
    FlashToggleListener(SafeboxCameraActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.flashMode == 1) {
            activity.flashMode = 0;
            activity.titleBar.setRightIcon(R.drawable.icon_camera_flush_off);
        } else if (activity.flashMode == 0){
            activity.flashMode = 1;
            activity.titleBar.setRightIcon(R.drawable.icon_camera_flush_on);
        }
    }

}
