/*
 * Refreshes annual-fee data for the fragment's cards. It fetches card extension data from CardApi,
 * writes it into the local database and re-reads the fragment's cards. For each card that has an
 * annual-fee date, it fetches the current rate and term and stores them both in the database and
 * on the card object. onPostExecute then hands the list to the fragment's adapter; params are
 * userId, ubId and token, in that order.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.content.Context;

import com.alnevio.u51.api.userbank.CardApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.DateUtils;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.CreditRate;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.List;

final class LoadAnnualFeeTask extends BackgroundTask {
    
    final CreditAnnualFeeListFragment fragment;
    private Context context;
    
    public LoadAnnualFeeTask(CreditAnnualFeeListFragment feeListFragment, Context context) {
        fragment = feeListFragment;
        this.context = context;
    }
    
    /**
     * Returns null, leaving the adapter untouched, when the context is null or the server sends no
     * card extensions; otherwise it returns the re-queried list, which also holds cards with a
     * blank date and their stored values.
     */
    private List<CreditCard> loadAnnualFees(String... params) {
        String userId = params[0];
        String ubId = params[1];
        String token = params[2];
        if (context == null) return null;
        
        List<CreditCard> ret = null;
        List cardExts = CardApi.fetchCardExts(userId, ubId, token);
        if (cardExts != null && cardExts.size() > 0) {
            CardDao.updateAnnualInfo(context, cardExts);
            ret = CardDao.queryCards(context, fragment.ubId, fragment.cardIds);
            if (ret != null && ret.size() > 0) {
                for (CreditCard creditCard : ret) {
                    // The value from getAddress is treated as the annual-fee date, and a blank
                    // value skips the status request.
                    String annualFeeDate = creditCard.getAddress();
                    if (StringFormatUtil.isBlank(annualFeeDate)) {
                        continue;
                    } else {
                        String dateStr;
                        // Values of four or more characters, such as "0315", are converted with
                        // DateUtils.getDateFromMonthDay; shorter ones are sent unchanged.
                        if (annualFeeDate != null && annualFeeDate.length() >= 4) {
                            dateStr = DateUtils.getDateFromMonthDay(annualFeeDate);
                        } else {
                            dateStr = annualFeeDate;
                        }
                        
                        CreditRate rate = CardApi.fetchCardStatus(userId, ubId, creditCard.getCardNum(),
                                creditCard.getBankId() + "", creditCard.getBankBranch(), creditCard.getRegion(), dateStr);
                        // Only a non-null rate with code 0 updates the database row, keyed by the
                        // card's auto id, and the in-memory card.
                        if (rate != null && rate.getCode() == 0) {
                            CardDao.updateCurrentAmount(context, creditCard.getAutoId(), "" + rate.getRate(), ""
                                    + rate.getTerm());
                            // 这2个字段在年费列表里没有直接特意，暂时复用
                            creditCard.setDisplayName("" + rate.getRate());
                            creditCard.setPhone("" + rate.getTerm());
                        }
                    }
                }
            }
        }
        
        return ret;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadAnnualFees((String[]) params);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        List<CreditCard> cards = (List<CreditCard>) result;
        super.onPostExecute(cards);
        
        // A null or empty result keeps the rows already shown instead of clearing the list.
        if (fragment.getActivity() == null || cards == null || cards.size() <= 0) {
            return;
        }
        
        fragment.adapter.setItems(cards);
    }
}
