package com.alnevio.u51.activities.credit.repayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A card's repayment through the quick-pay stand-in: the bill's order is created and stays unpaid,
 * it shows in the pay history, and a saved card can be deleted from the card chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class RepaymentJobTest {

    private static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void quickPayStaysUnpaidAndShowsInHistory() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "repay" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        UserInfo user = UserApi.login(context, name, "secret1").getUserInfo();
        AppDataHolder.getInstance().setProfile(user);
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"6225880012341234\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":5,\"payment_due_day\":25,\"new_balance\":\"1200\",\"credit_limit\":\"10000\"}");
        MainActivity main = MainScreens.open(null);
        for (int i = 0; i < 400 && !StartApp.texts(main).contains("￥-1,200.00"); i++) {
            settle(1);
        }
        LoanRecord card = (LoanRecord) AppDataHolder.getInstance().getBillList().get(0);
        CreditFragment detail = new CreditFragment();
        Bundle args = new Bundle();
        args.putLong("line_id", card.getLineId());
        detail.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "credit_detail").commitNow();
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
        pay.depositCardNoEdit.setText("6222 0202 0000 1234 567");
        pay.creditCardNoEdit.setText("6225 8800 1234 1234");
        pay.depositUserNameEdit.setText("张三");
        pay.depositIdentityEdit.setText("110101199001011234");
        pay.depositTeleNoEdit.setText("13800000000");
        ((CheckBox) pay.findViewById(R.id.Check_Fuyou_Checked)).setChecked(true);
        pay.findViewById(R.id.Button_Fuyou_Submit).performClick();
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
}
