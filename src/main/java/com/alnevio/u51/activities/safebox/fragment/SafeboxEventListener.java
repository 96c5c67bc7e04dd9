/*
 * Reacts to events from the app's event dispatcher. Event 10 reloads the cards, 11 adds the last
 * card from the database, and 12 removes one card by id, or clears every list when no extras come
 * with it. The credit, debit and displayed lists change together, then the list redraws.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.safebox.adapter.SafeboxSavedCardAdapter;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

final class SafeboxEventListener implements BundleListener {
    final SafeboxFragment fragment;

    SafeboxEventListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int id, Bundle extras, Object obj) {
        // Events can arrive while the fragment is detached; they are dropped then, since the steps
        // below need its Activity.
        if (fragment.getActivity() == null) {
            return;
        }

        if (id == 10) {
            SafeboxFragment.reloadCards(fragment);
        } else if (id == 11) {
            // New card received
            if (fragment.loadingState == 0) {
                // loadingState 0 means the empty state is showing. The first new card switches the
                // screen to the list and sets the state to 1, so later cards skip this block.
                fragment.loadingState = 1;
                SafeboxFragment.switchToDataState(fragment);
                fragment.firstProgressLayout.setVisibility(View.GONE);
                fragment.noDataScroll.setVisibility(View.GONE);
                fragment.hasDataLayout.setVisibility(View.VISIBLE);
                // Add bottom bar
                if (fragment.cardListView.getFooterViewsCount() == 0) {
                    // The footer-count check keeps the add bar from being added a second time.
                    fragment.cardListView.addFooterView(fragment.addFooterView);
                }
            }

            CreditCard card = BankCardDao.getLastCard(fragment.getActivity());
            if (card != null) {
                int isCredit = card.getCredit();
                CreditCard newCard = card;
                // A credit value other than 0 or 1 adds the card to neither list, yet the list is
                // still rebuilt.
                if (isCredit == 0) {
                    // Save debit card
                    fragment.debitCards.add(newCard);
                } else if (isCredit == 1) {
                    // Save credit card
                    fragment.creditCards.add(newCard);
                }

                // Build card list
                fragment.resultList = fragment.buildCardList(fragment.debitCards,
                        fragment.creditCards);
                // resultList now refers to the list buildCardList returned, so a new adapter is
                // bound to it instead of notifying the old one.
                fragment.cardAdapter = new SafeboxSavedCardAdapter(fragment.getActivity(),
                        fragment.resultList);
                fragment.cardListView.setAdapter(fragment.cardAdapter);

                fragment.cardAdapter.notifyDataSetChanged();
            }
        } else if (id == 12) {
            if (extras != null) {
                // Delete selected card
                int cardId = extras.getInt("_id");
                for (CreditCard card : fragment.resultList) {
                    // Matches on sourceType, the value the delete paths send under _id.
                    if (cardId == card.getSourceType()) {
                        fragment.resultList.remove(card);
                        fragment.debitCards.remove(card);
                        fragment.creditCards.remove(card);
                        // Breaking right after the removals ends the for-each before its iterator
                        // advances again, which could otherwise throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            } else {
                fragment.resultList.clear();
                fragment.debitCards.clear();
                fragment.creditCards.clear();
            }
            fragment.cardAdapter.notifyDataSetChanged();
        }
    }
}
