package com.alnevio.u51.activities.update;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.service.DownloadApkService;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The update check of the main screen, from the launcher with a stored user, against the stand-in's latest release. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("update.version");
        System.clearProperty("update.log");
        end();
    }

    /** Launches the app for a stored user and opens the main screen that the splash starts. */
    private static MainActivity launchMain() throws Exception {
        begin();
        State.User user = State.create("upd" + System.nanoTime(), "secret1");
        UserInfoDao.saveCurrentUser(RuntimeEnvironment.getApplication(), user.toJson().toString());
        StartApp.launch();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return open(MainActivity.class, main);
    }

    @Test
    public void offersTheNewerReleaseAndDownloadsIt() throws Exception {
        System.setProperty("update.version", "9.9");
        System.setProperty("update.log", "新功能");
        launchMain();
        Intent offer = next();
        UpdateActivity activity = open(UpdateActivity.class, offer);
        assertEquals("9.9", ((TextView) activity.findViewById(R.id.TextView_Update_Version)).getText().toString());
        assertEquals("新功能", ((TextView) activity.findViewById(R.id.TextView_Update_Content)).getText().toString());

        tap(activity, R.id.Button_Ok);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        Intent install = next();
        File file = new File(install.getData().getPath());
        assertEquals("tmp_u51.apk", file.getName());
        try (ZipFile apk = new ZipFile(file)) {
            assertEquals(1, apk.size());
        }
    }

    @Test
    public void withNoNewerReleaseNothingIsOfferedAndAboutSaysCurrent() throws Exception {
        MainActivity main = launchMain();
        // The check runs in the background: give it time to answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (int id : new int[] {R.id.LinearLayout_Main_Tab_More, R.id.LinearLayout_More_Setting, R.id.RelativeLayout_Setting_About}) {
            tap(main, id);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已是最新版", ((TextView) main.findViewById(R.id.TextView_About_Us_Version)).getText().toString());
    }
}
