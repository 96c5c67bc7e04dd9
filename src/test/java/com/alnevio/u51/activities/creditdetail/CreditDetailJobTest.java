package com.alnevio.u51.activities.creditdetail;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** A synced credit card opens its detail: the bank in the title, and the more tab with the card's rows; an imported card's nickname is set there. */
@RunWith(RobolectricTestRunner.class)
public class CreditDetailJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void cardDetailShowsItsBankAndMoreRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("card");
        CreditCards.seedCard(user, "6225880012341234", "1200");

        MainActivity activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> StartApp.texts(activity).contains("￥-1,200.00"));
        List bills = AppDataHolder.getInstance().getBillList();
        assertNotNull(bills);
        LoanRecord card = (LoanRecord) bills.get(0);

        CreditFragment detail = CreditCards.openDetail(activity, card.getLineId(), "credit_detail");
        settle(100);
        List<String> texts = StartApp.texts(activity);
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.title_bank_credit, "招商银行")));
        // The header lies over the pager's top, where each page's list keeps a placeholder as high as the header.
        assertEquals(detail.viewPager.getTop(), detail.headerContainer.getTop());

        detail.getView().findViewById(R.id.ImageView_Credit_Tab_More).performClick();
        settle(100);
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertNotNull(detail.moreFragment.getView());
    }

    @Test
    public void importedCardTakesANickname() throws Exception {
        UserInfo user = MainScreens.signIn("alias");
        MainScreens.importFromBank(user, "51", "6225880012345678");
        MainActivity activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> AppDataHolder.getInstance().getBillList() != null && !AppDataHolder.getInstance().getBillList().isEmpty());
        LoanRecord card = (LoanRecord) AppDataHolder.getInstance().getBillList().get(0);
        CreditFragment detail = CreditCards.openDetail(activity, card.getLineId(), "credit_detail");
        settle(100);
        detail.getView().findViewById(R.id.ImageView_Credit_Tab_More).performClick();
        settle(100);

        // The more tab's nickname row opens the alias dialog; the new alias is kept and shown.
        ListView rows = (ListView) detail.moreFragment.getView().findViewById(R.id.ListView_Credit_More);
        int row = 0;
        while (rows.getItemAtPosition(row) != detail.moreFragment.aliasItem) {
            row++;
        }
        rows.performItemClick(null, row, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditText_Dialog_Alias)).setText("日常卡");
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Submit_Button).performClick();
        MainScreens.waitUntil(() -> "日常卡".equals(detail.moreFragment.aliasItem.rightText));
        assertEquals("日常卡", State.USERS.get(user.getUserId()).records("cards").get(0).get("alias").getAsString());
    }
}
