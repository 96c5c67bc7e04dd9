/*
 * Start and finish notifications for a background load, the latter carrying the result list.
 */
package com.alnevio.u51.activities.credit.billstage;

import java.util.List;

/**
 * 加载回调
 */
public interface LoadCallback {
    void onLoadStart();

    void onLoadFinished(List result);
}
