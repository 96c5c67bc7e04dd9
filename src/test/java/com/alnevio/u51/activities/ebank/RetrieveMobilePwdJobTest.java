package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mobile operator picked among the other accounts: its log-in page retrieves the service password by the SMS the operator asks for, then imports. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveMobilePwdJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("mobile");
    }

    @Test
    public void sendsTheResetSmsWithTheTypedId() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserBankListFragment banks = AddBankJobTest.openKind(activity, 4, "P019");
        final UserBankImportFragmentNew login = AddBankJobTest.openBank(activity, banks, "中国移动");
        AddBankJobTest.waitUntil(() -> login.getView().findViewById(R.id.ScrollView_Login_Content).getVisibility() == View.VISIBLE
                && login.importKey != null);
        assertTrue(login.getView().findViewById(R.id.TextView_UserBank_Login_Retrive_Pwd).isShown());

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

        // With the new service password the number imports like a bank's card.
        retrieve.popFragment();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.getView().findViewById(R.id.EditText_User_Name)).setText("13912345678");
        ((EditText) login.getView().findViewById(R.id.EditText_User_Password)).setText("135790");
        login.getView().findViewById(R.id.Button_Add_Bank_Channel).performClick();
        AddBankJobTest.waitUntil(() -> AddBankJobTest.dialogText().contains("导入完成"));
    }
}
