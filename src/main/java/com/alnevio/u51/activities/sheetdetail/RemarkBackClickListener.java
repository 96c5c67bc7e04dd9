/*
 * Click handler for the note editor's cancel icon; it pops EditRemarkFragment, dropping any
 * unsaved text.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.view.View;

final class RemarkBackClickListener implements View.OnClickListener
{
    final EditRemarkFragment fragment;

    RemarkBackClickListener(EditRemarkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.popFragment();
    }
}
