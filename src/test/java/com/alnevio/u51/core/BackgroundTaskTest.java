package com.alnevio.u51.core;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The task base: its result and cancel paths, and one run per task. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    final CountDownLatch release = new CountDownLatch(1);

    class Task extends BackgroundTask {
        @Override
        protected void onPreExecute() {
            calls.add("pre on " + Thread.currentThread().getName().startsWith("AsyncTask #"));
        }

        @Override
        protected Object doInBackground(Object... params) {
            calls.add("background on " + Thread.currentThread().getName().startsWith("AsyncTask #"));
            try {
                release.await();
            } catch (InterruptedException e) {
                return null;
            }
            return params[0] + "!";
        }

        @Override
        protected void onPostExecute(Object result) {
            calls.add("post " + result);
        }

        @Override
        protected void onCancelled() {
            calls.add("cancelled");
        }
    }

    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(call); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultReachesOnPostExecuteOnTheCallerAndTheTaskFinishes() throws Exception {
        Task task = new Task();
        task.execute("done");
        release.countDown();
        waitFor("post done!");
        assertEquals("[pre on false, background on true, post done!]", calls.toString());
        assertEquals(TaskStatus.FINISHED, task.status);
        try {
            task.execute("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cancelInterruptsTheWorkAndCallsOnlyOnCancelled() throws Exception {
        Task task = new Task();
        task.execute("x");
        waitFor("background on true");
        task.cancel();
        waitFor("cancelled");
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, task.isCancelled());
        assertEquals("[pre on false, background on true, cancelled]", calls.toString());
        try {
            task.execute("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
