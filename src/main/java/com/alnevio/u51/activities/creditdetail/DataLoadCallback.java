/*
 * Listens on the app event dispatcher and, for event type 28 only, reloads the fragment's bill by
 * lineId through ModelLoader. It then pushes the bill into the header controller and the more
 * page, and reposts it as event 8.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.ModelLoader;

final class DataLoadCallback implements BundleListener {
    final CreditFragment fragment;

    DataLoadCallback(CreditFragment creditFragment) {
        this.fragment = creditFragment;
    }

    @Override
    public final void onEvent(int type, Bundle params, Object attachment) {
        // 28 is sent after a bill's repay state was updated
        if (type == 28) {
            this.fragment.creditCard = ModelLoader.loadBill(this.fragment.getActivity(), this.fragment.lineId);
            // If the bill can no longer be loaded, the fragment is popped and nothing is refreshed
            // or posted.
            if (this.fragment.creditCard == null) {
                this.fragment.popFragment();
                return;
            }
            if (this.fragment.headerController != null) {
                // setCard has to come before bindViews so the header binds the newly loaded card.
                this.fragment.headerController.setCard(this.fragment.creditCard);
                this.fragment.headerController.bindViews();
            }
            if (this.fragment.moreFragment != null) {
                this.fragment.moreFragment.setCreditCard(this.fragment.creditCard);
            }
            AppDataHolder.getInstance().getEventDispatcher().postEvent(8, null, this.fragment.creditCard);
        }
    }
}
