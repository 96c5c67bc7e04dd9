package com.alnevio.u51.net;

import android.content.Context;

import com.alnevio.u51.api.DeviceApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.DeviceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed request carries the caller's pairs and the common ones, and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void deviceRegistrationIsSentWithTheSessionAndNetworkOfTheHolder() {
        Context context = RuntimeEnvironment.getApplication();
        AppDataHolder.getInstance().setKeyword("session-1");
        AppDataHolder.getInstance().setPage(1);

        ApiResponse response = DeviceApi.registerDevice(context, "7", "tok", "cid-9");

        assertEquals(0, response.getCode());
        String sent = State.REPORTS.get("devices:" + DeviceUtils.getDeviceUuid(context));
        assertTrue(sent, sent.contains("userId=7") && sent.contains("deviceToken=cid-9"));
        assertTrue(sent, sent.contains("squence=session-1") && sent.contains("big_app_id=5")
                && sent.contains("plat=2") && sent.contains("network_type=1"));
    }
}
