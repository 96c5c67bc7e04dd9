package com.torrizo.banka;

import android.app.Activity;
import android.content.Intent;

import com.alnevio.u51.activities.commservice.ForumActivity;
import com.alnevio.u51.activities.commservice.PangLiCaiActivity;
import com.alnevio.u51.activities.commservice.VehicleViolationActivity;
import com.alnevio.u51.net.HttpClientUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the forum, vehicle-violation and PangLiCai pages open as the More screen starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void forumViolationAndLicaiPagesOpen() throws Exception {
        State.User user = State.create("forum", "pw");
        Intent signedIn = new Intent().putExtra("from_type", 1).putExtra("uid", user.id).putExtra("token", user.token);
        String forum = loaded(CommServicePageTest.open(ForumActivity.class, signedIn));
        assertTrue(forum, HttpClientUtil.getText(forum).contains("用户 " + user.id));
        String violation = loaded(CommServicePageTest.open(VehicleViolationActivity.class,
                new Intent().putExtra("from_type", 1).putExtra("uid", user.id)));
        assertTrue(violation, violation.contains("user_id=" + user.id) && HttpClientUtil.getText(violation).contains("违章查询"));
        String licai = loaded(CommServicePageTest.open(PangLiCaiActivity.class, new Intent()));
        assertTrue(licai, HttpClientUtil.getText(licai).contains("胖理财"));
    }

    private static String loaded(Activity activity) {
        return shadowOf(CommServicePageTest.web(activity)).getLastLoadedUrl();
    }
}
