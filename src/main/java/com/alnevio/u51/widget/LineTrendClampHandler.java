/*
 * On any message, caps at 360 the arc angle for whichever end of the trend chart the scroll offset
 * is at. It uses topArcAngle when the offset is 0 or more, and bottomArcAngle when the offset is
 * at or below getMinScrollOffset(). Between the two, nothing changes and no redraw is requested.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 走势图弧形角度限制handler
 * 
 * @ClassName: LineTrendClampHandler
 */
final class LineTrendClampHandler extends Handler
{

    LineTrendClampHandler(final LineTrendChartView paramLineTrendChartView)
    {
        view = paramLineTrendChartView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (view.scrollOffset >= 0)
        {
            // 角度不能超过360度
            if (view.topArcAngle > 360)
            {
                view.topArcAngle = 360;
            }
            view.invalidate();
        }
        else if (view.scrollOffset <= view.getMinScrollOffset())
        {
            if (view.bottomArcAngle > 360)
            {

                view.bottomArcAngle = 360;
            }
            view.invalidate();
        }
    }

    final LineTrendChartView view;
}
