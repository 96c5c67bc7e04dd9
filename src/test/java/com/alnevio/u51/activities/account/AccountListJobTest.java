package com.alnevio.u51.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * From the account tab: a credit and a debit card imported from two banks are listed under the summary, a debit card
 * under its bank's name, a credit card with what it owes; a nickname set on a card's more tab shows in its row at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void listsTheImportedCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("list");
        new DataSyncTask(context, user.getUserId(), user.getToken()).syncBanks();
        AppDataHolder.getInstance().setItemList(BankDao.getAllBanks(context));
        MainScreens.importFromBank(user, "51", "6225880012345678");
        MainScreens.importFromBank(user, "12", "6222020012347766");
        // A card kept by hand, owing 2345.60 of its 10000 limit.
        CreditCards.seedCard(user, "6225880012342345", "2345.60");

        // The main screen's first sync ends before the tab is read, so no later reload refills its rows.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        MainActivity main = MainScreens.open(null);
        MainScreens.waitUntil(() -> synced[0]);
        String rows = accountRows(main);
        // Once: the main screen's start imports the card again, which updates it.
        assertEquals(rows, 2, rows.split("招商银行 " + user.getDisplayName(), -1).length);
        // The debit card is named by its bank, then its holder as the bank gives it.
        assertTrue(rows, rows.contains("|工商银行 " + user.getDisplayName() + " 7766|"));
        // The credit card's row shows what it owes, as the header's debt counts it, not its limit.
        assertEquals("￥2,345.60", ((TextView) row(main, "张三").findViewById(R.id.TextView_Account_Amount)).getText().toString());

        // A nickname set on a card's more tab shows in its row at once: a credit card's and a debit card's first.
        setNickname(main, "招商银行 " + user.getDisplayName(), "P028", R.id.ImageView_Credit_Tab_More, "出差专用卡");
        setNickname(main, "7766", "P027", R.id.ImageView_Debt_Tab_More, "房贷还款卡");
        rows = accountRows(main);
        assertTrue(rows, rows.contains("|招商银行 " + user.getDisplayName() + " 出差专用卡|"));
        assertTrue(rows, rows.contains("|工商银行 " + user.getDisplayName() + " 7766 房贷还款卡|"));
    }

    /** The account tab's shown row whose name holds this text. */
    private static View row(MainActivity main, String name) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.ListView_Account);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.TextView_Account_Name);
            if (text != null && text.isShown() && text.getText().toString().contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the account's row, opens its detail's more tab and sets the nickname through the 昵称 row's dialog, then closes the detail. */
    private static void setNickname(MainActivity main, String name, String tag, int moreTab, String alias) throws Exception {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.ListView_Account);
        View row = row(main, name);
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        MainScreens.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag(tag);
        detail.getView().findViewById(moreTab).performClick();
        final ListView more = (ListView) detail.getView().findViewById(R.id.ListView_Credit_More);
        final String label = main.getString(R.string.credit_nike_name);
        // The more tab fills its rows once its data has come; a slow run may not have them yet.
        MainScreens.waitUntil(() -> nicknameRow(more, label) >= 0);
        int at = nicknameRow(more, label);
        final CreditDetailItem nickname = (CreditDetailItem) more.getItemAtPosition(at);
        more.performItemClick(null, at, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditText_Dialog_Alias)).setText(alias);
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Submit_Button).performClick();
        MainScreens.waitUntil(() -> alias.equals(nickname.rightText));
        main.getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
    }

    /** The position of the more tab's 昵称 row, or -1 while it is not there. */
    private static int nicknameRow(ListView more, String label) {
        for (int at = 0; at < more.getCount(); at++) {
            if (more.getItemAtPosition(at) instanceof CreditDetailItem && label.equals(((CreditDetailItem) more.getItemAtPosition(at)).leftText)) {
                return at;
            }
        }
        return -1;
    }

    /** The account tab's rows, its groups opened, once the main screen has synced the imported accounts. */
    public static String accountRows(final MainActivity main) throws Exception {
        MainScreens.waitUntil(() -> main.findViewById(R.id.RelativeLayout_Have_Account).getVisibility() == View.VISIBLE
                && ((TextView) main.findViewById(R.id.TextView_HomePage_Total_Debt)).length() > 0);
        main.findViewById(R.id.LinearLayout_Main_Tab_Account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.ListView_Account);
        // The tab loads its accounts in the background.
        MainScreens.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            list.expandGroup(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder("|");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.TextView_Account_Name);
            rows.append(row == null || !row.isShown() ? "" : ((TextView) row).getText() + "|");
        }
        return rows.toString();
    }
}
