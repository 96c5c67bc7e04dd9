package com.alnevio.u51.activities.credit;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.InterestCalculator;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interest calculator's rules: interest from the bill's dates and amounts, late fee by bank. */
@RunWith(RobolectricTestRunner.class)
public class InterestRulesTest {

    private static LoanRecord card(int bankId) {
        CreditCardDetail bill = new CreditCardDetail();
        bill.setHolderName("2026-12-25"); // payment due date
        bill.setInterestRate(1200); // the bill's balance
        bill.setDailyLimit(120); // minimum payment
        LoanRecord card = new LoanRecord();
        card.setBankName("2026-12-05"); // bill date
        card.setType(bankId);
        card.setDetail(bill);
        return card;
    }

    /** 0.05% a day: on the balance from bill date to due date, then on what is left unpaid until the next bill date. */
    @Test
    public void interestRunsOnTheBalanceThenOnWhatIsLeftUnpaid() {
        assertEquals(1200 * 0.0005 * 20 + 1080 * 0.0005 * 11, InterestCalculator.calculateInterest(card(3), null, 120), 1e-9);
        assertEquals(0, InterestCalculator.calculateInterest(card(3), null, 1200), 0);
    }

    /** A bill dated the 31st is next due on the last day of a shorter month, not on a day rolled into the month after. */
    @Test
    public void unpaidInterestRunsToTheLastDayOfAShorterNextMonth() {
        LoanRecord card = card(3);
        card.setBankName("2027-01-31");
        card.getDetail().setHolderName("2027-02-20");
        assertEquals(1200 * 0.0005 * 20 + 1080 * 0.0005 * 8, InterestCalculator.calculateInterest(card, null, 120), 1e-9);
    }

    /** Paying less than the minimum costs 5% of the shortfall, raised to the bank's floor where it has one. */
    @Test
    public void lateFeeIsFivePercentOfTheShortfallWithinTheBanksFloor() {
        assertEquals("1.00元", lateFee(3, "100"));
        assertEquals("10.00元", lateFee(1, "100"));
        assertEquals("无", lateFee(1, "120"));
    }

    /** A lone decimal point is no amount: the calculator shows no interest or fee. */
    @Test
    public void aLoneDecimalPointShowsNoFee() {
        assertEquals("无", lateFee(3, "."));
    }

    private static String lateFee(int bankId, String paid) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        InterestCalcFragment calc = new InterestCalcFragment();
        calc.setBill(card(bankId), null);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, calc).commitNow();
        ((EditText) calc.getView().findViewById(R.id.EditText_Interest_WantTo_Pay)).setText(paid);
        calc.getView().findViewById(R.id.Button_Interest_Submit).performClick();
        return ((TextView) calc.getView().findViewById(R.id.TextView_Late_Fee)).getText().toString();
    }
}
