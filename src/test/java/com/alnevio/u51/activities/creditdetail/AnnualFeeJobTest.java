package com.alnevio.u51.activities.creditdetail;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.activities.creditdetail.annualfee.CreditAnnualFeeActivity;
import com.alnevio.u51.activities.creditdetail.annualfee.CreditAnnualFeeListActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A hand-added card's annual fee, set from its more tab, shows there and in the annual-fee list. */
@RunWith(RobolectricTestRunner.class)
public class AnnualFeeJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void annualFeeIsSavedAndShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("annual");
        CreditCards.seedCard(user, "6225880012341234", "1200");
        MainActivity main = MainScreens.open(null);
        waitUntil(() -> StartApp.texts(main).contains("￥-1,200.00"));
        LoanRecord card = (LoanRecord) AppDataHolder.getInstance().getBillList().get(0);
        CreditFragment detail = CreditCards.openDetail(main, card.getLineId(), "P028");
        settle(50);
        detail.getView().findViewById(R.id.ImageView_Credit_Tab_More).performClick();
        settle(50);

        // The more tab's 年费 row opens the form for the card's one card.
        CreditDetailMoreFragment more = detail.moreFragment;
        ListView rows = (ListView) more.getView().findViewById(R.id.ListView_Credit_More);
        int feeRow = 0;
        while (!(rows.getItemAtPosition(feeRow) instanceof CreditDetailItem) || ((CreditDetailItem) rows.getItemAtPosition(feeRow)).extraInt != 7) {
            feeRow++;
        }
        rows.performItemClick(null, feeRow, 0);
        CreditAnnualFeeActivity form = Robolectric.buildActivity(CreditAnnualFeeActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        // A day that the form's check lets through but no year has is refused, and the form stays.
        ((EditText) form.findViewById(R.id.EditText_Fee_Withhold_Time)).setText("0230");
        ((EditText) form.findViewById(R.id.EditText_Fee_Free_Card_Count)).setText("6");
        ((EditText) form.findViewById(R.id.EditText_Fee_Free_Card_Amount)).setText("50000");
        ((EditText) form.findViewById(R.id.EditText_Fee_Free_Remark)).setText("年底前刷满");
        form.findViewById(R.id.Button_Credit_AnnualFee_Submit).performClick();
        waitUntil(() -> "年费日期不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.EditText_Fee_Withhold_Time)).setText("0915");
        form.findViewById(R.id.Button_Credit_AnnualFee_Submit).performClick();
        waitUntil(form::isFinishing);

        String condition = context.getString(R.string.annual_fee_condition3, "6", "50000.00");
        final int row = feeRow;
        waitUntil(() -> StartApp.texts(rows.getAdapter().getView(row, null, rows)).contains(condition));

        Intent list = new Intent(context, CreditAnnualFeeListActivity.class).putExtra("ub_id", card.getLineId())
            .putExtra("orignal_card", more.originalCard);
        CreditAnnualFeeListActivity fees = Robolectric.buildActivity(CreditAnnualFeeListActivity.class, list).setup().get();
        // The list reloads the card's settings from the server.
        settle(100);
        ListView feeList = (ListView) fees.findViewById(R.id.ListView_Credit_Annual_list);
        List<String> texts = StartApp.texts(feeList.getAdapter().getView(0, null, feeList));
        assertTrue(texts.toString(), texts.contains(condition));
    }

    @Test
    public void annualFeeFormOutlivesARotationOnceWithItsCard() throws Exception {
        MainScreens.signIn("rotate");
        CreditCard card = new CreditCard();
        card.setCardNum("1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditAnnualFeeActivity.class).putExtra("credit_card", card);
        ActivityController<CreditAnnualFeeActivity> form = Robolectric.buildActivity(CreditAnnualFeeActivity.class, intent).setup();
        form.recreate();
        // One form, the restored one, and it still names the card.
        assertEquals(1, form.get().getSupportFragmentManager().getFragments().size());
        assertTrue(StartApp.texts(form.get()).contains("年费（1234）"));
    }
}
