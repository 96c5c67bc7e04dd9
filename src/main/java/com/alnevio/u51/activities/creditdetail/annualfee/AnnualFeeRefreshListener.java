/*
 * Reloads the fragment's cards from the local database when event 31 arrives, which is the id
 * SubmitAnnualFeeTask posts after a successful save; the query result replaces the adapter's
 * items.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.credit.CreditCard;

import java.util.List;

final class AnnualFeeRefreshListener implements BundleListener {

    final CreditAnnualFeeListFragment fragment;
    
    AnnualFeeRefreshListener(CreditAnnualFeeListFragment feeListFragment) {
        fragment = feeListFragment;
    }
    
    @Override
    public void onEvent(int id, Bundle param, Object result) {
        // Other event ids are ignored, and so is event 31 when the fragment has no activity.
        if (id == 31 && fragment.getActivity() != null) {
            List<CreditCard> cards = CardDao.queryCards(fragment.getActivity(), fragment.ubId, fragment.cardIds);
            fragment.adapter.setItems(cards);
        }
    }
}
