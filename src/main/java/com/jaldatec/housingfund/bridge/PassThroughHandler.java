/*
 * Forwards every response unchanged. If the callback throws on a successful response, it is called
 * again with AppState's -1 error message.
 */
package com.jaldatec.housingfund.bridge;

import com.jaldatec.housingfund.account.AppState;

final class PassThroughHandler implements ResponseCallback {

    private final AppCallback callback;

    PassThroughHandler(final AppCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public final void onResponse(final String fail, final Object obj) {
        if (fail != null) {
            this.callback.onResponse(fail, obj);
            return;
        }
        try {
            this.callback.onResponse(null, obj);
        } catch (final Exception e) {
            e.printStackTrace();
            this.callback.onResponse(AppState.getErrorMessage(-1), obj);
        }
    }
}
