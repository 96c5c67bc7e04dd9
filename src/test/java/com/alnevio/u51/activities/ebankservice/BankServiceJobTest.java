package com.alnevio.u51.activities.ebankservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the safebox's contact-bank screen, a bank's service page: its phone lines and SMS commands from the synced services; an SMS command opens its form. */
@RunWith(RobolectricTestRunner.class)
public class BankServiceJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("service");
    }

    @Test
    public void showsPhoneLinesAndSmsCommandsOfABank() throws Exception {
        UserInfo user = AppDataHolder.getInstance().getProfile();
        new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken()).syncBankServices(1);
        // The page as the safebox's contact-bank screen hosts it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        BankServiceFragment service = new BankServiceFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", 5);
        arguments.putString("bank_name", "招商银行");
        service.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, service, "service").commit();
        shadowOf(Looper.getMainLooper()).idle();

        String texts = StartApp.texts(activity).toString();
        assertTrue(texts, texts.contains("招商银行储蓄卡客服"));
        assertTrue(texts, texts.contains("招商银行信用卡客服"));
        assertTrue(texts, texts.contains("查询余额"));

        LinearLayout sms = (LinearLayout) service.getView().findViewById(R.id.LinearLayout_Bank_Service_Sms);
        sms.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_bank_sms_service"));
        assertTrue(sms.getVisibility() == View.VISIBLE);
    }
}
