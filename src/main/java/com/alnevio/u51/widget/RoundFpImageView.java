/*
 * Draws the image as a rectangle with 3dp rounded corners instead of ImageView's own drawing. Each
 * setImage* override turns the new content into a Bitmap, using toBitmap for drawables, and calls
 * updateShader. updateShader builds a clamped BitmapShader whose matrix scales and centers the
 * bitmap to cover the whole view, cropping the overflow. onSizeChanged reruns it so viewRect and
 * the matrix follow the view size. The height is forced to one third of the measured width, and
 * the scale type is fixed to CENTER_CROP.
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

/**
 * ImageView that draws its bitmap as a rectangle with rounded corners. Uses a bitmap shader
 * scaled to fill the view's bounds.
 */
public class RoundFpImageView extends ImageView {

    /**
     * The only scale type accepted; getScaleType always reports it and setScaleType rejects any
     * other.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * Pixel format for bitmaps rendered from drawables that are not BitmapDrawables.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Set to 0,0,width,height in updateShader; until then it is empty and onDraw paints nothing
     * visible.
     */
    private final RectF viewRect = new RectF(); //The rectangle to which to contain the bitmap

    private final Matrix shaderMatrix = new Matrix();
    private final Paint paint = new Paint();

    private Bitmap bitmap;
    private BitmapShader shader;
    private float density;
    private int bitmapWidth, bitmapHeight;

    /**
     * Overrides called from the superclass constructor run before init, while this is still false;
     * updateShader then only records the request in pendingSetup for init to replay.
     */
    private boolean ready; //If the view is initialized
    private boolean pendingSetup; //If we have setup that is pending initialization

    public RoundFpImageView(final Context context) {
        super(context);
        init();
    }

    public RoundFpImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFpImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns null for a null drawable, a drawable without intrinsic size or on OutOfMemoryError,
     * and updateShader then skips the shader. A ColorDrawable becomes a 1x1 bitmap, which the
     * shader stretches over the view; other drawables are drawn at their intrinsic size.
     */
    private static Bitmap toBitmap(final Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap without drawing it again.
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap bitmap;

                    if (drawable instanceof ColorDrawable) {
                        bitmap = Bitmap.createBitmap(1, 1,
                                bitmapConfig);
                    } else {
                        // createBitmap throws IllegalArgumentException for a width or height of
                        // zero or less, such as -1 for a drawable with no intrinsic size; that
                        // exception is caught below and gives null.
                        bitmap = Bitmap.createBitmap(
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                bitmapConfig);
                    }

                    Canvas canvas = new Canvas(bitmap);
                    // Bounds match the bitmap, so the drawable fills it completely; for a
                    // ColorDrawable that is the single pixel.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    return bitmap;
                } catch (OutOfMemoryError e) {
                    return null;
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    private void init() {
        // Goes through super because this class's setScaleType only validates and never applies a
        // type.
        super.setScaleType(scaleType);
        ready = true;
        // Screen density converts the 3dp corner radius used in onDraw into pixels.
        density = getContext().getResources().getDisplayMetrics().density;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Rebuilds the paint's shader from the current bitmap and view size, then requests a redraw.
     */
    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // A null bitmap leaves the paint and its existing shader as they are.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // Fit the bitmap to the view
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying, with no division. For a 200x100 bitmap in a
        // 300x100 view, 20000 is not greater than 30000, so scale = 300/200 = 1.5 and dy = (100 -
        // 150) * 0.5 = -25, which crops 25 px from the top and bottom.
        if (bitmapWidth * viewRect.height() > viewRect.width() * bitmapHeight) {
            // The bitmap is relatively wider, so height decides the scale and the horizontal
            // overflow is split evenly through dx.
            scale = viewRect.height() / (float) bitmapHeight;
            dx = (viewRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = viewRect.width() / (float) bitmapWidth;
            dy = (viewRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are snapped to whole pixels by adding 0.5 and truncating.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);

        invalidate();
    }


    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Without a drawable nothing is drawn; otherwise only the shader-filled rounded rect is
        // painted.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawRoundRect(viewRect, 3 * density, 3 * density, paint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is ignored: a measured width of 900 gives a height of 300.
        int height = width / 3;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader matrix depends on the view size, so it is rebuilt whenever the size changes.
        updateShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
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
        // The superclass resolves the resource into a drawable, so the bitmap is taken from
        // getDrawable afterwards.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(final ScaleType type) {
        // Passing CENTER_CROP is accepted and does nothing, since init already applied it.
        if (type != scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", type));
        }
    }

}
