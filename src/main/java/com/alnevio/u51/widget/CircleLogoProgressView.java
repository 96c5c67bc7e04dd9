/*
 * Draws a gray logo and paints a pie-shaped wedge of the colourful logo over it, growing clockwise
 * from twelve o'clock as progress rises toward max. onSizeChanged builds a bitmap shader that fits
 * the colourful logo into the view and the matching arc rectangle, and onDraw fills the wedge with
 * that shader.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.R;

public class CircleLogoProgressView extends View {

    private Drawable colorfulDrawable;
    private Drawable grayDrawable;

    private RectF arcRect;
    private Paint paint;
    private int max;
    private int progress;

    public CircleLogoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 100;
        progress = 0;
        Resources res = context.getResources();
        colorfulDrawable = res.getDrawable(R.drawable.icon_loading_colorful);
        grayDrawable = res.getDrawable(R.drawable.icon_loading_gray);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();
    }

    public final void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        grayDrawable.setBounds(0, 0, width, height);
        colorfulDrawable.setBounds(0, 0, width, height);

        grayDrawable.draw(canvas);
        canvas.save();
        // progress over max gives the sweep, e.g. 25 of 100 gives 90 degrees; the value is not
        // clamped.
        final float angle = (progress + 0.0f) / max * 360;
        // Drawing the wedge with the centre included fills it from the logo's centre, so only that
        // slice of the colourful image shows.
        canvas.drawArc(arcRect, -90.0f, angle, true, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always sized to the colourful logo's intrinsic size, whatever the parent's
        // constraints are.
        setMeasuredDimension(colorfulDrawable.getIntrinsicWidth(), colorfulDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        final Matrix matrix = new Matrix();
        final RectF srcRect = new RectF(0, 0, colorfulDrawable.getIntrinsicWidth(), colorfulDrawable.getIntrinsicHeight());
        final RectF dstRect = new RectF(0, 0, w, h);
        // Fits the logo's intrinsic rectangle into the view while keeping its aspect ratio,
        // centred.
        matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        // The colourful logo has to be a BitmapDrawable, because its bitmap feeds the shader.
        final BitmapDrawable drawable = (BitmapDrawable) colorfulDrawable;
        final Shader shader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The arc rectangle is the logo's rectangle mapped into view space, so the wedge lines up
        // with the shaded image.
        matrix.mapRect(arcRect, srcRect);
    }

}
