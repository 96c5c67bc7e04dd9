package com.alnevio.u51.core;

import android.content.Context;

import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.db.dao.CategoryDao;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data sync: what the server sends is stored, and the next run asks only for what changed. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTaskTest {

    @Test
    public void banksAndCategoriesAreStoredAndNotFetchedTwice() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = UserApi.quickLogin(context).getUserInfo();
        DataSyncTask sync = new DataSyncTask(context, user.getUserId(), user.getToken());
        final List<String> heard = new ArrayList<String>();
        sync.setListener(new ValuesListener() {
            @Override
            public void onValuesChanged(int what, int arg1, int arg2) {
                heard.add(what + ":" + arg1);
            }
        });

        assertTrue(sync.syncBanks());
        assertTrue(sync.syncCategories());
        int banks = BankDao.getAllBanks(context).size();
        assertTrue(banks > 0 && CategoryDao.getAllCategories(context).size() > 0);
        assertEquals("[1:" + banks + ", 2:" + CategoryDao.getAllCategories(context).size() + "]", heard.toString());

        assertFalse(sync.syncBanks());
        assertEquals(banks, BankDao.getAllBanks(context).size());
    }
}
