/*
 * Spins the chart's arc. Each message adds arcSpeed to arcAngle and resets the angle to 0 once it
 * passes 360. It then schedules another empty message on the view's phaseOneHandler 15 ms later
 * and redraws.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 循环增加弧形角度并重绘
 * 
 * @ClassName: HistoryBillSpinHandler
 */
final class HistoryBillSpinHandler extends Handler
{

    HistoryBillSpinHandler(final HistoryBillBarChartView historyBillBarChartView)
    {
        view = historyBillBarChartView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        view.arcAngle += view.arcSpeed;
        // An angle of 355 with speed 10 becomes 365 and restarts at 0, not 5; exactly 360 is kept.
        if(view.arcAngle > 360)
        {
            view.arcAngle = 0;
        }
        
        view.phaseOneHandler.sendEmptyMessageDelayed(0, 15);
        view.invalidate();
    }

    final HistoryBillBarChartView view;
}
