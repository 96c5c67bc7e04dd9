package com.caltetix.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as the intent's data to a square, which the user drags into place, and
 * saves it, scaled to outputX x outputY, as a JPEG to the EXTRA_OUTPUT address (RESULT_OK).
 */
public class CropImageActivity extends Activity {

    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button reset = new Button(this);
        reset.setText("重置");
        reset.setOnClickListener(new CropResetListener(this));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new CropSaveListener(this));
        buttons.addView(reset, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    /** Puts the square back in the middle of the picture. */
    static void resetCrop(CropImageActivity activity) {
        activity.cropView.reset();
    }

    /** The picture with a movable square, in picture pixels, over it. */
    final class CropView extends View {
        final Bitmap bitmap;
        final Rect crop = new Rect();
        private final Paint paint = new Paint();
        private final RectF shown = new RectF();
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(0xffffffff);
            reset();
        }

        void reset() {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left = (bitmap.getWidth() - side) / 2;
            int top = (bitmap.getHeight() - side) / 2;
            crop.set(left, top, left + side, top + side);
            invalidate();
        }

        /** Moves the square by dx, dy picture pixels, keeping it inside the picture. */
        void move(int dx, int dy) {
            dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
            crop.offset(dx, dy);
            invalidate();
        }

        void save() {
            int width = getIntent().getIntExtra("outputX", crop.width());
            int height = getIntent().getIntExtra("outputY", crop.height());
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(bitmap, crop, new Rect(0, 0, width, height), null);
            try {
                OutputStream out = getContentResolver().openOutputStream((Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

        private float scale() {
            return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale() > 0) {
                move((int) ((event.getX() - lastX) / scale()), (int) ((event.getY() - lastY) / scale()));
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            shown.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, shown, null);
            canvas.drawRect(crop.left * scale, crop.top * scale, crop.right * scale, crop.bottom * scale, paint);
        }
    }
}
