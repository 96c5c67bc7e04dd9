/*
 * Spins one of the trend chart's two arcs on each message: topArcAngle when loadState is 0, and
 * bottomArcAngle when it is 3. The angle grows by arcStrokeMode and restarts at 0 once it passes
 * 360. Another empty message is then sent on scrollHandler 15 ms later, before the redraw. Any
 * other loadState does nothing and schedules nothing.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 走势图自旋处理handler
 * 
 * @ClassName: LineTrendSpinHandler
 */
final class LineTrendSpinHandler extends Handler
{

    LineTrendSpinHandler(final LineTrendChartView lineTrendChartView)
    {
        view = lineTrendChartView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (view.loadState == 0)
        {
            view.topArcAngle += view.arcStrokeMode;
            if (view.topArcAngle > 360)
            {
                view.topArcAngle = 0;
            }
            view.scrollHandler.sendEmptyMessageDelayed(0, 15);
            view.invalidate();
        }
        else if (view.loadState == 3)
        {
            view.bottomArcAngle += view.arcStrokeMode;
            if (view.bottomArcAngle > 360)
            {
                view.bottomArcAngle = 0;
            }
            view.scrollHandler.sendEmptyMessageDelayed(0, 15);
            view.invalidate();
        }
    }

    final LineTrendChartView view;
}
