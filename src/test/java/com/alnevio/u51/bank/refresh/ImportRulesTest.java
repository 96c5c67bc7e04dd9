package com.alnevio.u51.bank.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnevio.u51.activities.ebank.adapters.AddAccountAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Rules the import jobs rest on: which import an add-account row opens, and when an import may start. */
@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addAccountRowsOpenTheirImportKinds() {
        AddAccountAdapter kinds = new AddAccountAdapter(context);
        // Rows: e-bank, virtual, e-mail, other, hand input, housing fund.
        int[] types = {2, 3, 1, 4, 5, 6};
        for (int row = 0; row < kinds.getCount(); row++) {
            assertEquals(types[row], kinds.getType(row));
        }
        assertEquals(-1, kinds.getType(kinds.getCount()));
        assertEquals(-1, kinds.getType(-1));
    }

    private static EbankImportManager importOf(String bank) {
        EbankImportManager manager = new EbankImportManager();
        manager.bankName = bank;
        return manager;
    }

    @Test
    public void oneBankImportsOnceAndOnlyAfterTheLastOneStarted() {
        EbankImportRegistry imports = EbankImportRegistry.getInstance();
        imports.clearTasks();
        EbankImportManager first = importOf("招商银行");
        assertTrue(imports.addTask(context, first));
        assertFalse(imports.addTask(context, importOf("招商银行")));
        assertFalse(imports.addTask(context, importOf("工商银行")));
        first.sessionStarted = true;
        assertTrue(imports.addTask(context, importOf("工商银行")));
        assertFalse(imports.addTask(context, importOf("")));
        imports.clearTasks();
    }

    @Test
    public void atMostThreeLogInsAreKeptAndAnUnfinishedOneRuns() {
        EbankTaskManager logins = EbankTaskManager.getInstance(context);
        logins.tasks = new HashMap();
        for (int i = 0; i < 3; i++) {
            assertTrue(logins.canAcceptTask());
            logins.tasks.put("key" + i, new BankImportStateTask(context, "key" + i));
        }
        assertFalse(logins.canAcceptTask());
        assertTrue(logins.hasRunningTask());
        logins.tasks = null;
    }
}
