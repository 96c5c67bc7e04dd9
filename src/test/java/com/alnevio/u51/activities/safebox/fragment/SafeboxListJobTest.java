package com.alnevio.u51.activities.safebox.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.activities.safebox.SafeboxAddCardsActivity;
import com.alnevio.u51.activities.safebox.SafeboxEditCardActivity;
import com.alnevio.u51.activities.safebox.adapter.SafeboxCardListAdapter;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab's safebox entry opens the safebox, which lists the stored cards; its add button lists the cards of the user's bills. */
@RunWith(RobolectricTestRunner.class)
public class SafeboxListJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private static void storeCard(String number) {
        CreditCard card = new CreditCard();
        card.setCardNo(number);
        card.setBankName("招商银行");
        card.setHolderName("张三");
        card.setCredit(1);
        BankCardDao.insertCard(RuntimeEnvironment.getApplication(), card);
    }

    /** Opens the safebox from the More tab's menu and waits for its card list. */
    private static SafeboxFragment openSafebox(MainActivity activity) throws Exception {
        activity.findViewById(R.id.LinearLayout_Main_Tab_More).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.GridView_More_Menu);
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (StartApp.texts(cell).contains("保险箱")) {
                grid.performItemClick(cell, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        SafeboxFragment safebox = (SafeboxFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_safebox");
        for (int i = 0; i < 200 && (safebox.resultList == null || safebox.resultList.isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return safebox;
    }

    @Test
    public void moreTabOpensTheSafeboxListingStoredCards() throws Exception {
        MainScreens.signIn("list");
        storeCard("6225880012345678");
        // A card number that two banks' bills carry.
        UserInfo user = AppDataHolder.getInstance().getProfile();
        for (int bank : new int[] {3, 5}) {
            ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                    + "\",\"bank_id\":" + bank + ",\"card_no\":\"8888\",\"card_type\":1,\"name_on_card\":\"张三\",\"bill_day\":5,"
                    + "\"payment_due_day\":25,\"new_balance\":\"100\",\"credit_limit\":\"10000\"}");
        }

        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        MainActivity activity = MainScreens.open(null);
        SafeboxFragment safebox = openSafebox(activity);
        boolean listed = false;
        for (CreditCard row : safebox.resultList) {
            listed |= "6225880012345678".equals(row.getCardNo());
        }
        assertTrue(listed);
        // The list is on screen, not inside the hidden empty view.
        assertTrue(safebox.cardListView.isShown());

        // The add button lists the cards of the user's bills under a 信用卡 heading; the heading opens nothing, and the card
        // that two banks carry asks which one first.
        MainScreens.waitUntil(() -> synced[0]);
        safebox.getView().findViewById(R.id.ImageView_safebox_addbtn).performClick();
        SafeboxAddCardsActivity add = Robolectric.buildActivity(SafeboxAddCardsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView cards = (ListView) add.findViewById(R.id.ListView_Safebox_CardsList);
        MainScreens.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2);
        assertTrue(StartApp.texts(cards.getAdapter().getView(0, null, cards)).contains("信用卡"));
        cards.performItemClick(null, 0, 0);
        cards.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertNotNull(add.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aCardDeletedInItsEditorStaysGoneWhenAnotherIsAdded() throws Exception {
        MainScreens.signIn("listdel");
        storeCard("6225880012345678");
        storeCard("6225880087654321");
        MainActivity activity = MainScreens.open(null);
        SafeboxFragment safebox = openSafebox(activity);
        int position = 0;
        while (!"6225880012345678".equals(safebox.resultList.get(position).getCardNo())) {
            position++;
        }
        safebox.cardListView.performItemClick(null, position, position);
        SafeboxEditCardActivity editor = Robolectric.buildActivity(SafeboxEditCardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.Linear_safebox_editcard_bottom).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A card is added, and the saved event follows, as SaveNewCardTask posts it.
        storeCard("6225880011112222");
        AppDataHolder.getInstance().getEventDispatcher().postEvent(11, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> numbers = new ArrayList<String>();
        for (CreditCard row : safebox.resultList) {
            numbers.add(row.getCardNo());
        }
        assertTrue(numbers.toString(), numbers.contains("6225880011112222"));
        assertFalse(numbers.toString(), numbers.contains("6225880012345678"));
    }

    @Test
    public void recycledCardRowShowsNoNumberForACardWithout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CreditCard numbered = new CreditCard();
        numbered.setCardNo("6225880012345678");
        numbered.setBankName("招商银行");
        numbered.activate();
        CreditCard bare = new CreditCard();
        bare.setBankName("工商银行");
        bare.activate();
        ListView list = new ListView(context);
        SafeboxCardListAdapter adapter = new SafeboxCardListAdapter(context, Arrays.asList(numbered, bare));
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertFalse(StartApp.texts(row).toString(), StartApp.texts(row).toString().contains("6225"));
    }
}
