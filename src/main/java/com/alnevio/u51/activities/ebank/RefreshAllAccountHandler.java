/*
 * Applies UI updates posted to the refresh-all page, chosen by msg.what. 1001 sets the title from
 * resource ids in arg1 and arg2 and turns off the adapter's animation. 1002 shows an error string
 * on a gray title, and 1003 hands a list to showAccounts. 1004 steps the SMS countdown of the
 * TextView in obj. Every message is ignored once the fragment is destroyed, and 2001 or unknown
 * codes change nothing.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

/**
 * 消息处理.
 * 
 */
final class RefreshAllAccountHandler extends Handler {

    final RefreshAllAccountFragment fragment;

    RefreshAllAccountHandler(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Locking on the fragment class makes the destroyed check and the UI update one step
        // relative to any other code synchronized on that class.
        synchronized (RefreshAllAccountFragment.class) {
            if (!fragment.destroyed) {
                if (msg.what == 1001) {
                    // arg1 is read as a string resource id and arg2 as a color resource id.
                    int title = msg.arg1;
                    int color = msg.arg2;
                    fragment.titleView.setText(title);
                    fragment.titleView.setBackgroundColor(fragment.getResources().getColor(color));
                    if (fragment.accountAdapter != null) {
                        fragment.accountAdapter.disableAnimation();
                    }
                } else if (msg.what == 1002) {
                    String title = (String) msg.obj;
                    fragment.titleView.setText(title);
                    fragment.titleView.setBackgroundColor(fragment.getResources()
                            .getColor(R.color.common_background_color_gray));
                } else if (msg.what == 1003) {
                    // 刷新显示列表
                    List list = (List) msg.obj;
                    fragment.showAccounts(list);
                } else if (msg.what == 2001) {
                    Object result = msg.obj;
                } else if (msg.what == 1004) {
                    // For 1004, arg1 holds the seconds shown; the countdown goes on one lower.
                    int position = msg.arg1;
                    TextView progressView = (TextView) msg.obj;
                    RefreshAllAccountFragment.updateSmsCountdown(fragment, position - 1, progressView);
                }
            }
        }
    }
}
