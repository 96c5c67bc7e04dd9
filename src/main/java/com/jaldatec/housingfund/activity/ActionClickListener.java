/*
 * Turns a view click into a call to addAccount on the page held by the given activity.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.page.addAccount();
    }
}
