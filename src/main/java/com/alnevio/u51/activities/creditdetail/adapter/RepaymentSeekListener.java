/*
 * Reacts to a repayment seek bar value after logging an event. A value of 0 asks the adapter to
 * confirm marking the bill unpaid, and 1 asks it to confirm marking the bill paid, each only when
 * getRepayDay does not already hold that state. Any other value opens the partial-payment dialog
 * with a suggested amount scaled by the value.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.widget.ValueListener;

final class RepaymentSeekListener implements ValueListener {
    final CreditCardDetail account;
    final CreditDetailAdapter owner;

    RepaymentSeekListener(CreditDetailAdapter creditDetailAdapter, CreditCardDetail creditCardDetail) {
        this.owner = creditDetailAdapter;
        this.account = creditCardDetail;
    }

    @Override
    public final void onValueChanged(double value) {
        AppDataHolder appDataHolder = AppDataHolder.getInstance();
        if (appDataHolder.getProfile() != null) {
            LogManager.getInstance().logEvent(appDataHolder.getProfile().getUserId(), appDataHolder.getKeyword(), "P028", "A0094");
        }
        if (value == 0.0d) {
            if (this.account.getRepayDay() != 0) {
                this.owner.confirmSetUnpaid(this.account);
            }
        } else if (value == 1.0d) {
            if (this.account.getRepayDay() != 1) {
                this.owner.confirmSetPaid(this.account);
            }
        } else {
            // The base is getInterestRate plus, when getFeeRate is nonzero, Currency.toRmb of it
            // with getCardGrade. A base of 1000 with a value of 0.4 suggests 400.
            double partialAmount = this.account.getInterestRate();
            if (this.account.getFeeRate() != 0.0d) {
                partialAmount += Currency.toRmb(this.account.getFeeRate(), this.account.getCardGrade());
            }
            this.owner.showPartialPaidDialog(value * partialAmount, this.account);
        }
    }
}
