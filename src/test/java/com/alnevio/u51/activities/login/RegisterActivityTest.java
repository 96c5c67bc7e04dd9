package com.alnevio.u51.activities.login;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void tearDown() {
        end();
    }
    private RegisterActivity activity;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        begin();
        activity = open(RegisterActivity.class, null);
        mobile = "139" + (System.nanoTime() % 100000000L + 100000000L) / 10;
        type(activity, R.id.EditTextWithDeleteAll_Register_Mobile, mobile);
        tap(activity, R.id.Button_Register_Mobile_Hint);
        toast(text(R.string.valid_code_send_by_sms));
    }

    @Test
    public void registersWithTheSmsCodeAndLogsIn() throws Exception {
        type(activity, R.id.EditTextWithDeleteAll_Register_Valid_Code, State.SMS_CODES.get(mobile));
        type(activity, R.id.EditTextWithDeleteAll_Register_Pwd, "secret1");
        tap(activity, R.id.Button_Register_Submit);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(mobile, AppDataHolder.getInstance().getProfile().getUserName());
    }

    @Test
    public void refusesEmptyFieldsAndATakenName() throws Exception {
        tap(activity, R.id.Button_Register_Submit);
        toast(text(R.string.input_valid_code_hint));
        type(activity, R.id.EditTextWithDeleteAll_Register_Valid_Code, State.SMS_CODES.get(mobile));
        tap(activity, R.id.Button_Register_Submit);
        toast(text(R.string.input_pwd_hint));
        type(activity, R.id.EditTextWithDeleteAll_Register_Pwd, "a b c");
        tap(activity, R.id.Button_Register_Submit);
        toast(text(R.string.pwd_not_contain_space));
        type(activity, R.id.EditTextWithDeleteAll_Register_Pwd, "abc");
        tap(activity, R.id.Button_Register_Submit);
        toast(text(R.string.pwd_len_invalid));

        State.create(mobile, "other");
        type(activity, R.id.EditTextWithDeleteAll_Register_Pwd, "secret1");
        tap(activity, R.id.Button_Register_Submit);
        toast("该用户名已被注册");
    }
}
