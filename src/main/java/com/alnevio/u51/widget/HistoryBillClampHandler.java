/*
 * Handles any message, whatever its content, by capping the chart view's arcAngle at 360 and
 * requesting a redraw; angles at or below 360 are left unchanged.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 限制弧形角度并重绘
 * 
 * @ClassName: HistoryBillClampHandler
 */
final class HistoryBillClampHandler extends Handler
{

    HistoryBillClampHandler(final HistoryBillBarChartView historyBillBarChartView)
    {
        view = historyBillBarChartView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 角度不能超过360度
        if(view.arcAngle > 360)
        {
            view.arcAngle = 360;
        }
        view.invalidate();
    }

    final HistoryBillBarChartView view;
}
