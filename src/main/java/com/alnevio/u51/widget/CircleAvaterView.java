/*
 * Image view that paints its image as a centre-cropped circle. Every image setter converts its
 * input to a bitmap and rebuilds a bitmap shader whose matrix scales and centres it over the view.
 * onDraw fills a circle of the smaller half-dimension with that shader, and only CENTER_CROP is
 * accepted as a scale type.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleAvaterView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint paint = new Paint();

    private BitmapShader shader;
    private Bitmap bitmap;

    private float radius;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Set in init after the superclass constructor, so image setters called during that
     * constructor find it false.
     */
    private boolean ready;
    /**
     * Records a shader rebuild requested before init ran, which init then performs. Having no
     * initializer keeps the value the superclass constructor set.
     */
    private boolean pendingUpdate;

    public CircleAvaterView(Context context) {
        super(context);
        init();
    }

    public CircleAvaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAvaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns a bitmap for any drawable, or null when there is none, when it has no intrinsic
     * size, or when allocation runs out of memory.
     */
    private static Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    // A colour drawable becomes a single pixel that the shader stretches over the
                    // whole circle.
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                        return null;
                    }
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                            BITMAP_CONFIG);
                }
                final Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (final OutOfMemoryError e) {
                return null;
            }
        }
    }

    /**
     * Performs any shader rebuild that image setters requested while the superclass constructor
     * was still running.
     */
    private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    /**
     * The ready check comes first because the view's own fields are not yet initialized when this
     * is reached from the superclass constructor.
     */
    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // The rectangle and radius come from the current size, so before layout they are zero;
        // onSizeChanged calls this again once the size is known.
        viewRect.set(0, 0, getWidth(), getHeight());
        radius = Math.min(viewRect.height() / 2, viewRect.width() / 2);
        shaderMatrix.set(null);
        float scale = 0;
        float dx = 0;
        float dy = 0;
        // Scales to fill and centres the overflow, e.g. a 200x100 bitmap in a 100x100 view gives
        // scale 1 and dx -50, showing the middle half.
        if (bitmapWidth * viewRect.height() > viewRect.width() * bitmapHeight) {
            scale = viewRect.height() / bitmapHeight;
            dx = (viewRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = viewRect.width() / bitmapWidth;
            dy = (viewRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels by adding 0.5 before truncating.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The circle uses the radius from the last shader rebuild, centred on the view.
        if (getDrawable() != null) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * Any other scale type throws, and the matching type is not passed on, since init already set
     * it on the superclass.
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

}
