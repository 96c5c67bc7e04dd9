/*
 * Reorders the saved-card list when one of three tabs is pressed: by name, by card number or by
 * bank. cardCategory records the active tab (1, 2 or 3), and pressing the active tab again does
 * nothing. Otherwise the pressed tab is highlighted and the other two are reset. For the name and
 * number tabs, the credit and debit lists are also re-read from the database. resultList is then
 * rebuilt as a credit header followed by the sorted credit cards, then a debit header followed by
 * the sorted debit cards, before the adapter is notified.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.graphics.Color;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.comparator.BankCodeComparator;
import com.alnevio.u51.activities.safebox.comparator.CardNumberComparator;
import com.alnevio.u51.activities.safebox.comparator.NameCollatorComparator;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.List;

/**
 * The tab click listener of order buttons
 * 
 */
final class OrderTabClickListener implements View.OnClickListener {
    final SafeboxFragment fragment;

    /**
     * Constructor of the OrderTabClickListener
     * 
     * @param fragment
     *            the parent fragment
     */
    OrderTabClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // There is no default branch, so clicks from any other view leave the list as it is.
        switch (v.getId()) {
            case R.id.TextView_Safebox_first_ordername:
                // Order by name
                if (fragment.cardCategory != 1) {
                    fragment.cardCategory = 1;
                    // The chosen tab gets the blue background with white text, and the other two
                    // go back to transparent with black text, so exactly one tab looks selected.
                    fragment.orderNameView.setBackgroundColor(fragment.getResources().getColor(
                            R.color.blue));
                    fragment.orderNameView.setTextColor(Color.WHITE);
                    fragment.orderCardView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderCardView.setTextColor(Color.BLACK);
                    fragment.orderBankView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderBankView.setTextColor(Color.BLACK);

                    // Both lists are re-read, so the order starts from the database rather than
                    // from a previous sort.
                    fragment.creditCards = BankCardDao.getCreditCards(fragment.getActivity()
                            .getApplicationContext());
                    fragment.debitCards = BankCardDao.getDebitCards(fragment.getActivity()
                            .getApplicationContext());
                    // 清空上次查询结果
                    fragment.resultList.clear();

                    // A header row is added only when its list has cards. For example, 2 credit
                    // cards and 1 debit card give five rows: header, two credit cards, header, one
                    // debit card. An empty list gives no header.
                    if (fragment.creditCards != null && fragment.creditCards.size() > 0) {
                        // The sorted result replaces creditCards, so the fragment's lists keep the
                        // order now on screen.
                        List<CreditCard> sorted = NameCollatorComparator.sort(fragment.creditCards);
                        fragment.creditCards = sorted;
                        fragment.resultList.add(new CreditCard("信用卡"));
                        for (CreditCard card : fragment.creditCards) {
                            // Cards are activated as they are added; the header rows created above
                            // are not.
                            card.activate();
                            fragment.resultList.add(card);
                        }
                    }

                    if (fragment.debitCards != null && fragment.debitCards.size() > 0) {
                        List<CreditCard> sorted = NameCollatorComparator.sort(fragment.debitCards);
                        fragment.debitCards = sorted;

                        fragment.resultList.add(new CreditCard("储蓄卡"));
                        for (CreditCard card : fragment.debitCards) {
                            card.activate();
                            fragment.resultList.add(card);
                        }
                    }

                    // resultList was cleared and refilled in place rather than replaced, so
                    // notifying the existing adapter is enough to redraw.
                    fragment.cardAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.TextView_Safebox_first_ordercard:
                // Order by card number
                if (fragment.cardCategory != 2) {
                    // Same steps as the name tab, with CardNumberComparator deciding the order.
                    fragment.cardCategory = 2;
                    fragment.orderCardView.setBackgroundColor(fragment.getResources().getColor(
                            R.color.blue));
                    fragment.orderCardView.setTextColor(Color.WHITE);

                    fragment.orderNameView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderNameView.setTextColor(Color.BLACK);
                    fragment.orderBankView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderBankView.setTextColor(Color.BLACK);

                    fragment.creditCards = BankCardDao.getCreditCards(fragment.getActivity()
                            .getApplicationContext());
                    fragment.debitCards = BankCardDao.getDebitCards(fragment.getActivity()
                            .getApplicationContext());
                    // 清空上次查询结果
                    fragment.resultList.clear();

                    if (fragment.creditCards != null && fragment.creditCards.size() > 0) {
                        List<CreditCard> sorted = CardNumberComparator
                                .sort(fragment.creditCards);
                        fragment.creditCards = sorted;
                        fragment.resultList.add(new CreditCard("信用卡"));
                        for (CreditCard card : fragment.creditCards) {
                            card.activate();
                            fragment.resultList.add(card);
                        }

                    }
                    // The debit section always follows the credit section. With 2 credit cards,
                    // for example, the debit header sits at index 3.
                    if (fragment.debitCards != null && fragment.debitCards.size() > 0) {
                        List<CreditCard> sorted = CardNumberComparator.sort(fragment.debitCards);
                        fragment.debitCards = sorted;
                        fragment.resultList.add(new CreditCard("储蓄卡"));
                        for (CreditCard card : fragment.debitCards) {
                            card.activate();
                            fragment.resultList.add(card);
                        }
                    }

                    fragment.cardAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.TextView_Safebox_first_orderbank:
                // Order by bank
                if (fragment.cardCategory != 3) {
                    // Unlike the other two tabs, this one does not re-read the database. It sorts
                    // whatever credit and debit lists the fragment holds now, and null lists add
                    // no rows.
                    fragment.cardCategory = 3;
                    fragment.orderBankView.setBackgroundColor(fragment.getResources().getColor(
                            R.color.blue));
                    fragment.orderBankView.setTextColor(Color.WHITE);

                    fragment.orderNameView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderNameView.setTextColor(Color.BLACK);
                    fragment.orderCardView.setBackgroundColor(Color.TRANSPARENT);
                    fragment.orderCardView.setTextColor(Color.BLACK);

                    // 清空上次查询结果
                    fragment.resultList.clear();

                    if (fragment.creditCards != null && fragment.creditCards.size() > 0) {
                        List<CreditCard> sorted = BankCodeComparator.sort(fragment.creditCards);
                        fragment.creditCards = sorted;
                        fragment.resultList.add(new CreditCard("信用卡"));
                        for (CreditCard card : fragment.creditCards) {
                            card.activate();
                            fragment.resultList.add(card);
                        }
                    }
                    if (fragment.debitCards != null && fragment.debitCards.size() > 0) {
                        List<CreditCard> sorted = BankCodeComparator.sort(fragment.debitCards);
                        fragment.debitCards = sorted;
                        fragment.resultList.add(new CreditCard("储蓄卡"));
                        for (CreditCard card : fragment.debitCards) {
                            card.activate();
                            fragment.resultList.add(card);
                        }
                    }
                    // Runs even if both lists were null or empty, which leaves an empty list on
                    // screen.
                    fragment.cardAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
