/*
 * Tag for SafeboxEditAdapter's blank spacer rows, holding the spacer view found when the row is
 * inflated.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;

final class BlankHolder {
    final SafeboxEditAdapter adapter;
    
    BlankHolder(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }
    
    View blankView;
}
