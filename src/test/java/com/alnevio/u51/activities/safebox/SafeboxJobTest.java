package com.alnevio.u51.activities.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.ebank.AddBankJobTest;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Safebox: a card typed into the editor is kept; one without a number is refused with the code's message; a known card number fills its bank. */
@RunWith(RobolectricTestRunner.class)
public class SafeboxJobTest {

    private static SafeboxEditCardActivity editor(CreditCard card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeboxEditCardActivity.class);
        intent.putExtra("safeboxCard", card);
        intent.putExtra("isCacheCard", true);
        ActivityController<SafeboxEditCardActivity> controller = Robolectric.buildActivity(SafeboxEditCardActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void save(SafeboxEditCardActivity activity) throws Exception {
        TitleLayout title = (TitleLayout) activity.findViewById(R.id.TitleLayout_Safebox_EditCards);
        title.getRightContainer().performClick();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cardIsKeptAndOneWithoutNumberIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("box");
        int before = BankCardDao.getAllCards(context).size();
        CreditCard blank = new CreditCard();
        blank.setCardNo("");
        blank.setBankName("招商银行");
        save(editor(blank));
        assertEquals(context.getString(R.string.safebox_cardno_blank), ShadowToast.getTextOfLatestToast());
        assertEquals(before, BankCardDao.getAllCards(context).size());

        CreditCard card = new CreditCard();
        card.setCardNo("6225880012345678");
        card.setBankName("招商银行");
        card.setBankId(3);
        card.setHolderName("张三");
        card.setCredit(1);
        SafeboxEditCardActivity activity = editor(card);
        save(activity);
        assertEquals(before + 1, BankCardDao.getAllCards(context).size());
        boolean kept = false;
        for (Object stored : BankCardDao.getAllCards(context)) {
            kept |= "6225880012345678".equals(((CreditCard) stored).getCardNo());
        }
        assertTrue(kept);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knownCardNumberFillsItsBank() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("boxbin");
        // The banks in memory, as the main screen's sync keeps them.
        new DataSyncTask(context, user.getUserId(), user.getToken()).syncBanks();
        AppDataHolder.getInstance().setItemList(BankDao.getAllBanks(context));
        CreditCard card = new CreditCard();
        card.setCardNo("");
        SafeboxEditCardActivity editor = editor(card);
        ListView fields = (ListView) editor.findViewById(R.id.ListView_Safebox_EditCards_ListType);
        fields.performItemClick(null, 0, 0);
        Intent opened = shadowOf(editor).getNextStartedActivityForResult().intent;

        SafeboxCardNumActivity number = Robolectric.buildActivity(SafeboxCardNumActivity.class, opened).setup().get();
        ((EditText) number.findViewById(R.id.EditText_Safebox_CardNum_Input)).setText("6225880012345678");
        ((TitleLayout) number.findViewById(R.id.TitleLayout_Safebox_CardNum)).getRightContainer().performClick();
        for (int i = 0; i < 200 && !number.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(editor).receiveResult(opened, Activity.RESULT_OK, shadowOf(number).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        View bankRow = fields.getAdapter().getView(1, null, fields);
        assertTrue(AddBankJobTest.texts(bankRow), AddBankJobTest.texts(bankRow).contains("招行"));
    }
}
