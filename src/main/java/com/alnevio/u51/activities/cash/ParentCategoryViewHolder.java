/*
 * Holds the icon, title and root views of one parent category row, so ParentCategoryAdapter can
 * reuse them without repeating lookups.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ParentCategoryViewHolder{
    ImageView iconView;
    public View rootView;
    TextView nameView;
    final ParentCategoryAdapter adapter;
    
    ParentCategoryViewHolder(ParentCategoryAdapter adapter){
       this.adapter=adapter;
    }
}
