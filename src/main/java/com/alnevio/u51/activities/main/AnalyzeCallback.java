/*
 * Declares two no-argument notifications, one for cancellation and one for completion.
 */
package com.alnevio.u51.activities.main;

public interface AnalyzeCallback {
    void onCancelled();

    void onFinished();
}
