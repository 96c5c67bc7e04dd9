package com.alnevio.u51.activities.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.activities.safebox.backup.SafeboxBackupActivity;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.model.card.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Safebox cloud backup: the cards go to the server, and a restore brings them back after the phone lost them. */
@RunWith(RobolectricTestRunner.class)
public class SafeboxBackupJobTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Backs the cards up from the backup screen, then deletes them from the phone. */
    private static SafeboxBackupActivity backUpAndDeleteCards(Context context) throws Exception {
        SafeboxBackupActivity activity = Robolectric.buildActivity(SafeboxBackupActivity.class).setup().get();
        settle();
        activity.findViewById(R.id.LinearLayout_safebox_backup).performClick();
        settle();
        BankCardDao.deleteCards(context, null, null);
        return activity;
    }

    @Test
    public void backupThenRestoreBringsTheCardsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("box");

        CreditCard card = new CreditCard();
        card.setCardNo("6225880012345678");
        card.setBankName("招商银行");
        card.setBankId(3);
        card.setHolderName("张三");
        card.setCredit(1);
        BankCardDao.insertCard(context, card);

        SafeboxBackupActivity activity = backUpAndDeleteCards(context);
        assertEquals(0, BankCardDao.getAllCards(context).size());
        activity.findViewById(R.id.LinearLayout_safebox_recover).performClick();
        settle();

        boolean restored = false;
        for (Object stored : BankCardDao.getAllCards(context)) {
            CreditCard back = (CreditCard) stored;
            restored |= "6225880012345678".equals(back.getCardNo()) && back.getHolderName().contains("张三");
        }
        assertTrue(restored);
    }

    @Test
    public void restoreWithoutStorageBringsTheCardBackWithoutItsPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("boxpic");
        File front = File.createTempFile("front", ".jpg");
        Files.write(front.toPath(), new byte[] {1, 2, 3});
        CreditCard card = new CreditCard();
        card.setCardNo("6225880087654321");
        card.setBankName("招商银行");
        card.setBankId(3);
        card.setHolderName("李四");
        card.setCredit(1);
        card.setFrontImage(front.getPath());
        BankCardDao.insertCard(context, card);

        SafeboxBackupActivity activity = backUpAndDeleteCards(context);
        // The picture has nowhere to go: the card comes back without it, and the user is told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.LinearLayout_safebox_recover).performClick();
        settle();

        assertEquals(1, BankCardDao.getAllCards(context).size());
        CreditCard back = (CreditCard) BankCardDao.getAllCards(context).get(0);
        assertEquals("6225880087654321", back.getCardNo());
        assertEquals("", back.getFrontImage());
        assertTrue(ShadowToast.showedToast(context.getString(R.string.storage_is_unused)));
    }
}
