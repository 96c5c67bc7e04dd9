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
import com.alnevio.u51.data.prefs.PrefsHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/**
 * A synced credit card opens its detail: the bank in the title, and the more tab with the card's rows; an imported card's nickname
 * is set there, and its rows stay after the card's refresh, which ends in its records though the main screen's refresh-all comes meanwhile.
 */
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

    @Test
    public void moreTabKeepsItsRowsAfterTheCardsRefreshAndOffersDeletion() throws Exception {
        UserInfo user = MainScreens.signIn("refresh");
        MainScreens.importFromBank(user, "41", "6216610012345678");
        MainScreens.importFromBank(user, "21", "5522450012348888");
        // The import's results, as the main screen's state bar gets them.
        final List<String> results = new CopyOnWriteArrayList<String>();
        AppDataHolder.getInstance().getEventDispatcher().addStringListener((what, text, extras) -> {
            if (extras != null && extras.getInt("is_success") == 1) {
                results.add(text);
            }
        });
        // The day's refresh-all has run: the main screen's first sync starts none.
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putLong2(context, "REFRESH_ALL_ACCOUNT", "refresh_account", System.currentTimeMillis());
        MainActivity activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> AppDataHolder.getInstance().getBillList() != null && AppDataHolder.getInstance().getBillList().size() == 2);
        LoanRecord card = null;
        for (Object bill : AppDataHolder.getInstance().getBillList()) {
            card = "中国银行".equals(((LoanRecord) bill).getCode()) ? (LoanRecord) bill : card;
        }
        CreditFragment detail = CreditCards.openDetail(activity, card.getLineId(), "credit_detail");
        // The card's kept log-ins may be looked up before the page's first layout sets up its tabs.
        new ParentCategoryClickListener(detail, activity, user.getUserId(), card.getType()).onPostExecute(null);
        settle(50);
        detail.getView().findViewById(R.id.ImageView_Credit_Tab_More).performClick();
        results.clear();
        detail.getView().findViewById(R.id.LinearLayout_Title_Right).performClick();
        // While the card's refresh runs (its log-in found), the next day's first sync starts the main screen's refresh-all.
        MainScreens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        PrefsHelper.putLong2(context, "REFRESH_ALL_ACCOUNT", "refresh_account", 0);
        AppDataHolder.getInstance().getEventDispatcher().postEvent(37, null, null);
        MainScreens.waitUntil(() -> results.contains("已刷新2个，共2个") && results.toString().contains("中国银行信用卡5678新增1条记录"));
        settle(50);

        ListView rows = (ListView) detail.moreFragment.getView().findViewById(R.id.ListView_Credit_More);
        assertTrue(rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        detail.moreFragment.getView().findViewById(R.id.Button_Delete).performClick();
        settle(10);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("user_bank_delete"));
    }
}
