package com.alnevio.u51.log;

import android.os.Looper;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.logging.FileLogger;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action log: events are written as JSON lines, and a flush rotates the file and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void eventsAreWrittenThenRotatedUploadedAndRemoved() throws Exception {
        StubServer.start();
        // The splash gives the holder the device id that the upload sends as its device key.
        AppDataHolder.getInstance().setUserId(TCAgent.getDeviceId(RuntimeEnvironment.getApplication()));
        LogManager manager = LogManager.getInstance();
        manager.logEvent("7", "session-1", "P001", "A0002");
        File dir = new FileLogger(RuntimeEnvironment.getApplication()).getLogDir();
        String line = new String(Files.readAllBytes(new File(dir, "log.txt").toPath()), "UTF-8");
        assertTrue(line, line.contains("\"uid\":\"7\"") && line.contains("\"seq\":\"session-1\"")
                && line.contains("\"a\":\"A0002\""));

        LogManager.flushPending();
        LogManager.scheduleFlush();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        String sent = null;
        for (int i = 0; i < 300 && (sent == null || dir.list().length > 0); i++) {
            Thread.sleep(20);
            for (Map.Entry<String, String> report : State.REPORTS.entrySet()) {
                if (report.getKey().startsWith("logs:")) {
                    sent = report.getValue();
                }
            }
        }
        assertTrue(String.valueOf(sent), sent != null && sent.contains("log_ver=1") && sent.contains("plat=2"));
        assertEquals(0, dir.list().length);
    }
}
