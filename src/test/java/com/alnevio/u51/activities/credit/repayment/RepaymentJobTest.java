package com.alnevio.u51.activities.credit.repayment;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A card's repayment through the quick-pay stand-in: the bill's order is created and stays unpaid,
 * it shows in the pay history, and a saved card can be deleted from the card chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class RepaymentJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void quickPayStaysUnpaidAndShowsInHistory() throws Exception {
        UserInfo user = MainScreens.signIn("repay");
        CreditCards.seedCard(user, "6225880012341234", "1200");
        MainActivity main = MainScreens.open(null);
        MainScreens.waitUntil(() -> StartApp.texts(main).contains("￥-1,200.00"));
        LoanRecord card = (LoanRecord) AppDataHolder.getInstance().getBillList().get(0);
        CreditFragment detail = CreditCards.openDetail(main, card.getLineId(), "credit_detail");
        settle(50);

        // Repay, quick pay: the repayment screen, then the quick-pay form.
        detail.getView().findViewById(R.id.TextView_Credit_Repayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.LinearLayout_FuYou_Pay).performClick();
        ActivityController<RepaymentActivity> repayScreen = Robolectric.buildActivity(RepaymentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RepaymentActivity repay = repayScreen.get();
        settle(50);
        repay.findViewById(R.id.Button_Payment_Submit).performClick();
        Intent payIntent = shadowOf(repay).getNextStartedActivity();
        FuyouPayActivity pay = Robolectric.buildActivity(FuyouPayActivity.class, payIntent).setup().get();
        settle(20);
        submitQuickPay(pay, "110101199001011234");
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Submit_Button).performClick();
        settle(150);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Message)).getText().toString();
        assertTrue(shown, shown.startsWith("支付未完成"));
        assertFalse(pay.isFinishing());

        // Back on the repayment screen, its history lists the unpaid order.
        repayScreen.pause().resume();
        settle(100);
        assertEquals(1, repay.historyList.getAdapter().getCount());

        // The card saved by the payment is offered next time, and deleting it removes it.
        FuyouPayActivity again = Robolectric.buildActivity(FuyouPayActivity.class, payIntent).setup().get();
        settle(100);
        assertEquals(1, again.bankList.size());
        again.chooseCreditCardView.performClick();
        new CreditCardAdapter(again).getView(0, null, null).findViewById(R.id.ImageView_Card_Delete).performClick();
        settle(100);
        FuyouPayActivity third = Robolectric.buildActivity(FuyouPayActivity.class, payIntent).setup().get();
        settle(100);
        assertNull(third.bankList);
    }

    /** An identity number whose check character is an upper-case X passes the form's check and goes to the server. */
    @Test
    public void identityNumberEndingInXIsTaken() throws Exception {
        MainScreens.signIn("repayx");
        Intent intent = new Intent().putExtra("bill_info", new CreditCardDetail()).putExtra("payment_amount", "100");
        FuyouPayActivity pay = Robolectric.buildActivity(FuyouPayActivity.class, intent).setup().get();
        settle(20);
        submitQuickPay(pay, "11010119900101123X");
        settle(100);
        assertEquals("身份证号： 11010119900101123X", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_User_ID)).getText().toString());
    }

    /** Fills the quick-pay form with one holder's cards and the given identity number, and submits it. */
    private static void submitQuickPay(FuyouPayActivity pay, String identityNo) {
        pay.depositCardNoEdit.setText("6222 0202 0000 1234 567");
        pay.creditCardNoEdit.setText("6225 8800 1234 1234");
        pay.depositUserNameEdit.setText("张三");
        pay.depositIdentityEdit.setText(identityNo);
        pay.depositTeleNoEdit.setText("13800000000");
        ((CheckBox) pay.findViewById(R.id.Check_Fuyou_Checked)).setChecked(true);
        pay.findViewById(R.id.Button_Fuyou_Submit).performClick();
    }
}
