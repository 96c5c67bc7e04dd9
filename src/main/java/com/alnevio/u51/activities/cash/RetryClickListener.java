/*
 * Click handler that reloads the tag list through the fragment's loadTags, whatever view was
 * tapped.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final EditCashTagFragment fragment;


    RetryClickListener(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.loadTags();
    }
}
