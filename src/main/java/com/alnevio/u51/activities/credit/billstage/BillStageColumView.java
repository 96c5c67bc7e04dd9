/*
 * Draws a filled square in a color set from outside, at the view's top-left corner, 20
 * density-independent pixels on a side. BillStageFragment puts one in each statement row as that
 * row's color key.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BillStageColumView extends View {

    private Context context;
    private Paint   p;
    
    public BillStageColumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        p = new Paint();
        p.setAntiAlias(true);
    }

    public final void setColor(int color) {
        p.reset();
        p.setColor(color);
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        float density = context.getResources().getDisplayMetrics().density;
        p.setStyle(Paint.Style.FILL);
        // The square ignores the view's measured size: at density 2 it covers 40 by 40 pixels, and
        // any space beyond that is left undrawn.
        canvas.drawRect(0.0f, 0.0f, (int) (20 * density), (int) (20 * density), p);
    }
}
