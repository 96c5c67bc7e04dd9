package com.alnevio.u51.activities.remind;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.data.model.stats.StatRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reminders are grouped by when they start, in a fixed order, and select-all removes them all. */
@RunWith(RobolectricTestRunner.class)
public class RemindAdapterTest {

    private static StatRecord record(int id, long startTime) {
        StatRecord record = new StatRecord();
        record.setTotal(id);
        record.setStartTime(startTime);
        return record;
    }

    @Test
    public void groupsByStartTimeAndSelectAllRemovesEveryRecord() {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        List<StatRecord> records = new ArrayList<StatRecord>();
        records.add(record(1, now - 40 * day));
        records.add(record(2, now + 2 * day));
        records.add(record(3, now));
        ListResult result = new ListResult();
        result.setItems(records);
        RemindAdapter adapter = new RemindAdapter(RuntimeEnvironment.getApplication(), result);

        String[] labels = {"将来", "今天", "历史"};
        int[] ids = {2, 3, 1};
        assertEquals(3, adapter.a());
        for (int section = 0; section < 3; section++) {
            TextView title = (TextView) adapter.a(section, null).findViewById(R.id.TextView_Remind_Date);
            assertEquals(labels[section], title.getText().toString());
            assertEquals(ids[section], adapter.getItem(section, 0).getTotal());
        }

        adapter.setMode(RemindAdapter.CHECK_MODE);
        adapter.checkAll();
        adapter.removeIds(adapter.getCheckedIds());
        assertEquals(0, adapter.a());
    }
}
