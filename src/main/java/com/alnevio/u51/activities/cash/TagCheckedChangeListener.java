/*
 * Records each checkbox toggle in the fragment's selectedTagIds, keyed by the status value of the
 * Entry stored as the checkbox's tag. A box without a tag is ignored. Unchecking stores false
 * rather than removing the key, which SaveTagClickListener skips when it builds the id list.
 */
package com.alnevio.u51.activities.cash;

import android.widget.CompoundButton;

import com.alnevio.u51.data.model.item.Entry;

final class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final EventTagAdapter adapter;

    TagCheckedChangeListener(EventTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String print_str = "onCheckedChanged : " + isChecked;
        // 开始记录选择的tag
        Entry tag = (Entry) buttonView.getTag();
        if (tag != null) {
            adapter.fragment.selectedTagIds.put(tag.getStatus(), isChecked);
        }
    }
}
