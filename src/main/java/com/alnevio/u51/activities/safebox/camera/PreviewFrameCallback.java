/*
 * Forwards one camera preview frame to a Handler: setHandler arms it with a target and message
 * code, and the next onPreviewFrame sends a message whose arg1 and arg2 are the preview width and
 * height and whose obj is the frame bytes.
 */
package com.alnevio.u51.activities.safebox.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class PreviewFrameCallback implements Camera.PreviewCallback {
    
    private static final String TAG = PreviewFrameCallback.class.getSimpleName();
    
    private final CameraManager cameraManager;
    private Handler handler;
    private int messageWhat;
    
    public PreviewFrameCallback(CameraManager ccm) {
        cameraManager = ccm;
    }
    
    public final void setHandler(Handler previewHandler, int previewMessage) {
        handler = previewHandler;
        messageWhat = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = cameraManager.getPreviewSize();
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, size.width, size.height, data);
            message.sendToTarget();
            // Clearing the handler means each setHandler call delivers at most one frame; later
            // frames are dropped until it is set again.
            handler = null;
        } else {
            String tag = TAG;
        }
    }

}
