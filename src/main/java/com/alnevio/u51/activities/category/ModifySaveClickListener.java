/*
 * Closes the modify-category screen by calling fragment.popFragment() on any click, whichever view
 * fired it.
 */
package com.alnevio.u51.activities.category;

import android.view.View;

final class ModifySaveClickListener implements View.OnClickListener
{

    final ModifyCategoryFragment fragment;

    ModifySaveClickListener(ModifyCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.popFragment();
    }
}
