package com.torrizo.banka.view;

import com.tencent.tauth.UiError;

/**
 * The QQ sign-in's answer under the SDK's short callback names, handed on to TencentAuthListener.
 */
final class QqLoginListener implements com.tencent.tauth.b {
    private final TencentAuthListener listener;

    QqLoginListener(JsBridge bridgeView) {
        this.listener = new TencentAuthListener(bridgeView, (byte) 0);
    }

    @Override
    public final void a(com.tencent.tauth.d error) {
        listener.onError(new UiError(error.a, error.b, error.c));
    }

    @Override
    public final void a() {
        listener.onCancel();
    }

    @Override
    public final void a(Object response) {
        listener.onComplete(response);
    }
}
