/*
 * Click handler that pops its check fragment off the fragment stack, so any view it is attached to
 * acts as a back button.
 */
package com.alnevio.u51.activities.finance;

import android.view.View;

final class CheckBackListener implements View.OnClickListener {
    final SimpleFinanceCheckFragment fragment;

    CheckBackListener(SimpleFinanceCheckFragment simplefinancecheckfragment) {
        super();
        fragment = simplefinancecheckfragment;
    }

    public void onClick(View v) {
        fragment.popFragment();
    }
}
