package com.torrizo.banka.view;

final class HideDefaultImageTask implements Runnable {
    final JsBridge view;

    HideDefaultImageTask(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void run() {
        if (this.view.activity != null) {
            this.view.activity.hideLoading();
        }
    }
}
