package com.alnevio.u51.activities.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alnevio.u51.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrivePwdTest {

    @After
    public void tearDown() {
        end();
    }
    private State.User user;

    @Before
    public void setUp() throws Exception {
        begin();
        user = State.create("user" + System.nanoTime(), "secret1");
        user.mobile = "137" + (System.nanoTime() % 100000000L + 100000000L) / 10;
        user.email = user.name + "@mail.example";
    }

    @Test
    public void forgotPasswordOffersMobileAndEmail() throws Exception {
        tap(open(LoginActivity.class, null), R.id.TextView_Forget_Pwd);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(RetrivePwdByMobileActivity.class.getName(), next().getComponent().getClassName());
        tap(open(LoginActivity.class, null), R.id.TextView_Forget_Pwd);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(RetrivePwdByEmailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void setsANewPasswordByMobile() throws Exception {
        RetrivePwdByMobileActivity activity = open(RetrivePwdByMobileActivity.class, null);
        type(activity, R.id.EditTextWithDeleteAll_Register_Mobile, user.mobile);
        tap(activity, R.id.Button_Register_Mobile_Hint);
        toast(text(R.string.valid_code_send_by_sms));
        type(activity, R.id.EditTextWithDeleteAll_Register_Valid_Code, "x");
        type(activity, R.id.EditTextWithDeleteAll_Register_Pwd, "newpass");
        tap(activity, R.id.Button_Find_Pwd_Submit);
        toast("验证码错误");
        type(activity, R.id.EditTextWithDeleteAll_Register_Valid_Code, State.SMS_CODES.get(user.mobile));
        tap(activity, R.id.Button_Find_Pwd_Submit);
        toast(text(R.string.set_new_pwd_success));
        assertEquals("newpass", user.password);
    }

    @Test
    public void mailsThePasswordOfTheChosenAccount() throws Exception {
        State.create("other" + System.nanoTime(), "x").email = user.email;
        RetrivePwdByEmailActivity activity = open(RetrivePwdByEmailActivity.class, null);
        type(activity, R.id.EditTextWithDeleteAll_Retrive_Pwd_Email, "nobody@mail.example");
        tap(activity, R.id.Button_Retrive_Pwd_Submit);
        toast(text(R.string.no_relevant_email_account));
        type(activity, R.id.EditTextWithDeleteAll_Retrive_Pwd_Email, user.email);
        tap(activity, R.id.Button_Retrive_Pwd_Submit);
        ListView list = (ListView) activity.findViewById(R.id.ListView_Find_Pwd);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (user.name.equals(((com.alnevio.u51.data.model.account.UserAuthInfo) list.getAdapter().getItem(i)).getAccountName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        toast(text(R.string.find_pwd_success));
    }
}
