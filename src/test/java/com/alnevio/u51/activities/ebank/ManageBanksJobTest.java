package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.ebank.BankRefreshMgrConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Manage banks: the imported bank account is listed, its automatic refresh switched off, all accounts or its card alone refreshed to their result. */
@RunWith(RobolectricTestRunner.class)
public class ManageBanksJobTest {
    private UserInfo user;

    @Before
    public void signInAndImport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        user = MainScreens.signIn("manage");
        // The banks in memory, as the main screen's sync keeps them.
        new DataSyncTask(context, user.getUserId(), user.getToken()).syncBanks();
        AppDataHolder.getInstance().setItemList(BankDao.getAllBanks(context));
        MainScreens.importFromBank(user, "51", "6225880012345678");
    }

    @Test
    public void listsTheImportedAccountAndSwitchesItsRefreshOff() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        final RefreshBankMgrFragment manager = new RefreshBankMgrFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, manager, "mgr").commit();
        shadowOf(Looper.getMainLooper()).idle();
        AddBankJobTest.waitUntil(() -> manager.bankAdapter != null && manager.bankAdapter.getCount() == 1);

        View row = manager.bankAdapter.getView(0, null, manager.listView);
        assertEquals("6225880012345678", ((TextView) row.findViewById(R.id.TextView_Card_Num)).getText().toString());
        row.findViewById(R.id.ImageView_Batch_Button).performClick();
        // The switch is sent, then the list reloads with the account's new state.
        AddBankJobTest.waitUntil(() -> ((BankRefreshMgrConfig) manager.bankAdapter.getItem(0)).getIsBatch() == 0);
        assertEquals(0, State.USERS.get(user.getUserId()).records("bankaccounts").get(0).get("is_batch").getAsInt());
    }

    @Test
    public void refreshesAllAccountsToTheirResult() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        final RefreshAllAccountFragment refresh = new RefreshAllAccountFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, refresh, "all").commit();
        shadowOf(Looper.getMainLooper()).idle();
        refresh.loadingLayout.getRetryButton().performClick();
        final String done = activity.getString(R.string.refresh_all_completed);
        AddBankJobTest.waitUntil(() -> done.equals(refresh.titleView.getText().toString()));
        assertEquals(1, refresh.accountAdapter.getCount());

        // The result screen lists the refreshed account.
        final RefreshAllResultFragment result = new RefreshAllResultFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, result, "result").commit();
        shadowOf(Looper.getMainLooper()).idle();
        AddBankJobTest.waitUntil(() -> result.resultAdapter != null && result.resultAdapter.getCount() == 1);
    }

    @Test
    public void refreshesOneAccountFromItsCardToItsResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DataSyncTask(context, user.getUserId(), user.getToken()).syncCreditBills();
        LoanRecord card = (LoanRecord) ModelLoader.loadBillsByUser(context, user.getUserId()).get(0);
        // The import's states go to the main screen's status bar through the app's dispatcher.
        final List<String> results = new ArrayList<String>();
        AppDataHolder.getInstance().getEventDispatcher().addStringListener((what, text, extras) -> {
            if (extras != null && extras.getInt("is_success") == 1) {
                results.add(text);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        CreditFragment detail = new CreditFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("line_id", card.getLineId());
        detail.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "card").commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The card page's refresh logs in again with the kept log-in and follows the import to its end.
        detail.getView().findViewById(R.id.LinearLayout_Title_Right).performClick();
        AddBankJobTest.waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).endsWith("5678新增1条记录"));
    }
}
