package com.alnevio.u51.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.AlarmPrefs;
import com.alnevio.u51.util.DeviceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @After
    public void tearDown() {
        end();
    }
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
        assertEquals("V" + DeviceUtils.getAppVersionName(main),
            ((TextView) main.findViewById(R.id.TextView_About_Us_Version_Code)).getText().toString());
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
        settle(() -> main.findViewById(R.id.EditText_My_Account_Real_Name) == null);
        assertEquals("小明", user.nickName);

        show(R.id.RelativeLayout_My_Account_edit_pwd);
        type(main, R.id.EditText_Curr_Pwd, "secret1");
        type(main, R.id.EditText_New_Pwd, "secret2");
        type(main, R.id.EditText_Repeat_New_Pwd, "secret3");
        show(R.id.Button_Modify_Pwd_Submit);
        toast(text(R.string.pwd_error));
        type(main, R.id.EditText_Repeat_New_Pwd, "secret2");
        show(R.id.Button_Modify_Pwd_Submit);
        settle(() -> main.findViewById(R.id.EditText_Curr_Pwd) == null);
        assertEquals("secret2", user.password);

        show(R.id.Button_Login_Off);
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Left).performClick();
        assertEquals(FirstPageActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", UserInfoDao.getCurrentUserKey(RuntimeEnvironment.getApplication()));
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
        settle(() -> main.findViewById(R.id.EditText_Mobile_Bind_Valid_Code).getVisibility() == View.VISIBLE);
        type(main, R.id.EditText_Mobile_Bind_Valid_Code, State.SMS_CODES.get(mobile));
        show(R.id.Button_Mobile_Bind_Submit);
        settle(() -> mobile.equals(user.mobile));
    }

    @Test
    public void changesTheAvatar() throws Exception {
        show(R.id.LinearLayout_More_Personal_Center);
        show(R.id.ImageView_Avater);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity screen = shadowOf(main);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        File avatar = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        avatar.getParentFile().mkdirs();
        Files.write(avatar.toPath(), "png".getBytes("UTF-8"));
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("outputX", 150));
        settle(() -> user.faceImg != null && user.faceImg.equals(AppDataHolder.getInstance().getProfile().getAvatarUrl()));
    }

    @Test
    public void turnsTheAppLockOffWithThePattern() throws Exception {
        AccountPrefs.saveGesturePwd(main, "0,4,8,7");
        show(R.id.LinearLayout_More_Setting);
        show(R.id.RelativeLayout_Setting_Pwd);
        show(R.id.ImageView_Pwd_Switcher);
        Intent lock = next();
        assertEquals(2, lock.getIntExtra("func_type", 0));
        GesturePwdActivityTest.draw(open(GesturePwdActivity.class, lock), 0, 4, 8, 7);
        assertFalse(AccountPrefs.isAppGestureOpen(main));
        assertTrue(AccountPrefs.isSafeboxGestureOpen(main));
    }
}
