/*
 * Click handler that passes the CropImageActivity it was given to CropImageActivity.resetCrop.
 */
package com.caltetix.web;

import android.view.View;

final class CropResetListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropResetListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CropImageActivity.resetCrop(this.activity);
    }
}
