/*
 * Retry handler set on the tag screen's loading layout after a failed load; each click requests
 * the tags again.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

final class EditTagReloadListener implements View.OnClickListener {

    EditTagReloadListener(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadTags();
    }

    final EditTagFragment fragment;
}
