package com.alnevio.u51.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnevio.u51.R;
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

/** From the account tab: a credit and a debit card imported from a bank are listed under the summary. */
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
        MainScreens.importFromBank(user, "52", "6214830012347766");

        String rows = accountRows(MainScreens.open(null));
        // Once: the main screen's start imports the card again, which updates it.
        assertEquals(rows, 2, rows.split("招商银行", -1).length);
        // The debit card is named by its holder, as the bank gives it.
        assertTrue(rows, rows.contains("|" + user.getDisplayName() + " 7766|"));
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
