package com.alnevio.u51.activities.update;

import android.content.Intent;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.service.DownloadApkService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @After
    public void tearDown() {
        end();
    }

    @Test
    public void showsTheNewVersionAndDownloadsIt() throws Exception {
        StubServer.start();
        byte[] apk = "apk bytes".getBytes("UTF-8");
        State.FILES.put("/upload/u51-9.9.apk", apk);
        String url = "http://pic.ledger.example/upload/u51-9.9.apk";
        UpdateActivity activity = open(UpdateActivity.class, new Intent().putExtra("update_info",
            "{\"version\":\"9.9\",\"path\":\"" + url + "\",\"updateLog\":\"新功能\"}"));
        assertEquals("9.9", ((TextView) activity.findViewById(R.id.TextView_Update_Version)).getText().toString());
        assertEquals("新功能", ((TextView) activity.findViewById(R.id.TextView_Update_Content)).getText().toString());

        tap(activity, R.id.Button_Ok);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(url, download.getStringExtra("download_url"));
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        Intent install = next();
        File file = new File(install.getData().getPath());
        assertEquals("tmp_u51.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
