package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen after log-in: its four tabs switch, and back on the overview asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        String name = "main" + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        AppDataHolder.getInstance().setProfile(UserApi.login(context, name, "secret1").getUserInfo());
    }

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, "tab_home_page"));
        String[] tags = {"tab_account_list", "tab_analyze", "tab_more", "tab_home_page"};
        int[] tabs = {R.id.LinearLayout_Main_Tab_Account, R.id.LinearLayout_Main_Tab_Analyze, R.id.LinearLayout_Main_Tab_More,
                R.id.LinearLayout_Main_Tab_Overview};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tags[i], shown(activity, tags[i]));
        }

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
