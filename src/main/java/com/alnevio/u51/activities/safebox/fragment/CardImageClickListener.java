/*
 * Starts the camera screen for the front or back card image, always with request code 7 and with
 * isCardFront marking the side. When the tapped side already has a photo, its path is saved on the
 * fragment as the old path, and the existing paths are passed along with hasPicture set to true.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.camera.SafeboxCameraActivity;

/**
 * 银行卡图标点击事件
 */
final class CardImageClickListener implements View.OnClickListener {

    final SafeboxAddCardsFragment fragment;

    CardImageClickListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Taps on a detached fragment are ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent cameraIntent = null;
        switch (v.getId()) {
        case R.id.ImageButton_Safebox_AddCards_Front:
            // 正面
            cameraIntent = new Intent();
            cameraIntent.putExtra("isCardFront", true);
            if (!TextUtils.isEmpty(fragment.card.getFrontImage())) {
                // The previous front path is saved on the fragment before the camera screen runs.
                fragment.oldFrontPath = fragment.card.getFrontImage();
                cameraIntent.putExtra("positivePicPath", fragment.card.getFrontImage());
                cameraIntent.putExtra("hasPicture", true);
                // The back path is passed only when the front already has a photo. If only the
                // back has one, tapping the front sends no paths.
                if (!TextUtils.isEmpty(fragment.card.getBackImage())){
                    cameraIntent.putExtra("nagetivePicPath", fragment.card.getBackImage());
                }
            }
            cameraIntent.setClass(fragment.getActivity().getApplicationContext(), SafeboxCameraActivity.class);
            // Both sides share request code 7, so isCardFront is the only extra that tells them
            // apart.
            fragment.startActivityForResult(cameraIntent, 7);
            break;
        case R.id.ImageButton_Safebox_AddCards_Back:
            // 反面
            cameraIntent = new Intent();
            cameraIntent.putExtra("isCardFront", false);
            if (!TextUtils.isEmpty(fragment.card.getBackImage())) {
                fragment.oldBackPath = fragment.card.getBackImage();
                cameraIntent.putExtra("nagetivePicPath", fragment.card.getBackImage());
                cameraIntent.putExtra("hasPicture", true);
                // This mirrors the front case: the front path is passed only when the back already
                // has a photo.
                if (!TextUtils.isEmpty(fragment.card.getFrontImage())){
                    cameraIntent.putExtra("positivePicPath", fragment.card.getFrontImage());
                }
            }
            cameraIntent.setClass(fragment.getActivity().getApplicationContext(), SafeboxCameraActivity.class);
            fragment.startActivityForResult(cameraIntent, 7);
            break;
        }
    }

}
