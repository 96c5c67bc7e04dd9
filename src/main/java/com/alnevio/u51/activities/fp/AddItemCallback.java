/*
 * Carries one string to a list adapter: its a method casts the given adapter to an ArrayAdapter of
 * strings, which throws for any other adapter type, and appends the string.
 */
package com.alnevio.u51.activities.fp;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import de.cypressworks.animationlistview.i;

final class AddItemCallback implements i
{
    final FpListAdapter adapter;
    final String text;

    AddItemCallback(final FpListAdapter adapter, final String item)
    {
        this.adapter = adapter;
        text = item;
    }

    @Override
    public final void a(final ListAdapter listAdapter)
    {
        ((ArrayAdapter<String>) listAdapter).add(text);
    }
}
