/*
 * Click handler that calls save on the crop view of the CropImageActivity it was given.
 */
package com.caltetix.web;

import android.view.View;

final class CropSaveListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropSaveListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.cropView.save();
    }
}
