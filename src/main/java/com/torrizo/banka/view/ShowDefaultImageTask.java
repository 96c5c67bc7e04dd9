package com.torrizo.banka.view;

final class ShowDefaultImageTask implements Runnable {
    final JsBridge view;

    ShowDefaultImageTask(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void run() {
        if (this.view.activity != null) {
            this.view.activity.showLoading();
        }
    }
}
