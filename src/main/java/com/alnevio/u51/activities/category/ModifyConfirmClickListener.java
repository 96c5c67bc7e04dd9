/*
 * Forwards a click on any view it is attached to straight to fragment.submit(), ignoring which
 * view fired.
 */
package com.alnevio.u51.activities.category;

import android.view.View;

final class ModifyConfirmClickListener implements View.OnClickListener
{

    final ModifyCategoryFragment fragment;

    ModifyConfirmClickListener(ModifyCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.submit();
    }
}
