/*
 * Retry button handler that reloads the history card with the progress state shown, so a further
 * failure brings the retry option back.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

final class HistoryRetryListener implements View.OnClickListener {

    final HistoryFlowCard card;

    HistoryRetryListener(HistoryFlowCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        card.loadHistory(true);
    }
}
