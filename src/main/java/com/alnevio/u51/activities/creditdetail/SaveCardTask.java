/*
 * Refreshes one card's extended data and current amount in the background, then reloads the
 * fragment's card list if the save succeeded. doInBackground fetches the card's extension records,
 * stores them, picks the newest, sends its values in a status request and writes the returned rate
 * and term to the local card row. The saved flag carries success over to onPostExecute on the UI
 * thread.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;

import com.alnevio.u51.api.userbank.CardApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.DateUtils;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.CreditRate;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Iterator;
import java.util.List;

final class SaveCardTask extends BackgroundTask {
    /**
     * Set only after a status response with code 0; stays false on every other path.
     */
    private boolean saved;
    /**
     * A null context skips all network and database work.
     */
    private Context context;
    final CreditDetailMoreFragment fragment;

    public SaveCardTask(CreditDetailMoreFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        saved = false;
        this.context = context;
    }

    /**
     * values needs at least five entries. 0 and 1 go to both API calls, 2 to the fetch and the
     * final update, and 3 and 4 only to the status call.
     */
    private Void saveCardInfo(String[] values) {
        String userId = values[0];
        String token = values[1];
        String autoId = values[2];
        String cardNumber = values[3];
        String bankId = values[4];
        if (context != null) {
            List<CreditCard> list = CardApi.fetchCardExts(userId, token, autoId);
            if (list != null && list.size() > 0) {
                CardDao.updateAnnualInfo(context, list);
                CreditCard creditcard = null;
                Iterator<CreditCard> iterator = list.iterator();
                // Keeps the card with the largest lastModified; the strict comparison keeps the
                // earlier one on ties, so values 5, 9, 9 select the second card.
                do {
                    if (!iterator.hasNext())
                        break;
                    CreditCard card = iterator.next();
                    if (creditcard == null)
                        creditcard = card;
                    else
                    if (card.getLastModified() > creditcard.getLastModified())
                        creditcard = card;
                } while (true);
                if (creditcard != null) {
                    String endDate;
                    String cardCoins;
                    CreditRate creditrate;
                    // getAddress() supplies the value sent as the end date; strings of four or
                    // more characters go through DateUtils.getDateFromMonthDay, while null or
                    // shorter ones are sent unchanged.
                    endDate = creditcard.getAddress();
                    if (endDate != null && endDate.length() >= 4)
                        endDate = DateUtils.getDateFromMonthDay(endDate);
                    // Region text is truncated to a whole number, so "12.7" becomes "12"; an empty
                    // or non-numeric string makes Double.valueOf throw, and the original string is
                    // sent as is.
                    cardCoins = StringFormatUtil.nullToEmpty(creditcard.getRegion());
                    try {
                        cardCoins = (new StringBuilder()).append((int) Double.valueOf(cardCoins).doubleValue()).toString();
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    
                    creditrate = CardApi.fetchCardStatus(userId, token, cardNumber, bankId,creditcard.getBankBranch(), cardCoins, endDate);
                    // Rate and term are written as strings into the card row with this auto id.
                    if (creditrate != null && creditrate.getCode() == 0) {
                        saved = true;
                        // autoId is parsed as a long here, so it must be numeric or the background
                        // call throws.
                        CardDao.updateCurrentAmount(context, Long.valueOf(autoId).longValue(),
                                (new StringBuilder()).append("").append(creditrate.getRate()).toString(),
                                (new StringBuilder()).append(creditrate.getTerm()).toString());
                    }
                }
            }
        }
        // Always returns null; the outcome travels through saved.
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The params array must be a String[] at runtime, or this cast throws ClassCastException.
        return saveCardInfo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // Nothing happens when the fragment has detached or the save failed.
        if (fragment.getActivity() != null) {

            if (saved) {
                // Reload as in CreditDataCallback: the list is queried again for this bank card,
                // the first card is selected or the selection cleared, the header is rebound when
                // a view controller exists, and the list is redrawn.
                fragment.cardList = CardDao.queryCards(fragment.getActivity(), fragment.bankCard.getId(), fragment.cardNames);
                if (fragment.cardList != null && fragment.cardList.size() > 0)
                    fragment.selectedCard = (CreditCard) fragment.cardList.get(0);
                else
                    fragment.selectedCard = null;
                if (fragment.selectedCard != null && fragment.viewController != null)
                    fragment.bindCardHeader(fragment.selectedCard.getAddress(), fragment.selectedCard
                            .getRegion(), fragment.selectedCard.getBankBranch(),
                            fragment.selectedCard.getDisplayName(), fragment.selectedCard.getPhone(),
                            fragment.viewController);
                if (fragment.detailAdapter != null)
                    fragment.detailAdapter.notifyDataSetChanged();
                return;
            }

        }
    }
}
