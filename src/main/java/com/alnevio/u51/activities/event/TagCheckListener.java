/*
 * Check box listener for tag rows. It records each toggle in EditTagFragment's checkedTags under
 * the status of the entry stored as the box's tag, and ignores boxes with no entry.
 */
package com.alnevio.u51.activities.event;

import android.widget.CompoundButton;

import com.alnevio.u51.data.model.item.Entry;

final class TagCheckListener implements CompoundButton.OnCheckedChangeListener {

    TagCheckListener(TagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String msg = "onCheckedChanged : " + isChecked;
        Entry tagEntry = (Entry) buttonView.getTag();
        if (tagEntry != null) {
            adapter.fragment.checkedTags.put(tagEntry.getStatus(), isChecked);
        }
    }

    final TagAdapter adapter;
}
