package com.alnevio.u51.activities.debtdetail;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.activities.splash.FirstPageActivityTest;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.bill2.BillLineStore;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** An imported debit card opens its detail; its more tab renames it, the name stays after a restart, and the tab leads to deleting its bank. */
@RunWith(RobolectricTestRunner.class)
public class DebtDetailJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void debitCardDetailRenamesAndOffersDeletion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("debt");
        // A debit card imported from its bank (command 52: bank 5, debit card).
        MainScreens.importFromBank(user, "52", "6222020200001234567");
        long lineId = State.USERS.get(user.getUserId()).records("debitlines").get(0).get("LineId").getAsLong();

        MainActivity main = MainScreens.open(null);
        MainScreens.waitUntil(() -> BillLineStore.getLine(context, lineId) != null);
        DebtDetailMoreFragment more = openMore(main, lineId);

        // The nickname row opens the alias dialog; the new alias is kept and shown.
        ListView list = (ListView) more.getView().findViewById(R.id.ListView_Credit_More);
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditText_Dialog_Alias)).setText("工资卡");
        ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Submit_Button).performClick();
        settle(50);
        assertEquals("工资卡", more.nickNameItem.rightText);
        assertEquals("工资卡", State.USERS.get(user.getUserId()).records("debitlines").get(0).get("Alias").getAsString());

        // A restart: the launcher finds the stored user and opens the main screen, whose sync brings the cards again.
        MainScreens.closeAll();
        UserInfoDao.saveCurrentUser(context, UserApi.userToJson(user));
        AppDataHolder.getInstance().clear();
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        Intent next = FirstPageActivityTest.nextFromSplash(StartApp.launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = MainScreens.open(next);
        MainScreens.waitUntil(() -> synced[0]);
        more = openMore(main, lineId);
        assertEquals("工资卡", more.nickNameItem.rightText);

        // Deleting the card's bank opens the bank's delete page.
        more.getView().findViewById(R.id.Button_Delete).performClick();
        settle(10);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("user_bank_delete"));
    }

    /** The debit card's detail over the main screen, on its more tab. */
    private static DebtDetailMoreFragment openMore(MainActivity main, long lineId) throws Exception {
        final DebtFragment detail = new DebtFragment();
        Bundle args = new Bundle();
        args.putLong("line_id", lineId);
        args.putInt("out_type", AccountType.DEBIT.getId());
        detail.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "P027").commitNow();
        // The card's kept log-ins may be looked up before the page's first layout sets up its tabs.
        new DebtConfigTask(detail, main, "", 0).onPostExecute(null);
        settle(50);
        detail.getView().findViewById(R.id.ImageView_Debt_Tab_More).performClick();
        // The more tab lists its rows once the card's data has loaded; a slow run may not have them yet.
        MainScreens.waitUntil(() -> detail.moreFragment != null && detail.moreFragment.nickNameItem != null);
        assertEquals(1, detail.viewPager.getCurrentItem());
        return detail.moreFragment;
    }
}
