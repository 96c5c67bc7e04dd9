package com.alnevio.u51.activities.safebox.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机的封装: 打开后置相机并预览, 按需取一帧预览 (PreviewFrameCallback) 或拍一张照片, 控制闪光灯。
 * 预览帧以 MSG_PREVIEW_FRAME 发给处理者 (arg1 宽, arg2 高, obj 为 NV21 数据), 照片以 MSG_PICTURE 发出 (obj 为 JPEG 数据)。
 */
public final class CameraManager {
    public static final int MSG_PREVIEW_FRAME = 1;
    public static final int MSG_PICTURE = 2;

    private Camera camera;
    private final PreviewFrameCallback previewCallback = new PreviewFrameCallback(this);

    public final void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewDisplay(holder);
    }

    public final void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public final Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    /** 取下一帧预览交给 handler。 */
    public final void requestPreviewFrame(Handler handler) {
        if (camera != null) {
            previewCallback.setHandler(handler, MSG_PREVIEW_FRAME);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 拍照, JPEG 数据交给 handler。 */
    public final void takePicture(final Handler handler) {
        if (camera != null) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    handler.obtainMessage(MSG_PICTURE, data).sendToTarget();
                }
            });
        }
    }

    public final void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public final void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
