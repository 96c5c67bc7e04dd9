package com.alnevio.u51.activities.safebox.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.widget.TitleLayout;

import java.io.IOException;

/**
 * 拍摄银行卡正反面: 预览时点裁剪框取当前帧, 或按拍照键拍照; 照片按裁剪框裁剪后显示,
 * 可重拍或使用 (SavePicturesTask 保存并把 frontPath/backPath 返回给调用方)。
 * extras: isCardFront (拍哪一面), hasPicture 与 positivePicPath/nagetivePicPath (已有的照片)。
 */
public class SafeboxCameraActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {
    boolean previewEnabled;
    boolean isLandscape;
    boolean isCardFront;
    /** 1 正面, 2 背面。 */
    int pictureState;
    /** 1 开闪光灯, 0 关。 */
    int flashMode;
    Bitmap frontBitmap;
    Bitmap backBitmap;
    String frontPath;
    String backPath;
    CameraManager cameraManager;
    Handler cameraHandler;
    TitleLayout titleBar;
    View cameraLayout;
    View pictureLayout;
    View takePictureButton;
    ClipView clipView;
    TextView hintText;
    TextView nextPictureText;
    ImageView pictureView;
    private View retakeButton;
    private View useButton;
    private final Rect frontClip = new Rect();
    private final Rect backClip = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safebox_camera);
        isCardFront = getIntent().getBooleanExtra("isCardFront", true);
        pictureState = isCardFront ? 1 : 2;
        frontPath = getIntent().getStringExtra("positivePicPath");
        backPath = getIntent().getStringExtra("nagetivePicPath");

        titleBar = (TitleLayout) findViewById(R.id.TitleLayout_Safebox_Camera);
        titleBar.setTitle(isCardFront ? R.string.safebox_picture_title_front : R.string.safebox_picture_title_back);
        titleBar.setLeftIcon(R.drawable.icon_back);
        titleBar.setRightIcon(R.drawable.icon_camera_flush_off);
        titleBar.getLeftContainer().setOnClickListener(new CloseClickListener(this));
        titleBar.getRightContainer().setOnClickListener(new FlashToggleListener(this));

        cameraLayout = findViewById(R.id.FrameLayout_Safebox_Camera);
        pictureLayout = findViewById(R.id.LinearLayout_Safebox_Picture);
        clipView = (ClipView) findViewById(R.id.ClipView_Safebox_Take_Picture);
        hintText = (TextView) findViewById(R.id.TextView_Safebox_Camera_Hint);
        hintText.setText(isCardFront ? R.string.safebox_camera_front_hint : R.string.safebox_camera_back_hint);
        takePictureButton = findViewById(R.id.Button_Picture_Take);
        retakeButton = findViewById(R.id.Button_Safebox_Picture_Retake);
        useButton = findViewById(R.id.Button_Safebox_Picture_Use);
        nextPictureText = (TextView) findViewById(R.id.TextView_Safebox_Next_Picture);
        pictureView = (ImageView) findViewById(R.id.ImageView_Safebox_Picture);
        pictureView.setOnTouchListener(new CameraTouchHandler());

        CaptureClickListener captureListener = new CaptureClickListener(this);
        clipView.setOnClickListener(captureListener);
        takePictureButton.setOnClickListener(captureListener);
        retakeButton.setOnClickListener(captureListener);
        useButton.setOnClickListener(captureListener);
        nextPictureText.setOnClickListener(captureListener);

        cameraManager = new CameraManager();
        cameraHandler = new CameraHandler(this);
        ((SurfaceView) findViewById(R.id.SurfaceView_Safebox_Camera)).getHolder().addCallback(this);

        // 已有照片时先显示照片, 可重拍
        frontBitmap = readPicture(frontPath);
        backBitmap = readPicture(backPath);
        if (getIntent().getBooleanExtra("hasPicture", false) && currentBitmap() != null) {
            showPicture(currentBitmap());
        } else {
            setScanEventClickable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.SurfaceView_Safebox_Camera)).getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera(holder);
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            previewEnabled = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraManager.closeDriver();
        previewEnabled = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!previewEnabled) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Rect clip = new Rect(width / 10, height / 4, width * 9 / 10, height * 3 / 4);
        frontClip.set(clip);
        backClip.set(clip);
        clipView.setClipRect(clip);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** 回到取景状态: 显示预览与拍照键, 隐藏照片。 */
    final void setScanEventClickable() {
        cameraLayout.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.VISIBLE);
        pictureLayout.setVisibility(View.GONE);
    }

    final void resetFrontClip() {
        frontBitmap = null;
        clipView.setClipRect(frontClip);
    }

    final void resetBackClip() {
        backBitmap = null;
        clipView.setClipRect(backClip);
    }

    private Bitmap currentBitmap() {
        return pictureState == 1 ? frontBitmap : backBitmap;
    }

    /** 一张照片到达: 按裁剪框裁剪, 记为当前一面并显示。 */
    final void onPicture(Bitmap picture) {
        if (picture == null) {
            return;
        }
        Rect clip = clipView.getClipRect();
        Bitmap card = picture;
        if (!clip.isEmpty() && clip.right <= picture.getWidth() && clip.bottom <= picture.getHeight()) {
            card = Bitmap.createBitmap(picture, clip.left, clip.top, clip.width(), clip.height());
        }
        if (pictureState == 1) {
            frontBitmap = card;
        } else {
            backBitmap = card;
        }
        showPicture(card);
    }

    private void showPicture(Bitmap bitmap) {
        pictureView.setImageBitmap(bitmap);
        cameraLayout.setVisibility(View.GONE);
        pictureLayout.setVisibility(View.VISIBLE);
        nextPictureText.setText(pictureState == 1 ? R.string.safebox_next_pic : R.string.safebox_previous_pic);
    }

    /** 照片文件保存的是 Base64 文本 (SafeBoxFiles.saveBitmap)。 */
    private static Bitmap readPicture(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(SafeBoxFiles.readFileBytes(path), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 把 NV21 预览帧转为位图 (YUV 转 RGB)。 */
    static Bitmap decodeFrame(byte[] data, int width, int height) {
        int[] colors = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = data[row * width + col] & 0xff;
                int uv = width * height + (row >> 1) * width + (col & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                colors[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    private static final class CameraHandler extends Handler {
        private final SafeboxCameraActivity activity;

        CameraHandler(SafeboxCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] data = (byte[]) msg.obj;
            if (msg.what == CameraManager.MSG_PREVIEW_FRAME) {
                activity.onPicture(decodeFrame(data, msg.arg1, msg.arg2));
            } else if (msg.what == CameraManager.MSG_PICTURE) {
                activity.onPicture(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }
    }
}
