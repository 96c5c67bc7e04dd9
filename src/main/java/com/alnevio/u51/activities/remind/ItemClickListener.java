/*
 * Reacts to row taps according to the adapter's mode: in normal mode it expands or collapses the
 * row and starts MarkReadTask for an unread record; in check mode it toggles the row's check.
 */
package com.alnevio.u51.activities.remind;

import android.widget.AdapterView;

import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.stats.StatRecord;
import com.hjy.pinnedheaderlistview.widget.j;

/**
 * 列表标题栏点击回调
 */
final class ItemClickListener extends j {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    ItemClickListener(RemindFragment remindFragment) {
        this.fragment = remindFragment;
    }

    @Override
    public final void a(int section) {
        String message = "onSectionHeaderClick:" + section;
    }

    @Override
    public final void a(AdapterView adapterView, int section, int position) {
        int mode = fragment.adapter.getMode();
        if (mode == RemindAdapter.NORMAL_MODE) {
            // Records are identified by their getTotal value, which MarkReadTask receives as a
            // decimal string, so 42 is sent as "42".
            StatRecord item = fragment.adapter.getItem(section, position);
            if (item != null && item.getReadFlag() == 0) {
                UserInfo user = RemindFragment.getCurrentUser();
                // Without a current user nothing is sent, but the row still expands or collapses.
                if (user != null) {
                    new MarkReadTask(fragment).execute(new String[]{user.getUserId(), user.getToken(), item.getTotal() + ""});
                }
            }
            fragment.adapter.toggleExpanded(section, position);
        } else if (mode == RemindAdapter.CHECK_MODE) {
            fragment.adapter.toggleChecked(section, position);
        }
    }
}
