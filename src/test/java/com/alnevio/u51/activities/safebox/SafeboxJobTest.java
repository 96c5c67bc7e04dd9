package com.alnevio.u51.activities.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Safebox: a card typed into the editor is kept; one without a number is refused with the code's message. */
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
}
