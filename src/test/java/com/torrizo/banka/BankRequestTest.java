package com.torrizo.banka;

import com.torrizo.banka.data.BankPage;
import com.torrizo.banka.data.ExecResult;
import com.torrizo.banka.request.BankPageApi;
import com.torrizo.banka.request.ExceptionUploader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 4: bank pages are fetched and exceptions uploaded through request/*. */
@RunWith(RobolectricTestRunner.class)
public class BankRequestTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void bankPageAndCommandsAndExceptionUpload() {
        State.User user = State.create("bankrequest", "pw");
        BankPage page = BankPageApi.fetchFirstPage(user.id, user.token, "1.0");
        assertEquals(0, page.code);
        assertNotNull(page.bankToken);
        assertEquals(0, BankPageApi.execImportCmd(page.bankToken, "1121", "{}", "", user.id, user.token, "1.0").code);
        assertEquals(1, BankPageApi.execImportCmd("no-such-token", "1121", "{}", "", user.id, user.token, "1.0").code);
        assertEquals(-2, BankPageApi.fetchFirstPage(user.id, "wrong", "1.0").code);

        ExecResult upload = ExceptionUploader.uploadException(RuntimeEnvironment.getApplication(), user.id, user.token, 3);
        assertEquals(0, upload.code);
    }
}
