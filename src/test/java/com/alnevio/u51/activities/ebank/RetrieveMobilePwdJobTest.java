package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a mobile operator's log-in page: retrieve the service password by the SMS the operator asks for. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveMobilePwdJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("mobile");
    }

    @Test
    public void sendsTheResetSmsWithTheTypedId() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        UserBankImportFragmentNew login = new UserBankImportFragmentNew();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", 61);
        arguments.putString("bank_name", "中国移动");
        login.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, login, "login").commit();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) login.getView().findViewById(R.id.EditText_User_Name)).setText("13912345678");
        login.getView().findViewById(R.id.TextView_UserBank_Login_Retrive_Pwd).performClick();
        AddBankJobTest.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("retrive_mobile_pwd") != null);
        RetriveMobilePwdFragment retrieve = (RetriveMobilePwdFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("retrive_mobile_pwd");
        ((EditText) retrieve.getView().findViewById(R.id.EditText_Input_IDNo)).setText("110101199001011234");
        ((EditText) retrieve.getView().findViewById(R.id.EditText_Input_Pwd)).setText("135790");
        ((EditText) retrieve.getView().findViewById(R.id.EditText_Input_PwdNew)).setText("135790");
        retrieve.getView().findViewById(R.id.Button_RetrivePwd_Submit).performClick();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").equals("MMCZ 110101199001011234 135790 135790"));
    }
}
