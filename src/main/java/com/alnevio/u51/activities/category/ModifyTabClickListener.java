/*
 * Picking a sub-category row both marks it selected and submits at once. The selection is stored
 * first, so submit runs with the new position already set.
 */
package com.alnevio.u51.activities.category;

import android.view.View;
import android.widget.AdapterView;

final class ModifyTabClickListener implements AdapterView.OnItemClickListener
{ 

    final ModifyCategoryFragment fragment;

    ModifyTabClickListener(ModifyCategoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.subAdapter.setSelectedPosition(i);
        fragment.submit();
    }
}
