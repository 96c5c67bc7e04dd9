package de.cypressworks.animationlistview;

import android.widget.ListAdapter;

/**
 * Stand-in for the animated list library's change callback (served by no registry): a(adapter)
 * makes the change to the list's adapter.
 */
public interface i {
    void a(ListAdapter adapter);
}
