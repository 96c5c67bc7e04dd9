/*
 * Reacts to dispatcher events for the card-detail fragment; only event 31 is handled, and any
 * other id returns at once.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.credit.CreditCard;

final class CreditDataCallback implements BundleListener {
    final com.alnevio.u51.activities.creditdetail.CreditDetailMoreFragment fragment;

    CreditDataCallback(CreditDetailMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int i, Bundle bundle, Object obj) {
        switch (i) {
            default:
                return;

            case 31:
                // Reloads only when no list exists or it holds at most one card, so a loaded list
                // with several cards and the user's current choice are kept.
                if (fragment.cardList == null || fragment.cardList.size() <= 1) {
                    fragment.cardList = CardDao.queryCards(fragment.context, fragment.bankCard.getId(),
                            fragment.cardNames);
                    // The first card becomes the selected one; a null or empty result clears the
                    // selection, which also skips the header binding below.
                    if (fragment.cardList != null && fragment.cardList.size() > 0)
                        fragment.selectedCard = (CreditCard) fragment.cardList.get(0);
                    else
                        fragment.selectedCard = null;
                    // The header is bound only once the view controller exists.
                    if (fragment.selectedCard != null && fragment.viewController != null)
                        fragment.bindCardHeader(fragment.selectedCard.getAddress(), fragment.selectedCard.getRegion(),
                                fragment.selectedCard.getBankBranch(), fragment.selectedCard.getDisplayName(),
                                fragment.selectedCard.getPhone(), fragment.viewController);
                    if (fragment.detailAdapter != null)
                        fragment.detailAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
