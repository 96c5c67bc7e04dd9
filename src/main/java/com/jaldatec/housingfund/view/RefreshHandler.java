/*
 * Applies the list header's state changes on the handler's thread in response to messages from
 * PullBackThread and ReloadThread.
 */
package com.jaldatec.housingfund.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

    final GjjListView listView;

    RefreshHandler(GjjListView listView1) {
        listView = listView1;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Int truncation keeps the shrink in whole pixels, for example 10 becomes 7 and 1
            // becomes 0, so the padding drops to 1 or less and PullBackThread's loop ends.
            case 0:
                // 头部回弹：每次把上边距缩小到四分之三
                listView.headerView.setPadding(listView.headerView.getPaddingLeft(), (int) (listView.headerView.getPaddingTop() * 0.75F), listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
                break;

            // Sent by ReloadThread when loading ends; it resets exactly as case 2 does, restoring
            // the hint text, zero padding, the idle state and the header scrolled out of view.
            case 3:
                listView.headerText.setText("下拉刷新");
                listView.headerView.setPadding(listView.headerView.getPaddingLeft(), 0, listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
                listView.pullState = 0;
                listView.setSelection(1);
                break;

            // State 3 matches none of the branches in onScroll or onTouchEvent, so the header
            // stays untouched while ReloadThread runs.
            case 1:
                listView.headerText.setText("正在加载...");
                listView.pullState = 3;
                (new ReloadThread(this)).start();
                break;

            case 2:
                listView.headerText.setText("下拉刷新");
                listView.headerView.setPadding(listView.headerView.getPaddingLeft(), 0, listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
                listView.pullState = 0;
                listView.setSelection(1);
                break;

            default:
                break;
        }
    }
}
