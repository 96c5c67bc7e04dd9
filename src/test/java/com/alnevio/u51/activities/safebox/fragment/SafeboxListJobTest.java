package com.alnevio.u51.activities.safebox.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More tab's safebox entry opens the safebox, which lists the stored cards. */
@RunWith(RobolectricTestRunner.class)
public class SafeboxListJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void moreTabOpensTheSafeboxListingStoredCards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("list");
        CreditCard card = new CreditCard();
        card.setCardNo("6225880012345678");
        card.setBankName("招商银行");
        card.setHolderName("张三");
        card.setCredit(1);
        BankCardDao.insertCard(context, card);

        MainActivity activity = MainScreens.open(null);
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
        boolean listed = false;
        for (CreditCard row : safebox.resultList) {
            listed |= "6225880012345678".equals(row.getCardNo());
        }
        assertTrue(listed);
        // The list is on screen, not inside the hidden empty view.
        assertTrue(safebox.cardListView.isShown());
    }
}
