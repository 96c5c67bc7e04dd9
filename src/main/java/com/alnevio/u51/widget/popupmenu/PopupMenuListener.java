package com.alnevio.u51.widget.popupmenu;

/**
 * Told which entry of an ActionPopupMenu was chosen, by its index in the order the entries were
 * added.
 */
public interface PopupMenuListener {
    void onItemSelected(int index);
}
