/*
 * Handles clicks on the camera screen's buttons by view id and drives the shared
 * SafeboxCameraActivity state: previewEnabled, flashMode, pictureState (1 for the front side, 2
 * for the back, as the hint and title strings chosen here show), the two bitmaps and
 * cameraManager. Capturing requests a preview frame for cameraHandler and then takes a picture;
 * retaking recycles the current side's bitmap and restarts the preview; using the pictures hands
 * off to SavePicturesTask; next switches which side is shown.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.view.View;

import com.alnevio.u51.R;

final class CaptureClickListener implements View.OnClickListener {
    
    final SafeboxCameraActivity activity;
    
    CaptureClickListener(SafeboxCameraActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ClipView_Safebox_Take_Picture: {
                // previewEnabled is cleared only around the frame request and set again right
                // after it.
                activity.previewEnabled = false;
                activity.cameraManager.requestPreviewFrame(activity.cameraHandler);
                activity.previewEnabled = true;
                break;
            }
            case R.id.Button_Picture_Take: {
                // flashMode 1 is the on state set by FlashToggleListener.
                if (activity.flashMode == 1) {
                    activity.cameraManager.openFlash();
                }

                activity.previewEnabled = false;
                activity.cameraManager.requestPreviewFrame(activity.cameraHandler);
                activity.previewEnabled = true;
                
                try {
                    Thread.currentThread();
                    // Blocks the calling thread for one second between the frame request and
                    // takePicture; an interruption is only printed.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.cameraManager.takePicture(activity.cameraHandler);
                
                if (activity.flashMode == 1) {
                    activity.cameraManager.closeFlash();
                }
                // The take button is hidden after capture; this class never makes it visible
                // again.
                activity.takePictureButton.setVisibility(View.INVISIBLE);
                break;
            }
            // Take Picture Again
            case R.id.Button_Safebox_Picture_Retake: {
                activity.setScanEventClickable();
                // Only the side matching pictureState is recycled and reset; any other value skips
                // both branches and still restarts the preview.
                if (activity.pictureState == 1) {
                    ImageCodec.recycleBitmap(activity.frontBitmap);
                    activity.resetFrontClip();
                    activity.hintText.setText(activity.getString(R.string.safebox_camera_front_hint));
                }
                if (activity.pictureState == 2) {
                    ImageCodec.recycleBitmap(activity.backBitmap);
                    activity.resetBackClip();
                    activity.hintText.setText(activity.getString(R.string.safebox_camera_back_hint));
                }
                activity.cameraManager.startPreview();
                activity.previewEnabled = false;
                activity.cameraManager.requestPreviewFrame(activity.cameraHandler);
                activity.previewEnabled = true;
                activity.cameraLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Use This Picture
            case R.id.Button_Safebox_Picture_Use: {
                // The task finishes the activity when it completes.
                new SavePicturesTask(activity, activity.getApplicationContext()).execute();
                break;
            }
            case R.id.TextView_Safebox_Next_Picture: {
                String backDesc = "" + String.valueOf(activity.backBitmap);
                String frontDesc = "" + String.valueOf(activity.frontBitmap);
                // pictureState switches even when the other side's bitmap is null, and in that
                // case the text, title and image are left as they were.
                if (activity.pictureState == 1) {
                    String stateLog = " mState is " + activity.pictureState;
                    activity.pictureState = 2;
                    if (activity.backBitmap != null) {
                        activity.nextPictureText.setText(activity.getString(R.string.safebox_previous_pic));
                        activity.titleBar.setTitle(R.string.safebox_picture_title_back);
                        activity.pictureView.setImageBitmap(activity.backBitmap);
                        activity.pictureView.refreshDrawableState();
                    }
                    break;
                } else if (activity.pictureState == 2) {
                    String stateLog = " mState is " + activity.pictureState;
                    activity.pictureState = 1;
                    if (activity.frontBitmap != null) {
                        activity.nextPictureText.setText(activity.getString(R.string.safebox_next_pic));
                        activity.titleBar.setTitle(R.string.safebox_picture_title_front);
                        activity.pictureView.setImageBitmap(activity.frontBitmap);
                        activity.pictureView.refreshDrawableState();
                    }
                }
                break;
            }
        }
    }

}
