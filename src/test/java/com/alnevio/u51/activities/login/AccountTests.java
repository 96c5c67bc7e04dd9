package com.alnevio.u51.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.U51DataProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account screens' tests share: the stand-in server, waiting for tasks, and screens. */
public final class AccountTests {

    /** Starts the stand-in server and forgets the signed-in user of an earlier test. */
    public static void begin() throws Exception {
        // The app's provider made afresh: a task still running from the test before may have made it with no context.
        Robolectric.setupContentProvider(U51DataProvider.class, "com.alnevio.u51");
        StubServer.start();
        AppDataHolder.getInstance().setProfile(null);
    }

    /** Runs the main looper (and its clock) until the condition holds, as background tasks finish. */
    public static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity that the app starts. */
    public static Intent next() throws Exception {
        final Intent[] found = new Intent[1];
        settle(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for a toast with the text. */
    public static void toast(String text) throws Exception {
        settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    /** Starts a screen; end() closes it, so that no listener of it outlives the test. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Closes the screens the test opened. */
    public static void end() {
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished or stopped by the app itself
            }
        }
        OPENED.clear();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
