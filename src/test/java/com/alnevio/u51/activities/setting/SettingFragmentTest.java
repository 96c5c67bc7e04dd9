package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.splash.FirstPageActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.prefs.AlarmPrefs;
import com.alnevio.u51.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private State.User user;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        begin();
        user = State.create("user" + System.nanoTime(), "secret1");
        user.from = "local";
        String json = user.toJson().toString();
        UserInfoDao.saveCurrentUser(RuntimeEnvironment.getApplication(), json);
        AppDataHolder.getInstance().setProfile(UserApi.parseUser(json));
        main = open(MainActivity.class, null);
        show(R.id.LinearLayout_Main_Tab_More);
    }

    private void show(int id) {
        tap(main, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void settingsEntriesOpen() throws Exception {
        show(R.id.LinearLayout_More_Setting);
        show(R.id.RelativeLayout_Setting_About);
        assertTrue(((TextView) main.findViewById(R.id.TextView_About_Us_Version)).getText().toString()
            .contains(DeviceUtils.getAppVersionName(main)));
        back();

        show(R.id.RelativeLayout_Setting_Recommend_Friend);
        shadowOf((GridView) main.findViewById(R.id.GridView_Share_Friends)).performItemClick(1);
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith(text(R.string.share_to_friend_by_SMS)));
        back();

        show(R.id.RelativeLayout_Setting_RepaymentSetting);
        boolean on = AlarmPrefs.isNotifySwitchOn(main);
        show(R.id.ImageView_Setting_Repayment_Switcher);
        assertNotEquals(on, AlarmPrefs.isNotifySwitchOn(main));
        back();

        show(R.id.RelativeLayout_Setting_Suggestion);
        Intent suggestion = next();
        SettingSuggestionActivity page = open(SettingSuggestionActivity.class, suggestion);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl().contains("userid=" + user.id));
    }

    @Test
    public void personalCenterEditsProfileAndPasswordThenLogsOut() throws Exception {
        show(R.id.LinearLayout_More_Personal_Center);
        show(R.id.RelativeLayout_My_Account_Profile);
        type(main, R.id.EditText_My_Account_Real_Name, "小明");
        show(R.id.Button_Save);
        settle(() -> "小明".equals(user.nickName));
        back();

        show(R.id.RelativeLayout_My_Account_edit_pwd);
        type(main, R.id.EditText_Curr_Pwd, "secret1");
        type(main, R.id.EditText_New_Pwd, "secret2");
        type(main, R.id.EditText_Repeat_New_Pwd, "secret3");
        show(R.id.Button_Modify_Pwd_Submit);
        toast(text(R.string.pwd_error));
        type(main, R.id.EditText_Repeat_New_Pwd, "secret2");
        show(R.id.Button_Modify_Pwd_Submit);
        settle(() -> "secret2".equals(user.password));

        show(R.id.Button_Login_Off);
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Left).performClick();
        assertEquals(FirstPageActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(null, UserInfoDao.getCurrentUserKey(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bindsAMobileNumber() throws Exception {
        String mobile = "136" + (System.nanoTime() % 100000000L + 100000000L) / 10;
        show(R.id.LinearLayout_More_Personal_Center);
        show(R.id.RelativeLayout_My_Account_binding_account);
        ListView accounts = (ListView) main.findViewById(R.id.ListView_My_accout);
        shadowOf(accounts).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        type(main, R.id.EditText_Mobile_Bind, mobile);
        show(R.id.Button_Mobile_Bind_Submit);
        settle(() -> State.SMS_CODES.containsKey(mobile));
        type(main, R.id.EditText_Mobile_Bind_Valid_Code, State.SMS_CODES.get(mobile));
        show(R.id.Button_Mobile_Bind_Submit);
        settle(() -> mobile.equals(user.mobile));
    }
}
